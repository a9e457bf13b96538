package com.sohu.ting.widget;

import android.os.Handler;
import android.os.Message;

import com.sohu.ting.R;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.DialogUtils;
import com.sohu.ting.prefs.AppPrefs;

final class MenuHandler extends Handler {
	
	final SideMenu menu;
	
	MenuHandler(SideMenu menu) {
		this.menu = menu;
	}
	
	/**
	 * Message 1 carries the update check result, message 2 closes the menu and message 3 ends a
	 * failed check; other values are ignored.
	 */
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			// 检查更新的结果
			menu.progressDialog.dismiss();
			
			// An update dialog appears only when an update is needed and the URL is non-empty;
			// otherwise nothing is shown for that case.
			if(AppPrefs.checkUpdateNeeded()){
				String url = AppPrefs.getUpdateUrl();
				if(url != null && !url.equals(""))						
					DialogUtils.showUpdateDialog(menu.context, url);
			}else{
				AppUtils.showToastText(menu.app.getString(R.string.no_update));
			}			
			break;
		case 2:
			// 点击菜单项后关闭菜单
			menu.hide();
			break;
		case 3:
			// the check failed; a network failure shows as its own toast
			menu.progressDialog.dismiss();
			break;
		} 
	}
	
}
