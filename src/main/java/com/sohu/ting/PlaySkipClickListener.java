/*
 * Forwards a click on the skip button to the PlayActivity given at construction, which skips the
 * chapter.
 */
package com.sohu.ting;

import android.view.View;

/**
 * Skip button: plays the next chapter.
 */
final class PlaySkipClickListener implements View.OnClickListener {

	PlaySkipClickListener(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.skipChapter();
	}
	final PlayActivity activity;
}
