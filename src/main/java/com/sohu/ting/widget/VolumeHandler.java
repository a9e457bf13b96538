package com.sohu.ting.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (re-posted on each change) schedules the auto-hide; message 2 hides the popup.
 */
final class VolumeHandler extends Handler {
	final VolumePopup popup;

	VolumeHandler(VolumePopup popup) {
		this.popup = popup;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Dropping the pending hide first restarts the 3000 ms countdown on every change.
			// Other what values are ignored.
			removeMessages(2);
			sendEmptyMessageDelayed(2, 3000L);
			break;
		case 2:
			popup.dismiss();
			break;
		}
	}
}
