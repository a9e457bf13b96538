/*
 * Click handler on the player screen that opens the all-playlist screen. The player is not
 * finished, so it stays on the back stack.
 */
package com.sohu.ting;

import android.content.Intent;
import android.view.View;

final class AllPlayListOpenListener implements View.OnClickListener {

	AllPlayListOpenListener(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, AllPlayListActivity.class);
		activity.startActivity(intent);
	}
	final PlayActivity activity;
}
