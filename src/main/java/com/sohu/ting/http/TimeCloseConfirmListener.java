/*
 * Applies the time-close choice when OK is pressed. The row selected in the shared builder indexes
 * both the minute values and their titles. The old alarm is always cancelled first. A zero value
 * then only reports the cancellation, while any other value schedules AlarmReceiver that many
 * minutes ahead. The chosen row is saved, so the dialog reopens on it.
 */
package com.sohu.ting.http;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.sohu.ting.R;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.widget.AlertDialogBuilder;

final class TimeCloseConfirmListener implements DialogInterface.OnClickListener {
	private final AlertDialogBuilder dialog;
	private final int[] values;
	private final Context context;
	private final Resources res;
	private final String[] titles;

	TimeCloseConfirmListener(AlertDialogBuilder dialog, int[] values,
			Context context, Resources res, String[] titles) {
		this.dialog = dialog;
		this.values = values;
		this.context = context;
		this.res = res;
		this.titles = titles;
	}

	public final void onClick(DialogInterface d, int which) {
		int position = dialog.getSelectedPosition();
		// Converts minutes to milliseconds, for example 30 to 1,800,000.
		long alarm = values[position] * 60 * 1000;
		AppUtils.cancelAlarm(context);
		if (alarm == 0) {
			// clear alarm.
			String message = res.getString(R.string.canceltimeclose);
			AppUtils.showToastText(message);
		} else {
			String timeClose = titles[position];
			String message = res.getString(R.string.timeclosetip, timeClose);
			AppUtils.scheduleAlarm(context, alarm);
			AppUtils.showToastText(message);
		}

		d.dismiss();

		AppPrefs.setAlarmPosition(position);
	}
}
