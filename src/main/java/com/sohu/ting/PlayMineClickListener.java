package com.sohu.ting;

import android.view.View;

/**
 * The "mine" tab: opens the panel on the personal list.
 */
final class PlayMineClickListener implements View.OnClickListener {

	PlayMineClickListener(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view is ignored, so every click does the same thing.
		activity.showLoadingList();
	}
	final PlayActivity activity;
}
