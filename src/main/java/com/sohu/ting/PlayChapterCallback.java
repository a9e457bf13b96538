package com.sohu.ting;

import com.sohu.ting.adapter.ChapterClickCallback;

/**
 * Starts playback of the chosen chapter, then closes the top panel.
 */
final class PlayChapterCallback implements ChapterClickCallback {
	final PlayActivity activity;

	PlayChapterCallback(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onChapterClick(int channelId, int bookPos, int chapterPos) {
		activity.startPlayback(channelId, bookPos, chapterPos);
		activity.topPanel.setOpen(false, true);
	}
}
