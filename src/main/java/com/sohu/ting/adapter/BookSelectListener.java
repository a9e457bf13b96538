/*
 * Callback that receives a chosen book's id and title; FavoriteItemClickListener invokes it.
 */
package com.sohu.ting.adapter;

public interface BookSelectListener {
    void onBookSelected(int bookid, String booktitle);
}
