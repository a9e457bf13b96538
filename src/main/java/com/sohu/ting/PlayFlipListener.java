/*
 * When clicked, rotates the cover from 0 to 90 degrees unless flipStep % 2 is 1; for example, step
 * 2 rotates and step 3 does not.
 */
package com.sohu.ting;

import android.view.View;

final class PlayFlipListener implements View.OnClickListener {
  final PlayActivity activity;
  
  PlayFlipListener(PlayActivity playactivity) {
    this.activity = playactivity;
  }
    public final void onClick(View view) {
      if(activity.flipStep % 2 != 1)
        activity.rotateCover(0.0F, 90F);
    }
}
