/*
 * Shows a book's chapters as rows with the name, a time label plus duration, and an arrow or blank
 * icon. Rows whose chapter has a non-empty soundUrl get a ChapterItemClickListener for their
 * position. Other rows get ChapterNoLinkListener, which shows the not-published dialog.
 * measureListHeight builds every row off-screen to total the list's height.
 */
package com.sohu.ting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ting.R;
import com.sohu.ting.playlist.holder.ThumbHolder;
import com.sohu.ting.model.Chapter;

import java.util.List;

public final class ChapterListAdapter extends BaseAdapter {

    public int mode;
    Context context;
    ItemSelectListener listener;
    private List chapters;
    private LayoutInflater inflater;

    public ChapterListAdapter(Context context1, List list, ItemSelectListener itemselectlistener) {
        mode = 0;
        inflater = LayoutInflater.from(context1);
        chapters = list;
        listener = itemselectlistener;
        context = context1;
    }

    public final int getCount() {
        return chapters.size();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        Chapter chapter = (Chapter)chapters.get(position);
        String soundUrl = chapter.soundUrl;
        ThumbHolder holder;
        if(view == null)
        {
            holder = new ThumbHolder();
            view = inflater.inflate(R.layout.bookchapter_listview_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.book_chapter_title);
            holder.subtitleView = (TextView)view.findViewById(R.id.book_chapter_time_long);
            holder.coverView = (ImageView)view.findViewById(R.id.bookchapter_item_icon);
            view.setTag(holder);
        }else
        {
            holder = (ThumbHolder)view.getTag();
        }
        // The click target is chosen on every call, from the chapter the row shows.
        LinearLayout chapterLinearLayout = (LinearLayout) view.findViewById(R.id.bookchapterlistitem);
        // Null and "" both count as no link. The same test picks the icon below, so the arrow
        // marks exactly the rows that get a ChapterItemClickListener.
        if(soundUrl != null && !soundUrl.equals(""))
            chapterLinearLayout.setOnClickListener(new ChapterItemClickListener(this, position));
        else
            chapterLinearLayout.setOnClickListener(new ChapterNoLinkListener(this));
        holder.titleView.setText(chapter.name);
        String timeLabel = context.getString(R.string.time_label);
        // The label string is fetched on every call and joined to the duration by plain
        // concatenation, with no separator added.
        holder.subtitleView.setText(timeLabel + chapter.duration);
        if(soundUrl != null && !soundUrl.equals(""))
            holder.coverView.setImageResource(R.drawable.person_arrow);
        else
            holder.coverView.setImageResource(R.drawable.transparent);
        return view;
    }

    /**
     * Returns the summed pixel height of all rows plus one gap between each adjacent pair. For
     * example, three rows measuring 60 px with gap 2 give 180 + 2*2 = 184.
     */
    public final int measureListHeight(int gap) {
        int size = getCount();
        int listHeight = 0;
        for(int i = 0; i < size; i++)
        {
            // A fresh row is inflated for each item (no convertView) and measured with MeasureSpec
            // 0, that is UNSPECIFIED, so each row reports its natural height.
            View view = getView(i, null, null);
            view.measure(0, 0);
            listHeight += view.getMeasuredHeight();
        }

        return listHeight + gap * (getCount() - 1);
    }

}
