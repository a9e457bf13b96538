/*
 * Builds one favorites shelf entry whose description shows the favorite count read from BookCache.
 * It sends that entry as a one-element list in message what 4.
 */
package com.sohu.ting.task;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.sohu.ting.R;
import com.sohu.ting.TingApplication;
import com.sohu.ting.db.cache.BookCache;
import com.sohu.ting.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteShelfTask implements Runnable {
	
	@Override
	public final void run() {
		int favorites = 0;
		List list = new ArrayList();
		Application application = TingApplication.getInstance();
		ChannelItem channelItem = new ChannelItem();
		channelItem.column = 1;
		channelItem.iconResId = R.drawable.person_favorite;
		channelItem.title = application.getString(R.string.personfavorite);

		BookCache bookCache;
		Cursor cursor;
		bookCache = new BookCache(application);
		bookCache.open();
		cursor = bookCache.countFavorites();
		// The count is column 0 of the first row; with no cursor or no row it stays 0.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			favorites = cursor.getInt(0);
		}
		if(cursor != null)
		{
			cursor.close();
		}
		bookCache.close();
		// A count of 5 gives "共收藏：5本书".
		channelItem.description = "共收藏：" + favorites + "本书";
		
		list.add(channelItem);
		Message message = handler.obtainMessage(4, list);
		handler.sendMessage(message);
	}

	Handler handler;

	public FavoriteShelfTask(Handler handler) {
		this.handler = handler;
	}
}
