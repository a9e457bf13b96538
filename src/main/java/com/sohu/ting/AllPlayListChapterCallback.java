package com.sohu.ting;

import android.content.Intent;

import com.sohu.ting.adapter.ChapterClickCallback;

/**
 * Opens the player at the chosen channel, book and chapter, then closes the playlist screen.
 */
final class AllPlayListChapterCallback implements ChapterClickCallback {

	AllPlayListChapterCallback(AllPlayListActivity allPlayListActivity) {
		activity = allPlayListActivity;
	}

	@Override
	public final void onChapterClick(int i, int j, int k) {
		TingApplication tingApplication = TingApplication
				.getInstance();
		Intent intent = new Intent(tingApplication, PlayActivity.class);
		// j is the book position, k the chapter position and i the channel.
		intent.putExtra("com.sohu.ting.bookpos", j);
		intent.putExtra("com.sohu.ting.chapterpos",
				k);
		intent.putExtra("com.sohu.ting.channel",
				i);
		activity.startActivity(intent);
		activity.finish();
	}
	final AllPlayListActivity activity;
}
