/*
 * Handler that takes the favorites list from message.obj, hides the progress bar and passes the
 * list to the activity to display.
 */
package com.sohu.ting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class FavoriteListHandler extends Handler {
	final FavoriteListActivity activity;

	FavoriteListHandler(FavoriteListActivity favoriteListActivity) {
		activity = favoriteListActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		List list = (List) message.obj;
		activity.progressBar.setVisibility(View.GONE);
		activity.showFavorites(list);
	}
}
