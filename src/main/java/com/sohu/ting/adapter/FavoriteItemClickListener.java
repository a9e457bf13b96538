/*
 * Row click handler for the favorites list. It reports the bound book's id and name to the
 * adapter's BookSelectListener, which decides what happens next.
 */
package com.sohu.ting.adapter;

import android.view.View;

import com.sohu.ting.model.BookInfo;

final class FavoriteItemClickListener implements View.OnClickListener {

    final FavoriteListAdapter adapter;
    private final BookInfo favorite;

    FavoriteItemClickListener(FavoriteListAdapter favoritelistadapter, BookInfo bookinfo) {
        this.adapter = favoritelistadapter;
        this.favorite = bookinfo;
    }
    public final void onClick(View view) {
            this.adapter.listener.onBookSelected(this.favorite.id, this.favorite.name);
        }
}
