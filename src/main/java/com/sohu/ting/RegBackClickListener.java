/*
 * Click handler that sends the registration screen's back button to the activity's onBackPressed.
 */
package com.sohu.ting;

import android.view.View;

final class RegBackClickListener implements View.OnClickListener {

	RegBackClickListener(RegActivity regActivity) {
		activity = regActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
	final RegActivity activity;
}
