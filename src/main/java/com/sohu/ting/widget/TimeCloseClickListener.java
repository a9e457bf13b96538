/*
 * Click handler that opens the time-close dialog on the menu's context, then queues message 2 so
 * the menu hides after 500 ms.
 */
package com.sohu.ting.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.sohu.ting.http.DialogUtils;

final class TimeCloseClickListener implements OnClickListener{
	
	final SideMenu menu;
	
	TimeCloseClickListener(SideMenu menu) {
		this.menu = menu;
	}
	
	public final void onClick(View v) {
		
		DialogUtils.showTimeCloseDialog(menu.context);
		menu.handler.sendEmptyMessageDelayed(2,500L);
	}  

}
