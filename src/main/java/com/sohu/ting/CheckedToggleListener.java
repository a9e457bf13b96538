/*
 * Click handler for a CheckedTextView on the login screen. Each tap flips its checked state and
 * then sets the check-mark drawable that matches the new state.
 */
package com.sohu.ting;

import android.view.View;
import android.widget.CheckedTextView;

final class CheckedToggleListener implements View.OnClickListener {
  final LoginActivity activity;
  
  CheckedToggleListener(LoginActivity loginactivity) {
    this.activity = loginactivity;
  }
  
    public final void onClick(View view) {
      CheckedTextView btn = (CheckedTextView)view;
      btn.toggle();
      if(btn.isChecked())
        btn.setCheckMarkDrawable(R.drawable.save_p_ckt_1);
      else
        btn.setCheckMarkDrawable(R.drawable.ave_p_ckt_2);
    }
}
