/*
 * Plain holder of label and value text views plus one icon view.
 */
package com.sohu.ting.playlist.holder;

import android.widget.ImageView;
import android.widget.TextView;

public final class ButtonHolder {

    public TextView labelView;
    public TextView valueView;
    public ImageView iconView;
}
