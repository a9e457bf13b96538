/*
 * On any message, opens the player and finishes the splash screen, but only while finishRequested
 * is set. Clearing the flag afterwards makes later messages do nothing.
 */
package com.sohu.ting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (activity.finishRequested) {
			Intent intent = new Intent(activity, PlayActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.finishRequested = false;
		}
	}
}
