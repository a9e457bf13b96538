/*
 * Shows the chapters of one book. onCreate reads bookId and bookName from the intent, shows the
 * progress bar, and submits a channel request for that bookId with a BookChapterListHandler.
 * showChapters builds a ChapterListAdapter whose opens go through BookChapterOpenCallback, and
 * sizes the panel to fit every row. It then works out how far down the first playable chapter lies
 * and posts a BookChapterScrollRunnable to scroll there.
 */
package com.sohu.ting;

import android.content.Intent;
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
import android.widget.TextView;

import com.sohu.ting.adapter.ChapterListAdapter;
import com.sohu.ting.model.BookInfo;
import com.sohu.ting.model.Chapter;

import java.util.Iterator;
import java.util.List;

public class BookChapterListActivity extends BaseActivity
{
    private Handler handler = new BookChapterListHandler(this);

    private LayoutInflater inflater;
    ProgressBar progressBar;
    /**
     * The pixel offset to scroll to. showChapters sets it before the scroll runnable is posted.
     */
    int scrollOffset = 0;
    /**
     * Counts the leading chapters that have no sound URL. It is never reset, so repeated calls to
     * showChapters add to it.
     */
    private int skipCount = 0;

    private ChapterListAdapter adapter;

    /**
     * The container is measured before the list is added, so headerHeight covers only the content
     * above the list. The container height then becomes header plus rows.
     */
    public final void showChapters(List chapters, BookInfo book)
    {
        final LinearLayout container = (LinearLayout) findViewById(R.id.panelContent);
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int headerHeight = container.getMeasuredHeight();
        ListView listview  = (ListView) inflater.inflate(R.layout.play_listview,null);
        container.addView(listview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        adapter = new ChapterListAdapter(this, chapters, new BookChapterOpenCallback(this, book));
        listview.setAdapter(adapter);

        int resizeHeight = adapter.measureListHeight(listview.getDividerHeight());

        ViewGroup.LayoutParams audioListParams = container.getLayoutParams();
        audioListParams.height = resizeHeight + headerHeight;
        container.setLayoutParams(audioListParams);
        int totalCount = adapter.getCount();
        // Stops at the first chapter whose soundUrl is non-null and non-empty. If no chapter has
        // one, skipCount ends equal to the number of chapters.
        for (Iterator iterator = chapters.iterator(); iterator.hasNext(); ) {
            Chapter chapter = (Chapter) iterator.next();
            if (chapter.soundUrl != null && !chapter.soundUrl.equals("")) {
                break;
            }
            skipCount ++;
        }

        // This guard prevents division by zero when there are no chapters.
        if (totalCount > 0) {
            // Rows are assumed to be equal in height, and the multiplication comes before the
            // division to keep integer precision. For example, 1000 px of rows, 20 chapters and 5
            // skipped give 1000*5/20 = 250, and adding a 150 px header gives 400.
            scrollOffset = (resizeHeight * skipCount / totalCount) + headerHeight;

            final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);

            // Posting defers the scroll to the view's message queue, so it runs after the height
            // change requested above.
            scrollView.post(new BookChapterScrollRunnable(this, scrollView));
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookchapterlist);
		Intent intent = getIntent();
		// The book id defaults to 0 when the extra is absent.
		int bookId = intent.getIntExtra("bookId", 0);
		String bookName = intent.getStringExtra("bookName");
		ImageButton backButton = (ImageButton) findViewById(R.id.login_back_btn);
		backButton.setOnClickListener(new BookChapterListBackClickListener(this));

		TextView title = (TextView)findViewById(R.id.login_title_bar_text);
		title.setText(R.string.personfavorite);

		TextView bookNameTextView = (TextView)findViewById(R.id.chapter_list_book_name);
		bookNameTextView.setText(bookName);

		progressBar = (ProgressBar)findViewById(R.id.panelProgress);
		progressBar.setVisibility(View.VISIBLE);
		inflater = LayoutInflater.from(this);
		TingApplication.getInstance().getNetService().submitChannelTask(handler, bookId);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
