/*
 * Screen that lists a channel's playlist inside a scroll view. onCreate sets up the views and then
 * posts delayedTask 200 ms later. loadPlayList fills a given container with a playlist for a
 * channel taken from PlaybackManager.channelMap, and grows that container so the whole list shows
 * without the list scrolling by itself.
 */
package com.sohu.ting;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.sohu.ting.adapter.ChapterClickCallback;
import com.sohu.ting.adapter.PlaylistAdapter;
import com.sohu.ting.model.PlaybackManager;

import java.util.List;

public class AllPlayListActivity extends BaseActivity
{
	private Handler handler = new Handler();

	LayoutInflater inflater;
	ProgressBar progressBar;


	Runnable delayedTask = new AllPlayListRefreshTask(this);

	private ChapterClickCallback listener = new AllPlayListChapterCallback(this);

	ScrollView scrollView;
	/**
	 * Measures the container with UNSPECIFIED specs before adding the list, so headerHeight is the
	 * height of its existing content alone. The new height is that header plus the adapter's total
	 * row height, including dividers. For example, a 120 px header and 600 px of rows give the
	 * container a height of 720 px. Each call adds another ListView to the container.
	 */
	public final void loadPlayList(int viewId, int channelId)
	{
		LinearLayout container = (LinearLayout) findViewById(viewId);
		container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final int headerHeight = container.getMeasuredHeight();
		ListView songList  = (ListView) inflater.inflate(R.layout.play_listview,null);
		container.addView(songList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		PlaylistAdapter adapter = new PlaylistAdapter(this, (List) PlaybackManager.channelMap.get(channelId),
				channelId, listener);
		songList.setAdapter(adapter);

		int resizeHeight = adapter.measureTotalHeight(songList.getDividerHeight());

		ViewGroup.LayoutParams audioListParams = container.getLayoutParams();
		audioListParams.height = resizeHeight+headerHeight;
		container.setLayoutParams(audioListParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_play_list);

		inflater = LayoutInflater.from(this);
		progressBar = (ProgressBar)findViewById(R.id.panelProgress);
		scrollView = (ScrollView)findViewById(R.id.scroll);

		ImageButton backButton = (ImageButton) findViewById(R.id.login_back_btn);
		backButton.setOnClickListener(new AllPlayListBackClickListener(this));
		// The refresh task runs on this main-thread handler 200 ms after creation, not inside
		// onCreate itself.
		handler.postDelayed(delayedTask, 200);
	}
}
