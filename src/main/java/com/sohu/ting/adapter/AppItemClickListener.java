package com.sohu.ting.adapter;

import android.view.View;

import com.sohu.ting.http.AppUtils;
import com.sohu.ting.model.AdInfo;

/**
 * Opens the item's download URL. Its description is shown as the row subtitle.
 */
final class AppItemClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    private final AdInfo item;

    AppItemClickListener(AppListAdapter applistadapter, AdInfo aditem) {
        this.adapter = applistadapter;
        item = aditem;
    }

    public final void onClick(View view) {
        String url = this.item.downloadUrl;
        AppUtils.openUrl(this.adapter.context, url);
    }
}
