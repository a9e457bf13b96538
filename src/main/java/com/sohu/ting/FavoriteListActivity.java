/*
 * Favorites screen. onCreate shows an edit toggle button, wires the back button, shows the
 * progress bar, and submits a favorite-books request with a FavoriteListHandler. showFavorites
 * builds the list with a FavoriteListAdapter, whose item clicks go to FavoriteBookClickListener,
 * and sizes the container to the list. resizeList re-applies that sizing later from the same
 * container, list and adapter.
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
import android.widget.TextView;

import com.sohu.ting.adapter.FavoriteListAdapter;

import java.util.List;

/**
 * 收藏列表
 */
public class FavoriteListActivity extends BaseActivity
{
    private LayoutInflater inflater;
    private LinearLayout container;
    ListView listView;
    private Handler handler = new FavoriteListHandler(this);

    FavoriteListAdapter adapter;

    ProgressBar progressBar;

    /**
     * Stores container, listView and adapter in fields because resizeList reuses them. The height
     * is the list height alone, with no header added. Each call adds another ListView to
     * panelContent.
     */
    public final void showFavorites(List favorites)
    {
        container = (LinearLayout) findViewById(R.id.panelContent);
        listView = (ListView) inflater.inflate(R.layout.play_listview,null);
        container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        adapter = new FavoriteListAdapter(this, favorites, new FavoriteBookClickListener(this));
        listView.setAdapter(adapter);

        int resizeHeight = adapter.measureListHeight(listView.getDividerHeight());

        ViewGroup.LayoutParams audioListParams = container.getLayoutParams();
        audioListParams.height = resizeHeight;
        container.setLayoutParams(audioListParams);

    }

    /**
     * Works only after showFavorites has run, because it reads the fields set there. It
     * re-measures from the adapter's current rows, so the container shrinks or grows as the list's
     * contents change.
     */
    public final void resizeList()
    {
        int height = adapter.measureListHeight(listView.getDividerHeight());
        ViewGroup.LayoutParams audioListParams = container.getLayoutParams();
        audioListParams.height = height;
        container.setLayoutParams(audioListParams);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritelist);

		TextView title = (TextView) findViewById(R.id.login_title_bar_text);
		title.setText(R.string.personfavorite);

        // The button with id button1 is hidden in the layout's default state and becomes visible
        // only here. Its clicks go to FavoriteToggleListener.
        ImageButton editButton = (ImageButton) findViewById(R.id.button1);
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(new FavoriteToggleListener(this));

        ImageButton backButton = (ImageButton) findViewById(R.id.login_back_btn);
		backButton.setOnClickListener(new FavoriteBackListener(this));

        inflater = LayoutInflater.from(this);
        progressBar = (ProgressBar)findViewById(R.id.panelProgress);
        // The progress bar is made visible before the request is submitted with this activity's
        // handler.
        progressBar.setVisibility(View.VISIBLE);
        TingApplication.getInstance().getNetService().submitFavoriteBooksTask(handler);

	}

}
