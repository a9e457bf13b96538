/*
 * Click handler that passes the app list screen's back button to the activity's onBackPressed.
 */
package com.sohu.ting;

import android.view.View;

final class AppListBackClickListener implements View.OnClickListener {

	AppListBackClickListener(AppListActivity appListActivity) {
		activity = appListActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
	final AppListActivity activity;
}
