/*
 * Fills a ListView with AdInfo rows showing label, description and icon; a row click opens the
 * item's download URL through AppItemClickListener. Icons come from a static, URL-keyed cache of
 * soft references that every instance shares. On a miss, DrawableLoader fetches the icon at the
 * configured size, and AppIconCallback later fills the cache and the matching row.
 */
package com.sohu.ting.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.ting.R;
import com.sohu.ting.playlist.holder.CoverHolder;
import com.sohu.ting.http.DrawableLoader;
import com.sohu.ting.model.AdInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public final class AppListAdapter extends BaseAdapter {

    /**
     * The first constructor creates it. Soft references let the runtime reclaim icons under memory
     * pressure, after which get() returns null and the icon is loaded again.
     */
    static HashMap iconCache;
    Context context;
    private int iconSize[];
    private List items;
    ListView listView;
    private LayoutInflater inflater;

    public AppListAdapter(ListView listview, Context context1, List list) {
        listView = listview;
        inflater = LayoutInflater.from(context1);
        items = list;
        context = context1;
        if(iconCache == null)
            iconCache = new HashMap();
        // Width and height for loaded icons come from a resource array. An array without exactly
        // two entries falls back to 100 by 100.
        iconSize = context.getResources().getIntArray(R.array.app_list_icon);
        if(iconSize.length != 2)
            iconSize = (new int[] {
                100, 100
            });
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        AdInfo aditem = (AdInfo)items.get(position);
        CoverHolder holder;
        if(view == null) {
            holder = new CoverHolder();
            view = inflater.inflate(R.layout.app_listview_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.app_name);
            holder.subtitleView = (TextView)view.findViewById(R.id.app_desc);
            holder.coverView = (ImageView)view.findViewById(R.id.app_item_icon);
            view.setTag(holder);
        }else
        {
            holder = (CoverHolder)view.getTag();
        }
        // The click listener is bound on every call, so a reused row opens the item it shows.
        LinearLayout appLinearLayout = (LinearLayout) view.findViewById(R.id.applistitem);
        appLinearLayout.setOnClickListener(new AppItemClickListener(this, aditem));
        holder.titleView.setText(aditem.label);
        holder.subtitleView.setText(aditem.description);

        final String iconUrl = aditem.imageUrl;
        // The icon view is tagged with its URL before any load so AppIconCallback can find this
        // row later. A recycled row retagged with another URL is no longer found for the old one.
        holder.coverView.setTag(iconUrl);
        Drawable drawable = null;
        // A present key can still give null once the referent has been cleared, and that counts as
        // a miss.
        if(iconCache.containsKey(iconUrl))
        {
            SoftReference srf = (SoftReference)iconCache.get(iconUrl);
            drawable = (Drawable)srf.get();
        }
        if(drawable != null) {
            holder.coverView.setImageDrawable(drawable);
        } else {
            DrawableLoader.loadDrawable(iconSize[0], iconSize[1], iconUrl, new AppIconCallback(this));
        }
        return view;
    }

}
