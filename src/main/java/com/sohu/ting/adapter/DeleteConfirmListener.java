/*
 * Confirm button of the favorite delete dialog. It removes the favorite through FavoriteCache,
 * drops the entry at index from the adapter's list and refreshes the list. It then has
 * FavoriteListActivity resize the list and closes the dialog. The adapter's context must be that
 * activity for the cast to succeed.
 */
package com.sohu.ting.adapter;

import android.content.DialogInterface;

import com.sohu.ting.FavoriteListActivity;
import com.sohu.ting.db.cache.FavoriteCache;

/**
 * Takes the book id and the list position, in the order used in showDeleteDialog.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final FavoriteListAdapter adapter;
    private final int bookId;
    private final int index;

    DeleteConfirmListener(FavoriteListAdapter favoritelistadapter, int bookId, int index) {
        this.adapter = favoritelistadapter;
        this.bookId = bookId;
        this.index = index;
    }
    public final void onClick(DialogInterface dialoginterface, int i) {
        FavoriteCache.removeFavorite(this.adapter.context, this.bookId);
        this.adapter.favorites.remove(this.index);
        this.adapter.notifyDataSetChanged();
        ((FavoriteListActivity)this.adapter.context).resizeList();
        dialoginterface.dismiss();
    }
}
