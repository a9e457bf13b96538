/*
 * Dialog button listener that opens the system wireless settings screen from the given activity
 * and then dismisses the dialog that was clicked.
 */
package com.sohu.ting.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's network settings, then closes the dialog.
 */
final class NetSettingsListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	NetSettingsListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
	}
}
