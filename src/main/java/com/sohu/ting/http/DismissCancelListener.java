/*
 * Dismisses the not-published dialog when cancel is pressed, doing nothing else.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}
}
