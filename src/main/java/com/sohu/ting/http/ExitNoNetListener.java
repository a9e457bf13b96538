/*
 * Exits the whole application when the user declines the no-network prompt.
 */
package com.sohu.ting.http;

import android.content.DialogInterface;

import com.sohu.ting.TingApplication;

final class ExitNoNetListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		TingApplication.getInstance().exitApp();
	}
}
