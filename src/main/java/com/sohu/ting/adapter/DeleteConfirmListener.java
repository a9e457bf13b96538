package com.sohu.ting.adapter;

import android.content.DialogInterface;

import com.sohu.ting.FavoriteListActivity;
import com.sohu.ting.db.cache.FavoriteCache;

/**
 * The position field receives the book id and the index field receives the list position,
 * following the order used in showDeleteDialog.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final FavoriteListAdapter adapter;
    private final int position;
    private final int index;

    DeleteConfirmListener(FavoriteListAdapter favoritelistadapter, int i, int j) {
        this.adapter = favoritelistadapter;
        this.position = i;
        this.index = j;
    }
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Removes the stored favorite by book id, then removes the row at its list index.
        FavoriteCache.removeFavorite(this.adapter.context, this.position);
        this.adapter.favorites.remove(this.index);
        this.adapter.notifyDataSetChanged();
        ((FavoriteListActivity)this.adapter.context).resizeList();
        dialoginterface.dismiss();
    }
}
