/*
 * Click handler that rotates the cover from 0 to 90 degrees only when flipStep % 2 is not 1.
 */
package com.sohu.ting;

import android.view.View;

final class PlayRotateClickListener implements View.OnClickListener {

	PlayRotateClickListener(PlayActivity playActivity) {
		activity =  playActivity;
	}

	@Override
	public final void onClick(View view) {
		if(activity.flipStep % 2 != 1)
			activity.rotateCover(0.0F, 90F);
	}
	final PlayActivity activity;
}
