package com.sohu.ting.widget;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.sohu.ting.R;

final class CheckUpdateClickListener implements OnClickListener{

	final SideMenu menu;
	
	CheckUpdateClickListener(SideMenu menu) {
		this.menu = menu;
	}
	
	/**
	 * The progress dialog is stored on the menu so that message 1 (or 3 for a failed check) can
	 * dismiss it when the check ends.
	 */
	public final void onClick(View v) {
		menu.progressDialog = ProgressDialog.show(
				menu.context,
				menu.app.getString(R.string.menucheckupdate),
				menu.app.getString(R.string.update_wait_info));
		// The result comes back as message 1 on this handler, a failure as message 3.
		menu.app.getNetService().submitCheckVersionTask(menu.handler);
		menu.handler.sendEmptyMessageDelayed(2,500L);
	}
	
}
