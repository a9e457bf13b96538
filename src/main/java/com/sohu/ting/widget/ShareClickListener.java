/*
 * Click handler that passes the menu's context to AppUtils.shareApp, then queues message 2 so the
 * menu hides after 500 ms.
 */
package com.sohu.ting.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.sohu.ting.http.AppUtils;

final class ShareClickListener implements OnClickListener{
	
	final SideMenu menu;
	
	ShareClickListener(SideMenu menu) {
		this.menu = menu;
	}
	
	 public final void onClick(View v) {		
		 AppUtils.shareApp(menu.context);
		 menu.handler.sendEmptyMessageDelayed(2,500L);
	}  

}
