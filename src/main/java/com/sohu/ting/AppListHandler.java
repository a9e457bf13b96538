/*
 * Handler that takes a list of apps from message.obj, hides the progress bar and gives the list to
 * the activity for display.
 */
package com.sohu.ting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class AppListHandler extends Handler {
	final AppListActivity activity;

	AppListHandler(AppListActivity appListActivity) {
		activity = appListActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		List list = (List) message.obj;
		activity.progressBar.setVisibility(View.GONE);
		activity.showAppList(list);
	}
}
