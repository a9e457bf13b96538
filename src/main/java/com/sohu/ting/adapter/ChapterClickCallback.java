package com.sohu.ting.adapter;

public interface ChapterClickCallback {

    void onChapterClick(int groupId, int bookPosition, int chapterPosition);
}
