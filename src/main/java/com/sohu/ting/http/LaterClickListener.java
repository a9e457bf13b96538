/*
 * Closes the update dialog through the stored builder when the user picks later, recording
 * nothing.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

import com.sohu.ting.widget.AlertDialogBuilder;

final class LaterClickListener implements DialogInterface.OnClickListener {
	private final AlertDialogBuilder dialog;

	LaterClickListener(AlertDialogBuilder dialog) {
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface d, int which) {
		dialog.dismiss();
	}
}
