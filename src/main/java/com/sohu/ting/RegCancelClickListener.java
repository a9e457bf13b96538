/*
 * The cancel button on the registration screen acts exactly like back by calling onBackPressed.
 */
package com.sohu.ting;

import android.view.View;

final class RegCancelClickListener implements View.OnClickListener {

	RegCancelClickListener(RegActivity regActivity) {
		activity = regActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
	final RegActivity activity;
}
