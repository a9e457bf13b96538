package com.sohu.ting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
  final HelpActivity activity;

  HelpWebViewClient(HelpActivity helpactivity) {
    this.activity = helpactivity;
  }
  /**
   * Loads every link inside this same WebView, so the help page never hands links to another app.
   */
  public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
    webview.loadUrl(url);
       // handled here, so the WebView does not load it a second time
       return true;
    }
}
