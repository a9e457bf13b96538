/*
 * Callback that PersonItemClickListener calls with a tapped row's ChannelItem column.
 */
package com.sohu.ting.adapter;

public interface PersonSelectListener {
    void onPersonSelected(int column);
}
