/*
 * Plain holder of title and info text views plus one action button.
 */
package com.sohu.ting.playlist.holder;

import android.widget.ImageButton;
import android.widget.TextView;

public final class PlayerHolder {

    public TextView titleView;
    public TextView infoView;
    public ImageButton actionButton;
}
