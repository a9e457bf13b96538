/*
 * Negative button of the favorite delete dialog. It only dismisses the dialog and leaves the
 * favorite and the list untouched.
 */
package com.sohu.ting.adapter;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final FavoriteListAdapter adapter;
    DeleteCancelListener(FavoriteListAdapter favoritelistadapter) {
        this.adapter = favoritelistadapter;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
