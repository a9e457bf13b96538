/*
 * Opens the stored download URL with the captured context, then dismisses the dialog the button
 * belongs to, so the browser starts first.
 */
package com.sohu.ting.http;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateClickListener implements
		DialogInterface.OnClickListener {
	private final Context context;
	private final String url;

	UpdateClickListener(Context context, String downloadUrl) {
		this.context = context;
		this.url = downloadUrl;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(this.context, url);
		dialog.dismiss();
	}
}
