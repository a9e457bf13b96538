package com.sohu.ting;

import android.os.Handler;
import android.os.Message;

/**
 * Login result: what 0 enables the application flag; any other code disables it.
 */
final class WelcomeNetHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeNetHandler(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			TingApplication.getInstance().enabled =  true;
			break;
		default:
			TingApplication.getInstance().enabled =  false;
			break;
		}
	}
}
