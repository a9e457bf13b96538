/*
 * Ties the help page's progress bar to WebView load progress. When progress reaches 100 it removes
 * the bar and reveals the page.
 */
package com.sohu.ting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpChromeClient extends WebChromeClient {
  final HelpActivity activity;

  HelpChromeClient(HelpActivity helpactivity) {
    this.activity = helpactivity;
  }
  
  public final void onProgressChanged(WebView webview, int newProgress) {
        // Only an INVISIBLE bar is shown again. After a finished load the bar is GONE, so later
        // loads leave it hidden.
        if(newProgress < 100 && activity.progressBar.getVisibility() == View.INVISIBLE) {
          activity.progressBar.setVisibility(View.VISIBLE);
        } else if(newProgress == 100) {
              activity.progressBar.setVisibility(View.GONE);
              activity.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webview, newProgress);
    }
}
