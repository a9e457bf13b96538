/*
 * Closes the tip dialog through the stored builder, not through the DialogInterface passed to
 * onClick.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

import com.sohu.ting.widget.AlertDialogBuilder;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	private final AlertDialogBuilder dialog;

	DialogDismissListener(AlertDialogBuilder dialog) {
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface d, int which) {

		dialog.dismiss();
	}
}
