/*
 * Runnable that scrolls the given view to the activity's scrollOffset, read when it runs rather
 * than when it is built.
 */
package com.sohu.ting;

import android.widget.ScrollView;

final class BookChapterScrollRunnable implements Runnable {
	final BookChapterListActivity activity;
	private final ScrollView scrollView;

	BookChapterScrollRunnable(BookChapterListActivity bookChapterListActivity,
			ScrollView view) {
		activity = bookChapterListActivity;
		scrollView = view;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, activity.scrollOffset);
	}
}
