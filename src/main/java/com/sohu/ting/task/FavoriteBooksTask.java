/*
 * Reads favorite book ids from FavoriteCache and looks each one up in BookCache. Each found row
 * becomes a BookInfo with id, name and author. The list goes to the Handler as message what 0 and
 * is never null.
 */
package com.sohu.ting.task;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.sohu.ting.TingApplication;
import com.sohu.ting.db.cache.BookCache;
import com.sohu.ting.db.cache.FavoriteCache;
import com.sohu.ting.model.BookInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavoriteBooksTask implements Runnable {
	
	@Override
	public final void run() {
		TingApplication application = TingApplication.getInstance();
		List favorites = new ArrayList();
		BookInfo book = null;
		List bookIds = FavoriteCache.getFavoriteIds(application);
		BookCache bookCache= new BookCache(application);
		// One open BookCache serves every lookup and is closed once after the loop.
		bookCache.open();
		for(Iterator it=bookIds.iterator();it.hasNext();)
		{
			int bookId = ((Integer)it.next()).intValue();
			Cursor cursor = bookCache.queryBook(bookId);
			book = null;
			// Ids without a cached row are skipped, so the list can be shorter than the id list;
			// order follows the ids.
			if(cursor != null && cursor.getCount() > 0)
			{
				book = new BookInfo();
				cursor.moveToFirst();

				book.id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				book.name = cursor.getString(cursor
						.getColumnIndex("book_name"));
				book.author = cursor.getString(cursor
						.getColumnIndex("author_name"));
			}
			
			if(book != null)
			{
				favorites.add(book);
			}
			
			// Each cursor is closed inside the loop, whether or not it yielded a book.
			if(cursor != null)
			{
				cursor.close();
			}
		}
		bookCache.close();
		Message message = handler.obtainMessage(0, favorites);
		handler.sendMessage(message);
	}

	Handler handler;

	public FavoriteBooksTask(Handler handler) {
		this.handler = handler;
	}
}
