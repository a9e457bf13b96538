/*
 * Runnable that swaps the loading spinner for the scroll view, then fills the three playlist views
 * of the all-playlist screen.
 */
package com.sohu.ting;

import android.view.View;

final class AllPlayListRefreshTask implements Runnable {
	final AllPlayListActivity activity;

	AllPlayListRefreshTask(AllPlayListActivity playListActivity) {
		activity = playListActivity;
	}

	@Override
	public final void run() {
		if (activity.progressBar.getVisibility() == View.VISIBLE)
			activity.progressBar.setVisibility(View.GONE);
		if (activity.scrollView.getVisibility() != View.VISIBLE)
			activity.scrollView.setVisibility(View.VISIBLE);
		// Each layout id is paired with a channel number from 1 to 3.
		activity.loadPlayList(R.id.playlist_xiaoshuo, 1);
		activity.loadPlayList(R.id.playlist_zonghe, 2);
		activity.loadPlayList(R.id.playlist_wenyi, 3);
	}
}
