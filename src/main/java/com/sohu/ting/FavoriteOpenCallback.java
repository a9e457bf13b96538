package com.sohu.ting;

import android.content.Intent;

import com.sohu.ting.adapter.PersonSelectListener;

/**
 * Opens the favourite list when item 1 is chosen, then closes the top panel.
 */
final class FavoriteOpenCallback implements PersonSelectListener {

	FavoriteOpenCallback(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onPersonSelected(int column) {
		if (column == 1) {
			Intent intent = new Intent(activity, FavoriteListActivity.class);
			activity.startActivity(intent);
			activity.topPanel.setOpen(false, false);
		}
	}
	final PlayActivity activity;
}
