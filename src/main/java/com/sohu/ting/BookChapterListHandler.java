/*
 * Handler that takes a loaded BookInfo from message.obj, hides the spinner and shows that book's
 * chapters.
 */
package com.sohu.ting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.ting.model.BookInfo;

final class BookChapterListHandler extends Handler {
	final BookChapterListActivity activity;

	BookChapterListHandler(BookChapterListActivity bookChapterListActivity) {
		activity = bookChapterListActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		BookInfo bookinfo = (BookInfo) message.obj;
		activity.progressBar.setVisibility(View.GONE);
		// A null book leaves the screen with the spinner hidden and no chapters shown.
		if (bookinfo != null)
			activity.showChapters(bookinfo.chapters,
					bookinfo);
	}
}
