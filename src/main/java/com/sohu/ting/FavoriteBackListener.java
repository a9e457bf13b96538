/*
 * Back button handler for the favorites screen. A click acts exactly like pressing the system back
 * key.
 */
package com.sohu.ting;

import android.view.View;

final class FavoriteBackListener implements View.OnClickListener {
  final FavoriteListActivity activity;
  
  FavoriteBackListener(FavoriteListActivity favoritelistactivity) {
    this.activity = favoritelistactivity;
  }

  public final void onClick(View view) {
          this.activity.onBackPressed();
    }
}
