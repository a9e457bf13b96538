/*
 * Delete button handler in the favorites list's delete mode. It opens the adapter's confirmation
 * dialog for its book's name and id and for the position the row had when it was bound.
 */
package com.sohu.ting.adapter;

import android.view.View;

import com.sohu.ting.model.BookInfo;

final class FavoriteDeleteListener implements View.OnClickListener {
  final FavoriteListAdapter adapter;
  private final BookInfo favorite;
  private final int position;
  FavoriteDeleteListener(FavoriteListAdapter favoritelistadapter, BookInfo bookinfo, int position) {
    adapter = favoritelistadapter;
    favorite = bookinfo;
    this.position = position;
  }
  
  public final void onClick(View view) {
    adapter.showDeleteDialog(adapter.context, favorite.name, favorite.id, position);
    }
}
