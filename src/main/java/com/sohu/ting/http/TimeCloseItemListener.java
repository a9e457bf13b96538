/*
 * Records the tapped row in the shared builder, where TimeCloseConfirmListener reads it on OK. A
 * tap alone changes no alarm.
 */
package com.sohu.ting.http;

import android.view.View;
import android.widget.AdapterView;

import com.sohu.ting.widget.AlertDialogBuilder;

final class TimeCloseItemListener implements AdapterView.OnItemClickListener {
	private final AlertDialogBuilder dialog;

	TimeCloseItemListener(AlertDialogBuilder dialog) {
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		dialog.setSelectedPosition(position);
	}
}
