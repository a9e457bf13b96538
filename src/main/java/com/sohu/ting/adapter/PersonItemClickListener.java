/*
 * Row click handler for PersonListAdapter. It passes the bound ChannelItem's column to the
 * adapter's PersonSelectListener, which decides what the row opens.
 */
package com.sohu.ting.adapter;

import android.view.View;

import com.sohu.ting.model.ChannelItem;

final class PersonItemClickListener implements View.OnClickListener {

    final PersonListAdapter adapter;
    private final ChannelItem item;

    PersonItemClickListener(PersonListAdapter personlistadapter, ChannelItem channelitem) {
        this.adapter = personlistadapter;
        this.item = channelitem;
    }

    public final void onClick(View view) {
        this.adapter.listener.onPersonSelected(this.item.column);
    }

}
