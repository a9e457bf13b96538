/*
 * When a book is reported as selected, it starts BookChapterListActivity from the favorites
 * activity. The book's id is passed as the "bookId" extra and its title as the "bookName" extra.
 */
package com.sohu.ting;

import android.content.Intent;

import com.sohu.ting.adapter.BookSelectListener;

final class FavoriteBookClickListener implements BookSelectListener {
  final FavoriteListActivity activity;

  FavoriteBookClickListener(FavoriteListActivity favoritelistactivity) {
    this.activity = favoritelistactivity;
  }
  
  @Override
  public final void onBookSelected(int id, String title) {
    final Intent intent = new Intent(activity, BookChapterListActivity.class);
       intent.putExtra("bookId", id);
       intent.putExtra("bookName", title);
       activity.startActivity(intent);
    }
}
