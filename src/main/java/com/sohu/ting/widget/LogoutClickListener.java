package com.sohu.ting.widget;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sohu.ting.LoginActivity;
import com.sohu.ting.TingApplication;
import com.sohu.ting.prefs.AppPrefs;

final class LogoutClickListener implements OnClickListener{
	
	final SideMenu menu;
	
	LogoutClickListener(SideMenu menu) {
		this.menu = menu;
	}
	
	/**
	 * Clears the stored credentials and the logged-in flag before opening the login screen, so that
	 * screen starts logged out.
	 */
	public final void onClick(View v) {
		AppPrefs.setUserName("");
		AppPrefs.setPassword("");		 
		TingApplication.getInstance().loggedIn = false;
		Intent intent=new Intent(menu.context,LoginActivity.class);
		menu.context.startActivity(intent);   					
		// The menu closes half a second later via message 2.
		menu.handler.sendEmptyMessageDelayed(2, 500L);
					
	}

}
