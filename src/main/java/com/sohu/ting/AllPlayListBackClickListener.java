/*
 * Click handler that passes the back button on the all-playlist screen to its activity's
 * onBackPressed.
 */
package com.sohu.ting;

import android.view.View;

final class AllPlayListBackClickListener implements View.OnClickListener {

	AllPlayListBackClickListener(AllPlayListActivity allPlayListActivity) {
		activity = allPlayListActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
	final AllPlayListActivity activity;
}
