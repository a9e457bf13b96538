/*
 * Holds shared playback state in static volatile fields: a map from channel 1, 2 or 3 to that
 * channel's list of BookInfo, plus the current channel, book and chapter positions. loadChannels
 * parses the server JSON into books with chapters and fills the map. It sets ready only when all
 * three channels got at least one book, and nextChapter and getCurrentBook return null until then.
 * nextChapter does not advance chapterIndex by itself; it only rolls over to the next book, or the
 * next channel, once chapterIndex has reached the current book's chapter count.
 */
package com.sohu.ting.model;

import android.util.Log;

import com.sohu.ting.TingApplication;
import com.sohu.ting.http.JsonUtils;
import com.sohu.ting.task.AdImagesTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackManager {

	/**
	 * Keys are Integer 1, 2 and 3. Each value is a List of BookInfo, and every book in it has at
	 * least one chapter.
	 */
	public static volatile Map channelMap = new HashMap();
	public static volatile boolean ready = false;
	public static volatile boolean loading = false;
	public static volatile int channelId = 1;
	public static volatile int bookIndex = 0;
	public static volatile int chapterIndex = 0;

	/**
	 * Returns -1 when the id is absent. It throws NullPointerException if the channel has no list
	 * yet.
	 */
	public static int indexOfBook(int channel, int bookId) {
		List bookList = (List) channelMap.get(Integer.valueOf(channel));
		int size = bookList.size();
		for (int i = 0; i < size; i++)
			if (bookId == ((BookInfo) bookList.get(i)).id)
				return i;

		return -1;
	}

	public static Chapter nextChapter() {
		if (!ready)
			return null;
		// channelId is read once into a local, so the counts, the rollover and the final lookup
		// all use one channel number.
		int channel = channelId;
		int bookCount = ((List) channelMap.get(Integer.valueOf(channel))).size();
		int chapterCount = ((BookInfo) ((List) channelMap.get(Integer.valueOf(channel)))
				.get(bookIndex)).chapters.size();
		Log.i(PlaybackManager.class.getName(),
				"cpc:" + chapterCount + " cpb:" + bookCount + " cc:" + channel);
		// past the last chapter: move to the next book, wrapping to the next of the three channels
		if (chapterIndex >= chapterCount) {
			chapterIndex = 0;
			// Example: with 4 books, bookIndex 3 and chapterIndex equal to the chapter count,
			// bookIndex becomes 4, which is at least 4, so it resets to 0 and channel 3 wraps to
			// 1. The result is chapter 0 of book 0 in channel 1.
			if (++bookIndex >= bookCount) {
				bookIndex = 0;
				channel++;
				if (channel > 3)
					channel = 1;
				channelId = channel;
				TingApplication.getInstance().sendAppBroadcast(
						"com.sohu.ting.intent.CHANNEL_CHANGE");
			}
		}
		Log.i(PlaybackManager.class.getName(),
				"curPlayChapter:" + chapterIndex + " curPlayBook:" + bookIndex
						+ " curChannel:" + channelId);
		// Index 0 is valid even after moving to a new book, because loadChannels keeps only books
		// that have chapters.
		return (Chapter) ((BookInfo) ((List) channelMap
				.get(Integer.valueOf(channel))).get(bookIndex)).chapters
				.get(chapterIndex);
	}

	/**
	 * The JSON field "announcer" goes into description, and logDate is set to the current time.
	 * chapters is left unset for the caller to fill.
	 */
	public static BookInfo parseBook(JSONObject jsonObject) {
		BookInfo book = new BookInfo();
		book.id = JsonUtils.getInt("product_id", jsonObject);
		book.name = JsonUtils.getStringValue("product_name", jsonObject);
		book.author = JsonUtils.getStringValue("author", jsonObject);
		book.description = JsonUtils.getStringValue("announcer", jsonObject);
		book.subStatus = JsonUtils.getInt("sub_statue", jsonObject);
		book.fee = JsonUtils.getInt("fee", jsonObject);
		book.imageUrl = JsonUtils.getStringValue("pic_url", jsonObject);
		book.logDate = new Date();
		return book;
	}

	public static void loadChannels(String result) {
		Log.i(AdImagesTask.class.getName(), result);
		List novels = new ArrayList();
		List composites = new ArrayList();
		List literarys = new ArrayList();
		try {
			// Any parse error, including a missing "program" array thrown by parseChapters, lands
			// in the catch. That aborts the whole load and leaves the previous map and ready
			// untouched.
			JSONObject jsonObject = JsonUtils.parseJsonObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("column");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				jsonObject = jsonArray.getJSONObject(i);
				BookInfo book = parseBook(jsonObject);
				List chapters = parseChapters(jsonObject);
				// Books with no chapters are dropped, and channel ids other than 1, 2 or 3 are
				// ignored.
				if (chapters != null && chapters.size() != 0) {
					book.chapters = chapters;
					switch (JsonUtils.getInt("channel_id", jsonObject)) {
					case 1:
						novels.add(book);
						break;
					case 2:
						composites.add(book);
						break;
					case 3:
						literarys.add(book);
						break;
					}
				}
			}

			// If any one channel comes out empty, nothing is published, and ready keeps its old
			// value.
			if (novels.size() > 0 && composites.size() > 0
					&& literarys.size() > 0) {
				channelMap.put(Integer.valueOf(1), novels);
				channelMap.put(Integer.valueOf(2), composites);
				channelMap.put(Integer.valueOf(3), literarys);
				// ready is set only after all three lists are in the map, so a reader that sees
				// true finds every channel present.
				ready = true;
			}
		} catch (Exception e) {
			Log.i(AdImagesTask.class.getName(),
					e.toString());
			return;
		}
		Log.i(AdImagesTask.class.getName(),
				"novels.size():" + novels.size() + "composites.size():"
						+ composites.size() + "literarys.size():" + literarys.size());
		return;
	}

	/**
	 * Chapters keep the JSON array's order, and that is the play order chapterIndex walks through.
	 */
	public static List parseChapters(JSONObject jsonObject)
			throws JSONException {
		List chapters = new ArrayList();
		JSONArray jsonArray = jsonObject.getJSONArray("program");
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			jsonObject = jsonArray.getJSONObject(i);
			Chapter chapter = new Chapter();
			chapter.chapterId = JsonUtils.getInt("sub_product_id", jsonObject);
			chapter.name = JsonUtils.getStringValue("sub_product_name",
					jsonObject);
			chapter.soundUrl = JsonUtils.getStringValue("mp3file", jsonObject);
			chapter.duration = JsonUtils.getStringValue("duration", jsonObject);
			chapters.add(chapter);
		}

		return chapters;
	}

	/**
	 * bookIndex is not range-checked here. It must already lie within the current channel's list.
	 */
	public static BookInfo getCurrentBook() {
		if (!ready)
			return null;
		else
			return (BookInfo) ((List) channelMap.get(Integer.valueOf(channelId)))
					.get(bookIndex);
	}
}
