/*
 * Back button handler for the login screen. A click behaves like the system back key.
 */
package com.sohu.ting;

import android.view.View;

final class LoginBackListener implements View.OnClickListener {
  final LoginActivity activity;
  
  LoginBackListener(LoginActivity loginactivity) {
    this.activity = loginactivity;
  }
    public final void onClick(View view) {
      activity.onBackPressed();
    }
}
