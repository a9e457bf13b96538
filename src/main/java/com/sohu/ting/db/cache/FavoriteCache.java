/*
 * Keeps the favorite book ids in memory behind a static SoftReference. The list is loaded from
 * ting_favorite through BookCache on first use, or again after the garbage collector has cleared
 * it. Removing a favorite deletes the row first, then drops the id from the list, then broadcasts
 * DELETEFAVORITE with the book id. getFavoriteIds returns the cached list itself, so changes a
 * caller makes to it change the cache.
 */
package com.sohu.ting.db.cache;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public final class FavoriteCache {

	public static void removeFavorite(Context context, int bookId) {
		BookCache bookCache = new BookCache(context);
		bookCache.open();
		bookCache.deleteFavorite(bookId);
		bookCache.close();
		List bookIds = getFavoriteIds(context);
		// Searching with an Integer object matches by equals, then removal goes by index. Passing
		// a bare int to remove would be taken as an index, not as the value.
		int index = bookIds.lastIndexOf(Integer.valueOf(bookId));
		// the cache may have been reloaded from the database after the delete
		if (index != -1)
			bookIds.remove(index);
		final Intent intent = new Intent("com.sohu.ting.intent.DELETEFAVORITE");
		intent.putExtra("bookId", bookId);
		context.sendBroadcast(intent);
	}

	public static boolean isFavorite(Context context, int bookId) {
		// Id 0 is always reported as not a favorite, without loading the list.
		if (bookId == 0)
			return false;
		List bookIds = getFavoriteIds(context);
		if (bookIds != null)
			if (bookIds.indexOf(Integer.valueOf(bookId)) != -1)
				return true;
		return false;
	}

	public static List getFavoriteIds(Context context) {
		List ids = favoriteCache == null ? null : (List) favoriteCache.get();
		if (ids == null) {
			List tmpIds = new ArrayList();
			BookCache bookCache = new BookCache(context);
			bookCache.open();
			Cursor idCursor = bookCache.queryFavorites();
			if (idCursor != null && idCursor.getCount() > 0)
				do {
					// The cursor starts before the first row, so moveToNext reads every row in
					// newest-first order and returns false after the last one.
					boolean flag = idCursor.moveToNext();
					if (!flag)
						break;
					Integer id = Integer.valueOf(idCursor.getInt(0));
					tmpIds.add(id);
				} while (true);
			if (idCursor != null)
				idCursor.close();
			bookCache.close();
			SoftReference softReference = new SoftReference(
					tmpIds);
			favoriteCache = softReference;
			// held strongly here, so a reload is never reclaimed before it is returned
			ids = tmpIds;
		}
		return ids;
	}

	/**
	 * Once the collector clears this under memory pressure, the next getFavoriteIds call reloads
	 * the list from the database.
	 */
	private static SoftReference favoriteCache = null;

}
