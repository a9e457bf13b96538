/*
 * Lists favorite books with name, author and an action button whose look depends on mode: 0 shows
 * an arrow, and any other value shows a delete button wired to FavoriteDeleteListener. Row taps
 * reach the BookSelectListener through FavoriteItemClickListener. Deletion runs through
 * showDeleteDialog, whose OK button hands the book id and position to DeleteConfirmListener, which
 * edits favorites and refreshes this adapter.
 */
package com.sohu.ting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ting.R;
import com.sohu.ting.TingApplication;
import com.sohu.ting.playlist.holder.PlayerHolder;
import com.sohu.ting.model.BookInfo;
import com.sohu.ting.widget.AlertDialogBuilder;

import java.util.List;

public final class FavoriteListAdapter extends BaseAdapter {
  
    /**
     * Public so FavoriteToggleListener can flip it between 0 and 1. A change shows only once the
     * rows are rebuilt.
     */
    public int mode;
    Context context;
    /**
     * Shared with DeleteConfirmListener, which removes entries from it by position.
     */
    List favorites;
    BookSelectListener listener;
    private LayoutInflater inflater;

    public FavoriteListAdapter(Context context1, List list, BookSelectListener bookselectlistener) {
        mode = 0;
        inflater = LayoutInflater.from(context1);
        favorites = list;
        listener = bookselectlistener;
        context = context1;
    }

    public final int getCount() {
        return favorites.size();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        BookInfo book = (BookInfo)favorites.get(position);
        PlayerHolder holder;
        if(view == null)
        {
            holder = new PlayerHolder();
            view = inflater.inflate(R.layout.favorite_listview_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.favorite_book_name);
            holder.infoView = (TextView)view.findViewById(R.id.favorite_author);
            holder.actionButton = (ImageButton)view.findViewById(R.id.person_item_icon);
            view.setTag(holder);
        }else
        {
            holder = (PlayerHolder)view.getTag();
        }
        // The row's click listener is bound on every call, so a reused row opens the book it shows.
        LinearLayout favoriteLinearLayout = (LinearLayout) view.findViewById(R.id.favoritelistitem);
        favoriteLinearLayout.setOnClickListener(new FavoriteItemClickListener(this, book));
        holder.titleView.setText(book.name);
        // A missing author is shown as a single space after the label.
        String authorInfo = TingApplication.getInstance().getString(R.string.author) + (book.author != null ? book.author : " ");
        holder.infoView.setText(authorInfo);
        if(mode == 0) {
            holder.actionButton.setImageResource(R.drawable.person_arrow);
        } else{
            holder.actionButton.setImageResource(R.drawable.delete_button);
            holder.actionButton.setOnClickListener(new FavoriteDeleteListener(this, book, position));
        }
        return view;
    }

    /**
     * Builds the confirmation dialog with the book name formatted into the message. Cancel only
     * dismisses it, while OK deletes the favorite with this id and removes this position from the
     * list.
     */
    public final void showDeleteDialog(Context context1, String name, int id, int position) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(context1);
        dialog.setTitle(R.string.delete_favorite);
        String msg = context1.getString(R.string.delete_favorite_message, new Object[] {name});
        dialog.setMessage(msg).prepare();
        dialog.setNegativeButton(R.string.cancel_button, new DeleteCancelListener(this));
        dialog.setPositiveButton(R.string.ok_button, new DeleteConfirmListener(this, id, position)).show();
    }

    /**
     * Works like ChapterListAdapter.measureListHeight: each row is built fresh, measured
     * UNSPECIFIED and summed, then a gap is added for each of the count - 1 spaces. For example, 4
     * rows of 50 px with gap 3 give 200 + 9 = 209.
     */
    public final int measureListHeight(int gap) {
        int size = getCount();
        int listHeight = 0;
        for(int i = 0; i < size; i++)
        {
            View view = getView(i, null, null);
            view.measure(0, 0);
            listHeight += view.getMeasuredHeight();
        }

        return listHeight + gap * (getCount() - 1);
    }
}
