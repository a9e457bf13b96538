/*
 * Handles an icon fetched for AppListAdapter. It stores the drawable as a soft reference under its
 * URL and shows it in the row whose icon view still carries that URL tag.
 */
package com.sohu.ting.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sohu.ting.http.DrawableCallback;

import java.lang.ref.SoftReference;

final class AppIconCallback implements DrawableCallback {
    final AppListAdapter adapter;

    AppIconCallback(AppListAdapter applistadapter) {
        this.adapter = applistadapter;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String url) {
        // A null result is not cached, so a later getView asks for the icon again.
        if(drawable != null) {
            SoftReference srf = new SoftReference(drawable);
            AppListAdapter.iconCache.put(url, srf);
            ImageView imageView = (ImageView)adapter.listView.findViewWithTag(url);
            if(imageView != null)
                imageView.setImageDrawable(drawable);
        }
    }
}
