package com.sohu.ting;

import android.os.Handler;
import android.os.Message;

/**
 * Login result: what 0 marks the user logged in; any other code marks the user logged out.
 */
final class WelcomeLoginHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeLoginHandler(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// Only what 0 counts as success. Every other code, including unknown ones, sets loggedIn
		// to false.
		case 0:
			TingApplication.getInstance().loggedIn =  true;
			break;
		default:
			TingApplication.getInstance().loggedIn =  false;
			break;
		}
	}
}
