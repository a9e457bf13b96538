/*
 * Shows a list of apps. onCreate sets the title and back button, then submits an app-list request
 * to the application's net service with an AppListHandler bound to this activity. showAppList
 * places a full-size ListView, backed by AppListAdapter over the given list, into applist_layout.
 */
package com.sohu.ting;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ting.adapter.AppListAdapter;

import java.util.List;

public class AppListActivity extends BaseActivity {

	private Handler handler = new AppListHandler(this);

	private TextView titleText;
	ProgressBar progressBar;
	private LayoutInflater inflater;
	/**
	 * Each call inflates a new ListView and adds it to applist_layout, so a second call stacks
	 * another list on the first.
	 */
	public final void showAppList(List apps)
	{
		RelativeLayout container = (RelativeLayout) findViewById(R.id.applist_layout);
		ListView applist  = (ListView) inflater.inflate(R.layout.applist_listview,null);
		container.addView(applist, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		AppListAdapter adapter = new AppListAdapter(applist, AppListActivity.this, apps);
		applist.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applist);
		progressBar = (ProgressBar)findViewById(R.id.panelProgress);

		titleText = (TextView)findViewById(R.id.login_title_bar_text);
		titleText.setText(R.string.menuapp);

		ImageButton backButton = (ImageButton) findViewById(R.id.login_back_btn);
		backButton.setOnClickListener(new AppListBackClickListener(this));

		// The inflater is assigned before the request is submitted, because showAppList depends on
		// it.
		inflater = LayoutInflater.from(this);
		TingApplication.getInstance().getNetService().submitAppListTask(handler);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
