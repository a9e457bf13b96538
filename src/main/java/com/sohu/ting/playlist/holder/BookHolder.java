/*
 * Caches a book row's title view and one ChapterHolder per chapter view.
 */
package com.sohu.ting.playlist.holder;

import android.widget.TextView;

import java.util.List;

public final class BookHolder {

    /** 名称 */
    public TextView nameView;
    /** 章节 */
    public List chapters;
}
