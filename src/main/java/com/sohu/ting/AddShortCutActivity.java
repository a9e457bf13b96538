/*
 * Answers a launcher's create-shortcut request. For that action it returns, as the result, a
 * shortcut intent from AppUtils for the app name aimed at WelcomeActivity; any other action yields
 * RESULT_CANCELED, and the activity finishes immediately either way.
 */
package com.sohu.ting;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.sohu.ting.http.AppUtils;

public class AddShortCutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		  String action = getIntent().getAction();

		  //判断是否是创建快捷方式
		  if (action.equals("android.intent.action.CREATE_SHORTCUT")) {
		      setResult(RESULT_OK, AppUtils.createShortcutIntent(this, getString(R.string.app_name),
		          WelcomeActivity.class.getName()));
		  }
		  else {
		      setResult(RESULT_CANCELED);
		  }

		  finish();
	}
}
