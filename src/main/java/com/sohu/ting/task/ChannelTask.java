/*
 * Requests every channel of one book id and parses the "column" array into a BookInfo with
 * chapters. The result goes to the Handler as message what 0. Its obj is null on a DataException
 * or when nothing could be parsed.
 */
package com.sohu.ting.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sohu.ting.exception.DataException;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.http.JsonUtils;
import com.sohu.ting.model.BookInfo;
import com.sohu.ting.model.PlaybackManager;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelTask implements Runnable {
	@Override
	public final void run() {
		BookInfo book = null;
		String url = "http://audio.example/android/channel_list_all.php?bookid="
		+ bookId;
		try {
			String buffer = HttpRequest.executeText(url);
			book = parseChannel(buffer);
		} catch (DataException e) {
			AppUtils.broadcastNetworkError(e.getMessage(), 1);
		}

		Message message = handler.obtainMessage(0, book);
		handler.sendMessage(message);
	}

	Handler handler;
	int bookId;

	public ChannelTask(Handler handler, int bookId) {
		this.handler = handler;
		this.bookId = bookId;
	}

	/**
	 * 解析频道信息
	 */
	private static BookInfo parseChannel(String json) {
		// Stays null for an empty "column" array or when parsing fails before the first book.
		BookInfo book = null;

		try {
			JSONObject jsonobject = JsonUtils.parseJsonObject(json);
			JSONArray jsonarray = jsonobject.getJSONArray("column");
			int i = jsonarray.length();
			// Each element replaces the previous book, so only the last one is returned; with
			// three entries the result is the third.
			for (int j = 0; j < i; j++) 
			{
				JSONObject JSONTemp = jsonarray.getJSONObject(j);
				book = PlaybackManager.parseBook(JSONTemp);
				book.chapters = PlaybackManager.parseChapters(JSONTemp);
			}
		} catch (Exception e) {
			Log.i(AdImagesTask.class.getName(), e.toString());
		}
		return book;
	}
}
