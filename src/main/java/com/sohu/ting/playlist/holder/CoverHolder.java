/*
 * Plain holder of title and subtitle text views plus one cover image.
 */
package com.sohu.ting.playlist.holder;

import android.widget.ImageView;
import android.widget.TextView;

public final class CoverHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView coverView;
}
