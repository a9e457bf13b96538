/*
 * Dismisses the about dialog when its OK button is pressed.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
