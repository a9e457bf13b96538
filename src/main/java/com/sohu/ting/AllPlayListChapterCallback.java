/*
 * Handles a chapter pick on the all-playlist screen. It opens the player with the channel, book
 * and chapter positions as extras, then closes the list screen.
 */
package com.sohu.ting;

import android.content.Intent;

import com.sohu.ting.adapter.ChapterClickCallback;

final class AllPlayListChapterCallback implements ChapterClickCallback {

	AllPlayListChapterCallback(AllPlayListActivity allPlayListActivity) {
		activity = allPlayListActivity;
	}

	@Override
	public final void onChapterClick(int channelId, int bookPos, int chapterPos) {
		TingApplication tingApplication = TingApplication
				.getInstance();
		Intent intent = new Intent(tingApplication, PlayActivity.class);
		intent.putExtra("com.sohu.ting.bookpos", bookPos);
		intent.putExtra("com.sohu.ting.chapterpos",
				chapterPos);
		intent.putExtra("com.sohu.ting.channel",
				channelId);
		activity.startActivity(intent);
		// The list is finished after the player starts, so pressing back in the player skips this
		// list.
		activity.finish();
	}
	final AllPlayListActivity activity;
}
