/*
 * Validates and submits the login form. The trimmed username and password are stored on the
 * activity, and an empty value shows an error toast. Otherwise it records the save-password
 * choice, shows a progress dialog and hands the credentials and the activity's handler to the
 * network service's login task.
 */
package com.sohu.ting;

import android.app.ProgressDialog;
import android.view.View;

final class LoginSubmitListener implements View.OnClickListener {
  final LoginActivity activity;
  
  LoginSubmitListener(LoginActivity loginactivity) {
    this.activity = loginactivity;
  }
    public final void onClick(View view) {
      String username;
      if(activity.usernameEdit.getText() == null)
        username = "";
      else
        username = activity.usernameEdit.getText().toString().trim();
      activity.username = username;
      String password;
      if(activity.passwordEdit.getText() == null)
        password = "";
      else
        password = activity.passwordEdit.getText().toString().trim();
      activity.password = password;
      if(activity.username == null || activity.username.equals("") || activity.password == null || activity.password.equals(""))
      {
        LoginActivity.showToast(activity, R.string.login_err_msg);
      } else
      {
        activity.savePassword = activity.savePasswordCheck.isChecked();
        // The dialog is set before the task is submitted, so a handler that dismisses
        // progressDialog, as LoginHandler does, finds it in place.
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.logining_msg));
           TingApplication.getInstance().getNetService().submitLoginTask(activity.username, activity.password, activity.handler);
        }
    }
}
