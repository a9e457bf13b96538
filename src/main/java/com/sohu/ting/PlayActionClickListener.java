package com.sohu.ting;

import android.view.View;

/**
 * Passes the click to the activity's action handler.
 */
final class PlayActionClickListener implements android.view.View.OnClickListener {

	PlayActionClickListener(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.showLoadingList();
	}
	final PlayActivity activity;
}
