/*
 * Runnable that refreshes the seek bar and elapsed time from the music service once a second,
 * reposting itself through the activity's UI handler. A null service ends the loop.
 */
package com.sohu.ting;

import android.util.Log;

import com.sohu.ting.http.AppUtils;

final class PlayProgressUpdater implements Runnable {
	final PlayActivity activity;

	PlayProgressUpdater(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void run() {
		if (activity.musicService != null) {
			int position = activity.musicService.getPosition();
			int duration = activity.musicService.getDuration();
			int buffer = activity.musicService.getBufferPercent();
			// A value of zero is raised to 1 for both position and buffer.
			if (position == 0)
				position = 1;
			if (buffer == 0)
				buffer = 1;
			activity.seekBar.setSecondaryProgress(buffer);
			// Scales the position to the bar's max. For example, max 100, position 30000 and
			// duration 120000 give 25.
			int progress = (activity.seekBar.getMax() * position) / duration;
			Log.i(position + "% play",
					buffer + "% buffer" + duration + " length" + progress + " pos");
			if (position >= duration)
				activity.skipChapter();
			activity.seekBar.setProgress(progress);
			String time = AppUtils.formatDuration(position);
			activity.currentTimeText.setText(time);
			activity.uiHandler.postDelayed(activity.progressUpdater, 1000L);
		}
	}
}
