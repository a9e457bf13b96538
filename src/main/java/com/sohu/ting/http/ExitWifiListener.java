/*
 * Exits the whole application when the user cancels the Wi-Fi warning dialog.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

import com.sohu.ting.TingApplication;

final class ExitWifiListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		TingApplication.getInstance().exitApp();
	}
}
