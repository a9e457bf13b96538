/*
 * Help page shown in a WebView with JavaScript and built-in zoom enabled. Page events go to a
 * HelpWebViewClient and a HelpChromeClient, both bound to this activity. onResume sets the title
 * and loads the help URL taken from resources, so the page reloads each time the screen comes to
 * the front.
 */
package com.sohu.ting;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HelpActivity extends BaseActivity
{
	private TextView titleText;
	WebView webView;

	ProgressBar progressBar;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		webView = (WebView) findViewById(R.id.sub_webview);
		progressBar = (ProgressBar)findViewById(R.id.panelProgress);

		titleText = (TextView) findViewById(R.id.login_title_bar_text);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webSettings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new HelpWebViewClient(this));

        webView.setWebChromeClient(new HelpChromeClient(this));
		ImageButton backButton = (ImageButton) findViewById(R.id.login_back_btn);
		backButton.setOnClickListener(new HelpBackListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the intent that first created the
		// activity.
		setIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        // The URL comes from the application's resources and is loaded on every resume, not once
        // in onCreate.
        String url = TingApplication.getInstance().getResources().getString(R.string.helpurl);
		titleText.setText(R.string.menuhelp);
		webView.loadUrl(url);
	}
}
