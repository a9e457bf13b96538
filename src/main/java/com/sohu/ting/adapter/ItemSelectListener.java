/*
 * Callback that takes a list index; ChapterListAdapter keeps one as its listener.
 */
package com.sohu.ting.adapter;

public interface ItemSelectListener {
    void onItemSelected(int index);
}
