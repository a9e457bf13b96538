/*
 * Starts RegActivity from the login activity whenever the attached view is clicked; no extras are
 * passed.
 */
package com.sohu.ting;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
  final LoginActivity activity;

  RegisterClickListener(LoginActivity loginactivity) {
    this.activity = loginactivity;
  }
  
  public final void onClick(View view) {
          Intent intent = new Intent(activity, RegActivity.class);
          activity.startActivity(intent);
    }
}
