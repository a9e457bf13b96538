/*
 * Closes the time-close dialog on cancel and leaves any scheduled alarm in place.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

final class CancelTimeCloseListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
