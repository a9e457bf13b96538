/*
 * Click handler that opens the URL given at construction, from the registration screen, via
 * AppUtils.openUrl.
 */
package com.sohu.ting;

import android.view.View;

import com.sohu.ting.http.AppUtils;

final class RegWebClickListener implements View.OnClickListener {

	final RegActivity activity;
	private final String url;

	RegWebClickListener(RegActivity regActivity, String url) {
		activity = regActivity;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.openUrl(activity, url);
	}
}
