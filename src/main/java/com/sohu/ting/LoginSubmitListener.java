package com.sohu.ting;

import android.app.ProgressDialog;
import android.view.View;

final class LoginSubmitListener implements View.OnClickListener {
  final LoginActivity activity;
  
  LoginSubmitListener(LoginActivity loginactivity) {
    this.activity = loginactivity;
  }
    /**
     * Reads both fields, trimmed, with null text read as empty. Input that is only spaces counts
     * as empty.
     */
    public final void onClick(View view) {
      String s;
      if(activity.usernameEdit.getText() == null)
        s = "";
      else
        s = activity.usernameEdit.getText().toString().trim();
      activity.username = s;
      String s1;
      if(activity.passwordEdit.getText() == null)
        s1 = "";
      else
        s1 = activity.passwordEdit.getText().toString().trim();
      activity.password = s1;
      // Both fields are required. If either is empty, an error shows and no request is sent.
      if(activity.username == null || activity.username.equals("") || activity.password == null || activity.password.equals(""))
      {
        LoginActivity.showToast(activity, R.string.login_err_msg);
      } else
      {
        activity.autoLogin = activity.savePasswordCheck.isChecked();
        // The dialog is stored on the activity so that LoginHandler can dismiss it when the result
        // comes back.
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.logining_msg));
           // The result comes back later through activity.handler.
           TingApplication.getInstance().getNetService().submitLoginTask(activity.username, activity.password, activity.handler);
        }
    }
}
