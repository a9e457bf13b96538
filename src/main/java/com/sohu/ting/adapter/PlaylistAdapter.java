/*
 * Builds one list row per book, and each row holds one inflated chapter view per chapter. Chapter
 * taps are reported to a ChapterClickCallback together with the adapter's channel id. getView
 * caches the views in a BookHolder tag and reuses a recycled row only when its chapter count
 * matches the book. measureTotalHeight calls getView itself to size the whole list. Items are a
 * raw List cast to BookInfo, so every element must be a BookInfo.
 */
package com.sohu.ting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ting.R;
import com.sohu.ting.playlist.holder.BookHolder;
import com.sohu.ting.playlist.holder.ChapterHolder;
import com.sohu.ting.model.BookInfo;
import com.sohu.ting.model.Chapter;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The list reference is kept as given, not copied; setData swaps it.
     */
    private List items;

    ChapterClickCallback listener;

    /**
     * ChapterClickListener reads this at click time, so a setData after binding changes the
     * channel that older rows report.
     */
    int channelId;

    /**
     * @param dividerPix  分割线高度
     * @return 表格总高度
     */
    public final int measureTotalHeight(int dividerPix) {
        // Sums the measured row heights plus one divider between each pair of rows: three rows of
        // 40px with a 2px divider give 120 + 2*2 = 124. With no items the result is -dividerPix.
        int height = 0;
        for (int i = 0, size = getCount(); i < size; i++) {
            // A null convertView forces a freshly inflated row for every position instead of
            // measuring the visible rows.
            View view = getView(i, null, null);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED on both axes, so each row reports its
            // natural size.
            view.measure(0, 0);
            height += view.getMeasuredHeight();
        }
        height += (getCount() - 1) * dividerPix;
        return height;
    }

    public PlaylistAdapter(Context context, List books, int channelId,
                    ChapterClickCallback listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = books;
        this.channelId = channelId;
        this.listener = listener;
    }

    /**
     * Replaces only the list reference and the channel; this method does not refresh any view.
     */
    public void setData(int channelId, List books) {
        this.items = books;
        this.channelId = channelId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, and getItemId always returns 0; rows are identified only by
        // position, as ChapterClickListener does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BookHolder holder = null;
        BookInfo book = (BookInfo) items.get(position);

        // a reused row is rebuilt unless it holds as many chapter views as this book has chapters
        if (convertView == null || ((BookHolder) convertView.getTag()).chapters.size() != book.chapters.size()) {

            holder = new BookHolder();

            // Inflating with a null root means the root layout params from the row XML are not
            // applied.
            convertView = inflater.inflate(R.layout.play_listview_item, null);
            // bookview
            LinearLayout bookItemView = (LinearLayout) convertView
                            .findViewById(R.id.playlistitem);
            holder.nameView = (TextView) convertView
                            .findViewById(R.id.book_name);

            // Appends one chapter view per chapter under the playlistitem layout at full width, so
            // a book with 5 chapters gains 5 child rows.
            int count = book.chapters.size();
            holder.chapters = new ArrayList<ChapterHolder>();
            // create views for book chapters
            for (int i = 0; i < count; i++) {
                // chapter in book
                ChapterHolder cHolder = new ChapterHolder();
                LinearLayout chapterView = (LinearLayout) inflater.inflate(
                                R.layout.play_listview_item_chapter,
                                null);
                cHolder.nameView = (TextView) chapterView
                                .findViewById(R.id.chapter_name);
                cHolder.timeView = (TextView) chapterView
                                .findViewById(R.id.chapter_time);
                // add chapterview to bookview
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                bookItemView.addView(chapterView, params);
                // add info to chapter list
                holder.chapters.add(cHolder);
            }

            // The tag keeps the holder, so the size check above can compare chapter counts when
            // the row is reused.
            convertView.setTag(holder);
        } else {
            holder = (BookHolder) convertView.getTag();
        }
        // bind holder
        List chapters = book.chapters;
        holder.nameView.setText(book.name);
        List chapterHolders = holder.chapters;

        // 为每章节添加内容
        int count = 0;
        // Binds min(chapters, holders) entries; after the rebuild check both sizes are equal, so
        // this is the chapter count.
        if (chapters.size() > chapterHolders.size()) {
            count = chapterHolders.size();
        } else {
            count = chapters.size();
        }
        // Each bind sets a new ChapterClickListener on the name view's parent, which must be a
        // LinearLayout. This way a recycled row reports its current position and chapter index i.
        for (int i = 0; i < count; i++) {
            ChapterHolder chapterHolder = (ChapterHolder) chapterHolders
                            .get(i);
            Chapter chapter = (Chapter) chapters.get(i);
            if (chapterHolder != null) {
                // 设置数据
                if (chapter == null) {
                    // A null chapter blanks both texts, but its row still gets a click listener.
                    chapterHolder.nameView.setText("");
                    chapterHolder.timeView.setText("");
                } else {
                    chapterHolder.nameView.setText(chapter.name);
                    chapterHolder.timeView.setText(chapter.duration);
                }
                ((LinearLayout) chapterHolder.nameView.getParent())
                                .setOnClickListener(new ChapterClickListener(
                                                this, position, i));
            }
        }

        return convertView;
    }

}
