package com.sohu.ting.adapter;

import android.view.View;

/**
 * Hands the row position of a published chapter to the adapter's ItemSelectListener.
 */
final class ChapterItemClickListener implements View.OnClickListener {

    final ChapterListAdapter adapter;
    private final int position;

    /**
     * The position is held per listener, so a reused row needs a fresh listener to report the item
     * it now shows.
     */
    ChapterItemClickListener(ChapterListAdapter chapterlistadapter, int position) {
        this.adapter = chapterlistadapter;
        this.position = position;
    }

    public final void onClick(View view) {
        this.adapter.listener.onItemSelected(this.position);
    }
}
