package com.sohu.ting;

/**
 * Hides the progress bar, shows the scroll view and fills the three playlist sections.
 */
final class AllPlayListRefreshTask implements Runnable {
	final AllPlayListActivity activity;

	AllPlayListRefreshTask(AllPlayListActivity playListActivity) {
		activity = playListActivity;
	}

	@Override
	public final void run() {
		// 0 and 8 are View.VISIBLE and View.GONE.
		if (activity.progressBar.getVisibility() == 0)
			activity.progressBar.setVisibility(8);
		if (activity.scrollView.getVisibility() != 0)
			activity.scrollView.setVisibility(0);
		activity.loadPlayList(R.id.playlist_xiaoshuo, 1);
		activity.loadPlayList(R.id.playlist_zonghe, 2);
		activity.loadPlayList(R.id.playlist_wenyi, 3);
	}
}
