/*
 * Click handler that starts HelpActivity from the menu's context, then queues message 2 on the
 * menu's handler so the menu closes 500 ms later.
 */
package com.sohu.ting.widget;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sohu.ting.HelpActivity;

final class HelpClickListener implements OnClickListener{
	
	final SideMenu menu;
	
	HelpClickListener(SideMenu menu) {
		this.menu = menu;
	}
	
	public final void onClick(View v) {
		
		Intent intent=new Intent(menu.context, HelpActivity.class);
		menu.context.startActivity(intent);					
		menu.handler.sendEmptyMessageDelayed(2,500L);
	}

}
