package com.sohu.ting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * One-shot receiver: once the lists arrive it locates the saved book (the request code is its id)
 * and plays it, then unregisters itself.
 */
final class ListInitReceiver extends BroadcastReceiver {

	private final int requestCode;

	ListInitReceiver(PlayActivity playActivity, int i) {
		activity = playActivity;
		requestCode = i;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.sohu.ting.intent.LIST_INITED")) {
			activity.selectChannelTab(requestCode);
			// Unregistering after the first matching broadcast keeps a later list-initialised
			// broadcast from updating again.
			activity.unregisterReceiver(this);
		}
	}

	final PlayActivity activity;
}
