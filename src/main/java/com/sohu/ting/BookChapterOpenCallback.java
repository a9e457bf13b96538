/*
 * On a chapter pick, starts the player with the chosen chapter position and the book object as
 * extras. It then closes the chapter list and, if one is open, the favorite list. It scans the
 * application's activity list for a FavoriteListActivity and stops at the first match, so at most
 * one favorite list is finished.
 */
package com.sohu.ting;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sohu.ting.adapter.ItemSelectListener;
import com.sohu.ting.model.BookInfo;

import java.util.Iterator;
import java.util.List;

final class BookChapterOpenCallback implements ItemSelectListener {
	final BookChapterListActivity activity;
	private final BookInfo book;

	BookChapterOpenCallback(BookChapterListActivity bookChapterListActivity,
			BookInfo bookinfo) {
		activity = bookChapterListActivity;
		book = bookinfo;
	}

	@Override
	public final void onItemSelected(int position) {
		Intent intent = new Intent(activity, PlayActivity.class);
		intent.setAction("com.sohu.ting.intent.CHAPTERPLAYER");
		intent.putExtra("chapterPos", position);
		intent.putExtra("bookVo", book);
		activity.startActivity(intent);
		List list = TingApplication.getInstance().activities;
		Iterator iterator = list.iterator();
		FavoriteListActivity favoriteActivity;
		// look for an open favorite list so it can be closed as well
		do {
			if (!iterator.hasNext()) {
				favoriteActivity = null;
				break;
			}
			Activity current = (Activity) iterator.next();
			if (current instanceof FavoriteListActivity) {
				favoriteActivity = (FavoriteListActivity) current;
				// The log reports the size of the whole activity list at the moment of the match.
				Log.e(TingApplication.class.getName(), "delActivity:" + list.size());
				break;
			}
		} while (true);
		if (favoriteActivity != null)
			favoriteActivity.finish();
		activity.finish();
	}
}
