/*
 * Click handler for the menu's about button: opens the about dialog, then queues message 2 so the
 * menu hides 500 ms later.
 */
package com.sohu.ting.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.sohu.ting.http.DialogUtils;

final class AboutClickListener implements OnClickListener{
	
	final SideMenu menu;
	
	AboutClickListener(SideMenu menu) {
		this.menu = menu;
	}
	
	public final void onClick(View v) {
		
		DialogUtils.showAboutDialog(menu.context);
		menu.handler.sendEmptyMessageDelayed(2,500L);
	}  

}
