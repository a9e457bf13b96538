/*
 * Receives a tapped chapter's channel id, book row and chapter index.
 */
package com.sohu.ting.adapter;

public interface ChapterClickCallback {

    void onChapterClick(int channelId, int bookPosition, int chapterPosition);
}
