package com.sohu.ting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * One-shot receiver: it refreshes the chapter list for the given request code, then unregisters
 * itself.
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
			PlayActivity.updateChapterList(activity, requestCode);
			// Unregistering after the first matching broadcast keeps a later list-initialised
			// broadcast from updating again.
			activity.unregisterReceiver(this);
		}
	}

	final PlayActivity activity;
}
