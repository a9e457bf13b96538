/*
 * Click handler for the exit button: shows DialogUtils' tip dialog, then queues message 2 so the
 * menu hides after 500 ms.
 */
package com.sohu.ting.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.sohu.ting.http.DialogUtils;

final class ExitClickListener implements OnClickListener{
	
	final SideMenu menu;
	
	ExitClickListener(SideMenu menu) {
		this.menu = menu;
	}
	
	 public final void onClick(View v) {
		DialogUtils.showTipDialog(menu.context);
		menu.handler.sendEmptyMessageDelayed(2,500L);
	}  

}
