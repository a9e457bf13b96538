/*
 * Turns a list of ChannelItem entries into rows with icon, title and description, reusing row
 * views through a ButtonHolder. A tap on a row's info area reaches a PersonItemClickListener,
 * which passes the item's column to the PersonSelectListener given at construction. getItem
 * returns null and getItemId returns 0 for every row, so neither identifies a row.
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
import com.sohu.ting.playlist.holder.ButtonHolder;
import com.sohu.ting.model.ChannelItem;

import java.util.List;

/**
 * Shows the personal menu rows. Each row's icon resource comes from the item's iconResId field.
 */
public final class PersonListAdapter extends BaseAdapter {

    /**
     * Read by PersonItemClickListener on each click.
     */
    PersonSelectListener listener;
    private List items;
    private LayoutInflater inflater;

    public PersonListAdapter(Context context, List list, PersonSelectListener personselectlistener) {
        inflater = LayoutInflater.from(context);
        items = list;
        listener = personselectlistener;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        ChannelItem item = (ChannelItem)items.get(position);
        ButtonHolder holder;
        // A row view is inflated only when no recycled view is offered. The holder kept as the
        // view's tag saves the findViewById lookups when the view is reused.
        if(view == null)
        {
            holder = new ButtonHolder();
            view = inflater.inflate(R.layout.person_listview_item, null);
            holder.iconView = (ImageView)view.findViewById(R.id.person_item_icon);
            holder.labelView = (TextView)view.findViewById(R.id.person_item_title);
            holder.valueView = (TextView)view.findViewById(R.id.person_item_message);
            view.setTag(holder);
        }else
        {
            holder = (ButtonHolder)view.getTag();
        }
        // The click listener is bound on every call, so a reused row reports the item it shows.
        LinearLayout personLinearLayout = (LinearLayout) view.findViewById(R.id.person_item_info);
        personLinearLayout.setOnClickListener(new PersonItemClickListener(this, item));
        holder.iconView.setImageResource(item.iconResId);
        holder.labelView.setText(item.title);
        holder.valueView.setText(item.description);
        return view;
    }

}
