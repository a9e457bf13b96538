package com.sohu.ting.widget;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Raises the volume one step through the seek bar.
 */
final class RightImageClickListener implements OnClickListener {
	final VolumePopup popup;

	RightImageClickListener(VolumePopup popup) {
		this.popup = popup;
	}

	public final void onClick(View v) {
		// The seek bar clamps values above its max, so further taps leave it at the top.
		popup.seekBar.setProgress(popup.seekBar.getProgress() + 1);
	}
}
