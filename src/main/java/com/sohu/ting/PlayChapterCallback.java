package com.sohu.ting;

import com.sohu.ting.adapter.ChapterClickCallback;

/**
 * Starts playback of the chosen chapter, then sets the top panel state to false, true.
 */
final class PlayChapterCallback implements ChapterClickCallback {
	final PlayActivity activity;

	PlayChapterCallback(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onChapterClick(int play_type, int page_index, int list_index) {
		activity.startPlayback(play_type, page_index, list_index);
		activity.topPanel.setOpen(false, true);
	}
}
