package com.sohu.ting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The network is back: hands over to the splash screen's netOkHandler, which opens the player
 * once.
 */
final class WelcomeNetReceiver extends BroadcastReceiver {
	final WelcomeActivity activity;

	WelcomeNetReceiver(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Every broadcast that matches posts message 0. Repeated broadcasts are left for
		// netOkHandler to deal with.
		activity.netOkHandler.sendEmptyMessage(0);
	}
}
