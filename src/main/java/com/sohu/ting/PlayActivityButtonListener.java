package com.sohu.ting;

import android.view.View;

/**
 * Click listener that treats the click as the end of playback.
 */
final class PlayActivityButtonListener implements android.view.View.OnClickListener {

	PlayActivityButtonListener(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.skipChapter();
	}
	final PlayActivity activity;
}
