/*
 * On a tap, adds the shown book to the favorites or removes it, and updates the like button and a
 * toast to match. Removal goes only through FavoriteCache. Adding stores the book's record if it
 * is missing, writes the favorite and adds the id to FavoriteCache's id collection. It then
 * broadcasts APPFAVORITE, which PlayBroadcastReceiver turns into uiHandler message 5.
 */
package com.sohu.ting;

import android.database.Cursor;
import android.view.View;

import com.sohu.ting.db.cache.BookCache;
import com.sohu.ting.db.cache.FavoriteCache;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.model.BookInfo;

final class PlayFavoriteListener implements View.OnClickListener {
  
  final PlayActivity activity;

  PlayFavoriteListener(PlayActivity playactivity) {
    this.activity = playactivity;
  }

  /**
   * Toggles the book the player shows in and out of the favorites: in chapter mode the book it was
   * handed, else the current book. Nothing happens when no book is playing.
   */
  public final void onClick(View btnView) {
        BookInfo book = activity.shownBook();
          if(book != null) {
            final int bookId = book.id;
            if(FavoriteCache.isFavorite(activity, bookId))
            {
              FavoriteCache.removeFavorite(activity, bookId);
              this.activity.likeButton.setImageResource(R.drawable.unlike_button);
        AppUtils.showToast(R.string.del_favorite);
            } else
            {
        BookCache bookCache = new BookCache(activity);
        bookCache.open();
              Cursor cursor = bookCache.queryBook(bookId);
              // A null or empty cursor means the book has no cached record yet, so the record is
              // written before the favorite row that refers to its id.
              if(cursor == null || cursor.getCount() <= 0)
          {
          bookCache.insertBook(book);
              }
        if(cursor != null)
          cursor.close();
              bookCache.insertFavorite(bookId);
              bookCache.close();
              // Besides the database row, the id also goes into the collection that
              // FavoriteCache.getFavoriteIds returns.
              FavoriteCache.getFavoriteIds(activity).add(Integer.valueOf(bookId));
              TingApplication.getInstance().sendAppBroadcast("com.sohu.ting.intent.APPFAVORITE");
              this.activity.likeButton.setImageResource(R.drawable.like_button);
        AppUtils.showToast(R.string.add_favorite);
            }
          }
    }
}
