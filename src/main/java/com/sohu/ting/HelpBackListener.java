/*
 * Back button handler for the help screen. A click acts as if the system back key were pressed.
 */
package com.sohu.ting;

import android.view.View;

final class HelpBackListener implements View.OnClickListener {
  final HelpActivity activity;
  
  HelpBackListener(HelpActivity helpactivity) {
    this.activity = helpactivity;
  }
    public final void onClick(View view) {
      this.activity.onBackPressed();
    }
}
