/*
 * Login form. onCreate wires the username and password fields, a save-password check,
 * forgot-password and register links, a login button, and back handling to helper listener
 * classes, with a LoginHandler bound to this activity. The static helpers give those classes a
 * centered toast and the steps taken after a successful login.
 */
package com.sohu.ting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.ting.prefs.AppPrefs;

public class LoginActivity extends BaseActivity
{
	String username;
	String password;
	boolean savePassword;
	EditText usernameEdit;
	EditText passwordEdit;
	CheckedTextView savePasswordCheck;

    Handler handler = new LoginHandler(this);

	ProgressDialog progressDialog = null;

	/**
	 * Static and package-visible, so the helper classes can show a short message centered on the
	 * screen from a string resource.
	 */
	static void showToast(LoginActivity activity, int resId)
	{
		Toast toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// Saves the credentials if requested, marks the user as logged in and opens the player
	static void onLoginSuccess(LoginActivity activity)
	{
		// Reads the savePassword, username and password fields as they stand, so they must already
		// hold the submitted values. When saving is off, nothing is written to AppPrefs.
		if (activity.savePassword)
		{
			AppPrefs.setUserName(activity.username);
			AppPrefs.setPassword(activity.password);
		}
		TingApplication.getInstance().loggedIn = true;
		Intent intent = new Intent(activity, PlayActivity.class);
		// PlayActivity is always started with the fixed value 4 under the channel extra key.
		intent.putExtra("com.sohu.ting.channel", 4);
		activity.startActivity(intent);
		// This goes through BaseActivity.finish, so the login screen also leaves TingApplication's
		// activity registry.
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		usernameEdit = (EditText) findViewById(R.id.login_edit_username);
		passwordEdit = (EditText) findViewById(R.id.login_edit_password);
        TextView forgetPassword = (TextView) findViewById(R.id.forgetpassword);
        // The forgot-password URL is read from resources and handed to the listener when the
        // activity is created.
        String url = getResources().getString(R.string.forget_password_http);

        forgetPassword.setOnClickListener(new ForgetPasswordListener(this, url));

        Button registerButton = (Button)findViewById(R.id.register);
        registerButton.setOnClickListener(new RegisterClickListener(this));

		Button loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(new LoginSubmitListener(this));

		savePasswordCheck = (CheckedTextView) findViewById(R.id.ctv_savepassword);
		// Clicks on the save-password check go to CheckedToggleListener.
		savePasswordCheck.setOnClickListener(new CheckedToggleListener(this));

		ImageButton backButton = (ImageButton) findViewById(R.id.login_back_btn);
		backButton.setOnClickListener(new LoginBackListener(this));

        TextView title = (TextView) findViewById(R.id.login_title_bar_text);
        title.setText(R.string.login_text);
	}
}
