/*
 * Builds the side menu: inflates R.layout.tab_menu, gives each of its nine buttons its own click
 * listener, and hands the view to BaseMenu before the size, focus, background, touch and animation
 * setup. Every listener keeps a reference to this menu and reads its fields only when clicked.
 * After its action, each one queues message 2 on the MenuHandler, which calls hide(). The
 * check-update path also parks a progress dialog here, and the handler dismisses it on message 1
 * or 3.
 */
package com.sohu.ting.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sohu.ting.R;
import com.sohu.ting.TingApplication;

/**
 * 菜单
 */
public final class SideMenu extends BaseMenu  {
	
	/**
	 * Shared with the listeners and MenuHandler in this package, which read context, handler, app
	 * and progressDialog directly rather than through getters.
	 */
	Context context;
	Handler handler;
	
	ProgressDialog progressDialog;
	
	private Button loginButton, logoutButton;
	
	private final int delayMillis = 500; 
	
	TingApplication app;
	
	/**
	 * Field initializers run before the constructor body, so handler is still null here. That is
	 * harmless because each listener reads menu.handler only inside onClick.
	 */
	private OnClickListener loginListener = new LoginClickListener(this),
							logoutListener = new LogoutClickListener(this),
							exitListener = new ExitClickListener(this),
							shareListener = new ShareClickListener(this),
							aboutListener = new AboutClickListener(this),
							timeCloseListener = new TimeCloseClickListener(this),
							helpListener = new HelpClickListener(this),
							appListListener = new AppListClickListener(this),
							checkUpdateListener = new CheckUpdateClickListener(this);
	
	public SideMenu(Context context) {
		super(context);
		
		this.handler = new MenuHandler(this);
		
		this.context = context;
		this.app = TingApplication.getInstance();
		LinearLayout menuBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tab_menu, null);
		
		loginButton = (Button) menuBar.findViewById(R.id.btn_login);
		logoutButton = (Button) menuBar.findViewById(R.id.btn_zhuxiao);
		
		// Both buttons are wired, but which one shows is left to the layout until
		// updateLoginButtons() is called, and the constructor does not call it.
		loginButton.setOnClickListener(loginListener);
		logoutButton.setOnClickListener(logoutListener);
		
		Button bottomBtn = (Button)menuBar.findViewById(R.id.btn_menuexit);
		bottomBtn.setOnClickListener(exitListener);
		
		bottomBtn = (Button)menuBar.findViewById(R.id.btn_menushare);
		bottomBtn.setOnClickListener(shareListener);
		
		bottomBtn = (Button)menuBar.findViewById(R.id.btn_menuabout);
		bottomBtn.setOnClickListener(aboutListener);
		
		bottomBtn = (Button)menuBar.findViewById(R.id.btn_menutimeclose);
		bottomBtn.setOnClickListener(timeCloseListener);
		
		bottomBtn = (Button)menuBar.findViewById(R.id.btn_menuhelp);
		bottomBtn.setOnClickListener(helpListener);
		
		bottomBtn = (Button)menuBar.findViewById(R.id.btn_menuapp);
		bottomBtn.setOnClickListener(appListListener);
		
		bottomBtn = (Button)menuBar.findViewById(R.id.btn_menucheckupdate);
		bottomBtn.setOnClickListener(checkUpdateListener);
		
		setMenuView(menuBar);
		
		initSize();
		initFocus();
		
		Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
		
		setMenuBackground(drawable);
		
		initTouch();
		initAnimation();
	}

	 /**
	  * Shows exactly one of login or logout, driven by the application's logged-in flag; call it
	  * again whenever that flag changes.
	  */
	 public final void updateLoginButtons(){
		if(TingApplication.getInstance().loggedIn){
			loginButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
		}else{
			logoutButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
		}
		
	}
      
}
