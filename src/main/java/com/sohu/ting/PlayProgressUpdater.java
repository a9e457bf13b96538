package com.sohu.ting;

import android.util.Log;

import com.sohu.ting.http.AppUtils;

/**
 * Updates the seek bar, buffer and time text once a second while the music service exists.
 */
final class PlayProgressUpdater implements Runnable {
	final PlayActivity activity;

	PlayProgressUpdater(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void run() {
		if (activity.musicService != null) {
			int k = activity.musicService.getPosition();
			int l = activity.musicService.getDuration();
			int i = activity.musicService.getBufferPercent();
			// Zero position and buffer are raised to 1 ms and 1 percent.
			if (k == 0)
				k = 1;
			if (i == 0)
				i = 1;
			activity.seekBar.setSecondaryProgress(i);
			// Position scaled to the bar: with max 1000, position 30000 and duration 120000,
			// progress is 250.
			int j = (activity.seekBar.getMax() * k) / l;
			Log.i((new StringBuilder(String.valueOf(k))).append("% play")
					.toString(),
					(new StringBuilder(String.valueOf(i))).append("% buffer")
							.append(l).append(" length").append(j).append(" pos")
							.toString());
			if (k >= l)
				activity.skipChapter();
			activity.seekBar.setProgress(j);
			String s = AppUtils.formatDuration(k);
			activity.currentTimeText.setText(s);
			activity.uiHandler.postDelayed(activity.progressUpdater, 1000L);
		}
	}
}
