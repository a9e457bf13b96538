package com.sohu.ting.widget;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Lowers the volume one step through the seek bar.
 */
final class LeftImageClickListener implements OnClickListener {
	final VolumePopup popup;

	LeftImageClickListener(VolumePopup popup) {
		this.popup = popup;
	}

	public final void onClick(View v) {
		// The seek bar clamps values below 0, so repeated taps stop at zero.
		popup.seekBar.setProgress(popup.seekBar.getProgress() - 1);
	}
}
