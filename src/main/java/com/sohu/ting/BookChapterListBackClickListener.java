/*
 * Click handler that routes the chapter list screen's back button to the activity's own
 * onBackPressed.
 */
package com.sohu.ting;

import android.view.View;

final class BookChapterListBackClickListener implements View.OnClickListener {

	BookChapterListBackClickListener(BookChapterListActivity bookChapterListActivity) {
		activity = bookChapterListActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
	final BookChapterListActivity activity;
}
