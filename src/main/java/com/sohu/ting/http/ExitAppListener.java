/*
 * Ends the whole application through TingApplication.exitApp, whichever dialog or button fired.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

import com.sohu.ting.TingApplication;

final class ExitAppListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		TingApplication.getInstance().exitApp();
	}
}
