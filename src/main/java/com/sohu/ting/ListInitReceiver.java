package com.sohu.ting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * One-shot receiver: once the lists arrive it locates the saved book by its id
 * and plays it, then unregisters itself.
 */
final class ListInitReceiver extends BroadcastReceiver {

	private final int bookId;

	ListInitReceiver(PlayActivity playActivity, int bookId) {
		activity = playActivity;
		this.bookId = bookId;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.sohu.ting.intent.LIST_INITED")) {
			activity.playBookById(bookId);
			// Unregistering after the first matching broadcast keeps a later list-initialised
			// broadcast from updating again.
			activity.unregisterReceiver(this);
		}
	}

	final PlayActivity activity;
}
