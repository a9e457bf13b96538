/*
 * Opens a fixed website address through AppUtils.openUrl with the captured context. It does not
 * dismiss the dialog itself.
 */
package com.sohu.ting.http;

import android.content.Context;
import android.content.DialogInterface;

final class WebsiteClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	WebsiteClickListener(Context context) {
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(this.context, "http://portal.example");
	}
}
