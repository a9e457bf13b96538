/*
 * Click handler that PlaylistAdapter sets on each chapter row. It fixes the book and chapter
 * positions when the row is bound, but reads the adapter's channelId and listener only when the
 * tap happens.
 */
package com.sohu.ting.adapter;

import android.view.View;

final class ChapterClickListener implements View.OnClickListener {

    final PlaylistAdapter adapter;
    private final int bookPosition;
    private final int chapterPosition;

    ChapterClickListener(PlaylistAdapter adapter, int bookPosition, int chapterPosition) {
        this.adapter = adapter;
        this.bookPosition = bookPosition;
        this.chapterPosition = chapterPosition;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onChapterClick(this.adapter.channelId, bookPosition, chapterPosition);
    }
}
