/*
 * Click handler that makes the player screen show channel 1 when its button is pressed.
 */
package com.sohu.ting;

import android.view.View;

final class PlayOption1ClickListener implements View.OnClickListener {

	PlayOption1ClickListener(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.showChannel(1);
	}
	final PlayActivity activity;
}
