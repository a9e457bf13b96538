/*
 * Click handler that opens the URL fixed at construction, from the player screen, through
 * AppUtils.openUrl.
 */
package com.sohu.ting;

import android.view.View;

import com.sohu.ting.http.AppUtils;

final class PlayUrlClickListener implements View.OnClickListener {
	final PlayActivity activity;
	private final String url;

	PlayUrlClickListener(PlayActivity playActivity, String url) {
		activity = playActivity;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.openUrl(activity, url);
	}
}
