package com.sohu.ting;

import android.view.View;

import com.sohu.ting.http.AppUtils;

/**
 * Opens the URL that was given at construction when the button is clicked.
 */
final class LoginButtonListener implements View.OnClickListener {
  final LoginActivity activity;
  private final String title;
  
  LoginButtonListener(LoginActivity loginactivity, String s) {
    this.activity = loginactivity;
    title = s;
  }
  public final void onClick(View view)
  {
    AppUtils.openUrl(activity, title);
  }
}
