/*
 * Click handler for chapters without a sound URL. It shows the not-published dialog through
 * DialogUtils, using the adapter's context.
 */
package com.sohu.ting.adapter;

import android.view.View;

import com.sohu.ting.http.DialogUtils;

final class ChapterNoLinkListener implements View.OnClickListener {

    final ChapterListAdapter adapter;

    ChapterNoLinkListener(ChapterListAdapter chapterlistadapter) {
        this.adapter = chapterlistadapter;
    }

    public final void onClick(View view) {
        DialogUtils.showNotPublishDialog(adapter.context);
    }
}
