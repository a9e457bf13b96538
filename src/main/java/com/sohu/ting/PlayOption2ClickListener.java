/*
 * Click handler that makes the player screen show channel 2 when its button is pressed.
 */
package com.sohu.ting;

import android.view.View;

final class PlayOption2ClickListener implements View.OnClickListener {

	PlayOption2ClickListener(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.showChannel(2);
	}
	final PlayActivity activity;
}
