/*
 * Click handler that makes the player screen show channel 3 when its button is pressed.
 */
package com.sohu.ting;

import android.view.View;

final class PlayOption3ClickListener implements View.OnClickListener {

	PlayOption3ClickListener(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.showChannel(3);
	}
	final PlayActivity activity;
}
