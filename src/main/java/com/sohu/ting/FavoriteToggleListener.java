/*
 * Each tap on the manage button flips the favorites adapter between arrow mode (0) and delete mode
 * (1) and changes the button icon to match. A tap does nothing until an adapter exists.
 */
package com.sohu.ting;

import android.view.View;
import android.widget.ImageButton;

final class FavoriteToggleListener implements View.OnClickListener {
  final FavoriteListActivity activity;
  
  FavoriteToggleListener(FavoriteListActivity favoritelistactivity) {
    this.activity = favoritelistactivity;
  }
    public final void onClick(View view){
      // Until the favourites have loaded there is no list to switch.
      if(activity.adapter == null)
        return;
      ImageButton btn = (ImageButton)view;
      if(activity.adapter.mode == 0){
        btn.setImageResource(R.drawable.over);
        activity.adapter.mode = 1;
      } else {
        btn.setImageResource(R.drawable.manager);
        activity.adapter.mode = 0;
      }
      // Setting the adapter again rebuilds every row, so each row picks up the new mode's arrow or
      // delete button.
      activity.listView.setAdapter(activity.adapter);
    }
}
