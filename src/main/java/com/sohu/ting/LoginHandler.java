/*
 * Handles the login outcome message. It dismisses the progress dialog first so the dialog closes
 * on either result. A what of 0 then runs LoginActivity.onLoginSuccess, and any other code shows
 * the login_err_msg1 toast.
 */
package com.sohu.ting;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {
  final LoginActivity activity;
  
  LoginHandler(LoginActivity loginactivity) {
    this.activity = loginactivity;
  }
    public final void handleMessage(Message message) {
      this.activity.progressDialog.dismiss();
      switch(message.what)
      {
        case 0:
          LoginActivity.onLoginSuccess(activity);
      break;
        default:
          LoginActivity.showToast(activity, R.string.login_err_msg1);
          break;
        }
    }
}
