/*
 * Whenever the attached view is clicked, it opens the URL fixed at construction through
 * AppUtils.openUrl, with the login activity as context.
 */
package com.sohu.ting;

import android.view.View;

import com.sohu.ting.http.AppUtils;

final class ForgetPasswordListener implements View.OnClickListener {
  final LoginActivity activity;
  private final String url;
  
  ForgetPasswordListener(LoginActivity loginactivity, String url) {
    this.activity = loginactivity;
    this.url = url;
  }
  public final void onClick(View view)
  {
    AppUtils.openUrl(activity, url);
  }
}
