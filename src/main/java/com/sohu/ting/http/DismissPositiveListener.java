/*
 * Dismisses the Wi-Fi warning dialog when OK is pressed, doing nothing else.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

final class DismissPositiveListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
