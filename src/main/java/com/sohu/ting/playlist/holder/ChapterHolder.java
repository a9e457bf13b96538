/*
 * Caches one chapter row's name and duration views so PlaylistAdapter can rebind them.
 */
package com.sohu.ting.playlist.holder;

import android.widget.TextView;

public final class ChapterHolder {
    /** 名称 */
    public TextView nameView;
    /** 时间 */
    public TextView timeView;
}
