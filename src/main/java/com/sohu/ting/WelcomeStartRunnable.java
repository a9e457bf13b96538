/*
 * Runnable posted after the splash delay that opens the player screen and finishes the splash, so
 * back does not return to it.
 */
package com.sohu.ting;

import android.content.Intent;

final class WelcomeStartRunnable implements Runnable {
	final WelcomeActivity activity;

	WelcomeStartRunnable(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, PlayActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
