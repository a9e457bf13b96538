/*
 * Drives the player screen. Where playback stands is kept in PlaybackManager's static channel,
 * book and chapter indexes: startPlayback writes them, playCurrentChapter shows the current book,
 * chapter, labels and cover, and the player service is then told to play. onResume chooses what to
 * do from the incoming intent: open the favourites list, switch channel, resume the saved record
 * through playOnLaunch while the service is in INIT, or play one chapter of a book handed over in
 * the intent. In chapter mode the activity tracks its own book and chapterPos instead of
 * PlaybackManager. A drop-down panel shows either a channel playlist or the favourites list, with
 * listType recording which, and the cover flips to an album side in two animated halves.
 */
package com.sohu.ting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.ting.adapter.PersonListAdapter;
import com.sohu.ting.adapter.ChapterClickCallback;
import com.sohu.ting.adapter.PlaylistAdapter;
import com.sohu.ting.animation.Rotate3dAnimation;
import com.sohu.ting.animation.easing.EaseMode;
import com.sohu.ting.animation.easing.ExponentialInterpolator;
import com.sohu.ting.db.cache.AdImageCache;
import com.sohu.ting.db.cache.BookCache;
import com.sohu.ting.db.cache.FavoriteCache;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.DialogUtils;
import com.sohu.ting.http.DrawableLoader;
import com.sohu.ting.model.BookInfo;
import com.sohu.ting.model.Chapter;
import com.sohu.ting.model.PlaybackManager;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.prefs.PlaybackSettings;
import com.sohu.ting.service.MusicPlayerService;
import com.sohu.ting.service.PlayerState;
import com.sohu.ting.widget.AlertDialogBuilder;
import com.sohu.ting.widget.Panel;
import com.sohu.ting.widget.ScrollTextView;
import com.sohu.ting.widget.TailNavBar;

import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;

public class PlayActivity extends BaseActivity implements Animation.AnimationListener {
    /**
     * Shared by every rotation that rotateCover builds, so each half of a flip speeds up the same
     * way.
     */
    private static AccelerateInterpolator interpolator = new AccelerateInterpolator();

    /** 播放模式：按频道列表播放 */
    private static final int PLAY_MODE_BY_BOOK = 1;
    /** 播放模式：播放指定书的指定章节 */
    private static final int PLAY_MODE_BY_CHAPTER = 2;

    /**
     * Fetched from the application in onCreate and set to null in onDestroy; starting playback,
     * skipping and the state checks behind the play button and tab taps all go through it.
     */
    MusicPlayerService musicService;
    private BroadcastReceiver playReceiver;
    /**
     * Book passed in by a chapter-player intent in onResume; it is read only while playMode is
     * PLAY_MODE_BY_CHAPTER, indexed by chapterPos.
     */
    BookInfo book;

    /**
     * Decides where the shown book and chapter come from: startPlayback always resets it to book
     * mode, and only the chapter-player branch of onResume sets chapter mode.
     */
    int playMode = PLAY_MODE_BY_BOOK;

    AlertDialogBuilder noNetworkDialog;
    ImageButton playbackToggle;
    private FrameLayout pictureContainer;
    private RelativeLayout coverContainer;
    private LinearLayout albumContainer;
    LinearLayout titleContainer;
    ImageButton likeButton;
    private ImageView bottomAdImage;
    private TextView announcerText;
    private TextView authorText;
    private ImageView songPicture;
    private ProgressBar pictureProgress;
    ProgressBar panelProgress;

    /**
     * 底部的频道切换栏
     */
    TailNavBar tailBar;
    /**
     * 打开播放列表的按钮
     */
    ImageButton listButton;

    Panel topPanel;
    SeekBar seekBar;
    private TextView totalTimeText;
    TextView currentTimeText;
    private ScrollTextView curTitleText;
    private ScrollTextView chapterNameText;

    /**
     * Index into book.chapters in chapter mode; set from the intent in onResume and moved forward
     * by one in onPlayNext.
     */
    volatile int chapterPos;

    /**
     * Counts finished flip animations modulo 4; odd values mark the midpoint of a flip, where the
     * visible side is swapped, and even values a completed flip.
     */
    int flipStep;

    private Animation coverFadeIn;

    Handler uiHandler;

    Runnable progressUpdater;
    /**
     * Cover download in progress, if any; loadCoverImage cancels it when still running before
     * starting the next one, so only the latest book's request stays active.
     */
    FutureTask coverLoadTask;

    ListView songListView;
    PlaylistAdapter adapter;
    ChapterClickCallback chapterClickListener;

    boolean autoPlayPending = false;
    int networkErrorCode;

    /**
     * What the panel list shows: a channel id for that channel's playlist, 4 for the favourites
     * list set up by showLoadingList, and 0 before any list; updateChapterList compares against it
     * to skip reloading the same channel.
     */
    int listType;

    /**
     * Each helper holds a reference to this activity; building them in the constructor means they
     * exist before onCreate registers the receiver and before any code posts to the handler.
     */
    public PlayActivity() {
        playReceiver = new PlayBroadcastReceiver(this);
        chapterClickListener = new PlayChapterCallback(this);
        uiHandler = new PlayMessageHandler(this);
        progressUpdater = new PlayProgressUpdater(this);
    }

    /**
     * 根据书的id找到所在频道并开始播放
     * 
     * @param bookId
     */
    void playBookById(int bookId) {
        // Channels are probed in the order 3, 1, 2. The first channel that holds the book wins;
        // if none matches, playback starts at channel 1, position 0. Tab index = channelId - 1, so
        // channel 3 selects tab 2.
        int channelId;
        int offset = PlaybackManager.indexOfBook(3, bookId);
        if (offset >= 0) {
            channelId = 3;
            startPlayback(channelId, offset, 0);
            tailBar.setSelectedIndex(channelId - 1);
        } else {
            offset = PlaybackManager.indexOfBook(1, bookId);
            if (offset >= 0) {
                channelId = 1;
                startPlayback(channelId, offset, 0);
                tailBar.setSelectedIndex(channelId - 1);
            } else {
                offset = PlaybackManager.indexOfBook(2, bookId);
                if (offset >= 0) {
                    channelId = 2;
                    startPlayback(channelId, offset, 0);
                    tailBar.setSelectedIndex(channelId - 1);
                } else {
                    // No channel holds the book; unlike the other branches, the tab selection is
                    // left unchanged here.
                    channelId = 1;
                    startPlayback(channelId, 0, 0);
                }
            }
        }
    }

    /**
     * 从指定频道、书、章节开始播放。
     * 
     * @param channelId
     * @param bookPos
     * @param chapterPos
     */
    final void startPlayback(int channelId, int bookPos, int chapterPos) {
        // Order matters: the position goes into PlaybackManager's shared static fields first,
        // playCurrentChapter then shows the book and chapter read from them, and only then is the
        // service told to play in book mode. The chapterPos parameter shadows the field of the
        // same name, which this method does not change.
        playMode = PLAY_MODE_BY_BOOK;
        PlaybackManager.channelId = channelId;
        PlaybackManager.bookIndex = bookPos;
        PlaybackManager.chapterIndex = chapterPos;
        this.playCurrentChapter();
        musicService.play(playMode);
    }

    /**
     * 切换到指定频道，暂停状态下只打开列表面板
     * 
     * @param channelId
     * @param bookPos
     * @param chapterPos
     * @param forceShowTab
     */
    final void switchChannel(int channelId, int bookPos, int chapterPos,
            boolean forceShowTab) {
        // Tab index is channelId - 1, e.g. channel 2 selects tab 1.
        int offset = channelId - 1;
        // With forceShowTab true the call is ignored while that tab is already selected; with it
        // false the condition always holds, so an intent arriving through onResume restarts
        // playback even on the current tab.
        if ((tailBar.getSelectedIndex() != offset || !forceShowTab)) {
            tailBar.setSelectedIndex(offset);
            // A paused player reached through a tab tap only opens the panel, without starting
            // playback; every other case starts at the given position.
            if (musicService.state == PlayerState.PAUSE && forceShowTab) {
                if (!topPanel.isOpen()) {
                    topPanel.setOpen(true, true);
                }
            } else {
                this.startPlayback(channelId, bookPos, chapterPos);
            }
            // The list follows the new channel in both branches.
            updateChapterList(channelId);
        }
    }

    /**
     * A null drawable is ignored and the previous cover stays. Otherwise the old bitmap, unless it
     * is the default cover's, is recycled before it is replaced. The fade only runs while the
     * cover side faces the user.
     */
    void showCover(Drawable drawable) {
        if (drawable != null) {
            songPicture.setVisibility(View.VISIBLE);
            pictureProgress.setVisibility(View.INVISIBLE);
            Drawable old = songPicture.getDrawable();
            // the default cover's bitmap is shared with the resources, so it is never recycled
            Bitmap cover = ((BitmapDrawable) getResources().getDrawable(R.drawable.cover)).getBitmap();
            if (old instanceof BitmapDrawable && ((BitmapDrawable) old).getBitmap() != cover) {
                ((BitmapDrawable) old).getBitmap().recycle();
            }
            songPicture.setImageDrawable(drawable);
            if (coverContainer.getVisibility() == View.VISIBLE) {
                songPicture.startAnimation(coverFadeIn);
            }
        }
    }

    /**
     * The book the player shows: in chapter mode the book it was handed, else the current book.
     */
    BookInfo shownBook() {
        return playMode == PLAY_MODE_BY_CHAPTER ? book : PlaybackManager.getCurrentBook();
    }

    /**
     * A null drawable leaves the current ad in place; otherwise the image is shown and a click
     * listener holding httpUrl is attached.
     */
    void showAdImage(Drawable drawable, String httpUrl) {
        if (drawable != null) {
            bottomAdImage.setImageDrawable(drawable);
            bottomAdImage.setOnClickListener(new PlayUrlClickListener(this,
                    httpUrl));
        }
    }

    /**
     * Two independent checks run on every message. While the tab at index 3 is selected, the
     * favourites shelf task is submitted again with uiHandler as its reply target. A message whose
     * what is 6 must carry an Intent in obj; if its bookId extra, read as 0 when absent, equals
     * the current book's id, the like button turns to its unliked image.
     */
    void handleUiMessage(Message message) {
        int what = message.what;
        if (tailBar.getSelectedIndex() == 3) {
            TingApplication.getInstance().getNetService()
                    .submitFavoriteShelfTask(uiHandler);
        }
        if (what == 6
                && ((Intent) message.obj).getIntExtra("bookId", 0) == PlaybackManager
                        .getCurrentBook().id) {
            likeButton.setImageResource(R.drawable.unlike_button);
        }
    }

    /**
     * Hides the spinner shown by showLoadingList and puts list behind a PersonListAdapter with
     * FavoriteOpenCallback for item clicks; listType stays 4, so the next updateChapterList call
     * restores the playlist adapter.
     */
    void showBookList(List list) {
        panelProgress.setVisibility(View.GONE);
        songListView.setAdapter(new PersonListAdapter(this, list,
                new FavoriteOpenCallback(this)));
    }

    /**
     * The request is sized to the picture view's current width and height, both 0 before the first
     * layout pass, and the callback receives the book id along with the result.
     */
    private void loadCoverImage(BookInfo book) {
        String imgUrl = book.imageUrl;
        int bookId = book.id;
        if (coverLoadTask != null) {
            if (!coverLoadTask.isDone()) {
                coverLoadTask.cancel(true);
            }
        }
        coverLoadTask = DrawableLoader.loadDrawable(songPicture.getWidth(),
                songPicture.getHeight(), imgUrl, new PlayCoverCallback(this,
                        bookId));
    }

    /**
     * Fills the title area for book and chapter, then shows the cover: decoded from the BookCache
     * image blob when one is stored, otherwise downloaded, with a book that has no cache row
     * inserted first. A null chapter only hides the picture behind the spinner.
     */
    private void updateBookInfo(BookInfo book, Chapter chapter) {
        if (chapter != null) {
            totalTimeText.setText(chapter.duration);
            curTitleText.setText(book.name);
            curTitleText.reset();
            curTitleText.startScrolling();
            chapterNameText.setText(chapter.name);
            chapterNameText.reset();
            chapterNameText.startScrolling();

            // The announcer and author lines are both rewritten only when description is non-null;
            // the announcer line shows the description after its label.
            if (book.description != null) {
                String tail = this.getResources().getString(
                        R.string.announcer_label)
                        + book.description;
                announcerText.setText(tail);

                String tail2 = this.getResources().getString(
                        R.string.author_label)
                        + book.author;
                authorText.setText(tail2);

            }

            if (book != null) {
                // The like button image mirrors whether FavoriteCache holds this book id, so it is
                // set afresh each time the shown book changes.
                boolean isExist = FavoriteCache.isFavorite(this, book.id);

                if (isExist) {
                    likeButton.setImageResource(R.drawable.like_button);
                } else {
                    likeButton.setImageResource(R.drawable.unlike_button);
                }
            }
            // The old picture is hidden behind the spinner until showCover makes the new one
            // visible, whether it comes from the cache below or from a download.
            if (songPicture.getVisibility() == View.VISIBLE) {
                songPicture.setVisibility(View.INVISIBLE);
                pictureProgress.setVisibility(View.VISIBLE);
            }
            Drawable drawable;
            int length;

            // The cache is opened for this lookup only; the cursor is closed before the cache
            // itself.
            BookCache bookCache = new BookCache(this);
            bookCache.open();
            Cursor cursor1 = bookCache.queryBook(book.id);
            // A row with a null blob is treated like a missing image and downloaded, but is not
            // inserted again.
            if (cursor1 != null && cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                byte[] bytes = cursor1.getBlob(cursor1
                        .getColumnIndex("imagecontent"));

                if (bytes != null) {
                    length = bytes.length;
                    drawable = new BitmapDrawable(BitmapFactory
                            .decodeByteArray(bytes, 0, length));
                    showCover(drawable);

                } else {
                    loadCoverImage(book);
                }
            } else {
                // No row yet: the book is recorded in the cache and its cover downloaded.
                bookCache.insertBook(book);
                loadCoverImage(book);
            }
            if (cursor1 != null) {
                cursor1.close();
            }
            bookCache.close();
        } else {
            songPicture.setVisibility(View.INVISIBLE);
            pictureProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据保存的播放记录开始播放
     */
    final void playOnLaunch() {
        // Picks the start point from the saved record. A record for which AppUtils.isNotToday is
        // false resumes the exact channel, book and chapter, e.g. channel 2, book 5, chapter 3
        // also selects tab 1. A record failing that test but holding a book id finds that book's
        // channel through playBookById, now or after the lists arrive. Anything else starts
        // channel 1 at book 0, chapter 0.
        PlaybackSettings profile = new PlaybackSettings();
        profile.load();
        // Both the channel and the save time must be positive; a record that was never saved or
        // holds zeros falls to the default start.
        if (profile.channelId > 0 && profile.savedTime > 0) {
            long savedTime = profile.savedTime;
            Date timeSave = new Date(savedTime);
            boolean isOldDate = AppUtils.isNotToday(timeSave);
            if (!isOldDate) {
                int channelId = profile.channelId;
                int bookPos = profile.bookIndex;
                int chapterPos = profile.chapterIndex;
                this.startPlayback(channelId, bookPos, chapterPos);
                tailBar.setSelectedIndex(channelId - 1);
            } else {
                if (profile.bookId > 0) {
                    int bookId = profile.bookId;
                    // PlaybackManager.ready decides whether the channel lists can be searched
                    // immediately.
                    if (PlaybackManager.ready) {
                        playBookById(bookId);
                    } else {
                        TingApplication app = TingApplication.getInstance();
                        // Until the lists are ready, the book lookup waits for the LIST_INITED
                        // broadcast. The receiver is registered before the list task is
                        // submitted, so a list that loads at once is not missed, and it is
                        // dropped again when no task was submitted.
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.sohu.ting.intent.LIST_INITED");
                        ListInitReceiver receiver = new ListInitReceiver(
                                this, bookId);
                        this.registerReceiver(receiver, filter);
                        if (app.getNetService().submitChannelListInitTask() == null) {
                            this.unregisterReceiver(receiver);
                        }
                    }
                } else {
                    // A record without a book id gives no book to look up, so playback starts from
                    // the beginning.
                    this.startPlayback(1, 0, 0);
                }
            }
        } else {
            this.startPlayback(1, 0, 0);
        }

    }

    /**
     * 把播放列表切换为指定频道的内容
     * 
     * @param channelId
     */
    final void updateChapterList(int channelId) {
        // No-op until both the list view and the playlist adapter exist, the adapter being built
        // in onListInited, and also when listType already names this channel.
        if (songListView != null && adapter != null) {
            if (listType != channelId) {
                // Leaving the favourites view (listType 4) needs the playlist adapter put back on
                // the list view before its data is replaced.
                if (listType == 4) {
                    songListView.setAdapter(adapter);
                }
                listType = channelId;
                List list = (List) PlaybackManager.channelMap
                        .get(channelId);
                adapter.setData(channelId, list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    void showChannel(int channelId) {
        switchChannel(channelId, 0, 0, true);
    }

    /**
     * Switches the panel to the favourites tab: marks listType 4, empties the list, shows the
     * spinner, opens the panel if closed and submits the favourites shelf task with uiHandler as
     * its reply target. Skipped when that tab is already selected with the panel open.
     */
    final void showLoadingList() {
        if (tailBar.getSelectedIndex() != 3 || !topPanel.isOpen()) {
            tailBar.setSelectedIndex(3);

            listType = 4;
            // panelProgress is assigned here; showBookList hides the same view when the list
            // arrives.
            panelProgress = (ProgressBar) findViewById(R.id.panelProgress);
            songListView.setAdapter(null);
            panelProgress.setVisibility(View.VISIBLE);
            if (!topPanel.isOpen()) {
                topPanel.setOpen(true, true);
            }
            TingApplication app = TingApplication.getInstance();
            app.getNetService().submitFavoriteShelfTask(uiHandler);
        }
    }

    void onPlayStarted() {
        playbackToggle.setImageResource(R.drawable.pause_button);
        // Removing before posting keeps at most one progressUpdater queued when playback starts
        // again while it is already running.
        uiHandler.removeCallbacks(progressUpdater);
        uiHandler.post(progressUpdater);
    }

    /**
     * 显示当前书和章节的信息。
     */
    final void playCurrentChapter() {
        // Shows PlaybackManager's current book with the chapter its nextChapter returns.
        updateBookInfo(PlaybackManager.getCurrentBook(),
                PlaybackManager.nextChapter());
    }

    /**
     * Runs once the channel lists are ready: builds the playlist adapter for PlaybackManager's
     * current channel, reveals the panel handle, the list button and the title area hidden in
     * onCreate, then shows the book info for the active mode.
     */
    void onListInited() {
        adapter = new PlaylistAdapter(this,
                (List) PlaybackManager.channelMap.get(PlaybackManager.channelId),
                PlaybackManager.channelId, chapterClickListener);
        // While the favourites view is showing, the new adapter is kept but not attached;
        // updateChapterList attaches it when a channel is chosen.
        if (listType != 4) {
            songListView.setAdapter(adapter);
            listType = PlaybackManager.channelId;
        }
        topPanel.findViewById(R.id.panelHandle).setVisibility(View.VISIBLE);
        listButton.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.VISIBLE);
        if (playMode == PLAY_MODE_BY_CHAPTER) {
            updateBookInfo(book, (Chapter) book.chapters.get(chapterPos));
        } else {
            playCurrentChapter();
        }
    }

    /**
     * Brings the tab (channelId - 1) and the list in line with the channel PlaybackManager now
     * holds.
     */
    void onChannelChanged() {
        int channelId = PlaybackManager.channelId;
        tailBar.setSelectedIndex(channelId - 1);
        updateChapterList(channelId);
    }

    /**
     * In chapter mode the activity advances its own position and shows that chapter, e.g.
     * chapterPos 4 becomes 5 and book.chapters.get(5) is shown; in book mode it shows whatever
     * PlaybackManager now points at.
     */
    void onPlayNext() {
        if (playMode == PLAY_MODE_BY_CHAPTER) {
            chapterPos++;
            updateBookInfo(book, (Chapter) book.chapters.get(chapterPos));
        } else {
            playCurrentChapter();
        }
    }

    /**
     * STARTED shows the pause image, PAUSE or STOP the play image; any other state leaves the
     * button unchanged.
     */
    void updatePlayButton() {
        if (musicService.getState() == PlayerState.STARTED) {
            playbackToggle.setImageResource(R.drawable.pause_button);
        } else if (musicService.getState() == PlayerState.PAUSE
                || musicService.getState() == PlayerState.STOP) {
            playbackToggle.setImageResource(R.drawable.play_button);
        }
    }

    void markAutoPlayPending() {
        autoPlayPending = true;
    }

    void skipChapter() {
        musicService.playNext();
    }

    /**
     * Pivots the picture container about its centre over 300 ms, e.g. a 320 by 240 container turns
     * around (160, 120). This activity is the listener, so each finished rotation runs
     * onAnimationEnd and advances flipStep. The container also stops being focusable.
     */
    public final void rotateCover(float start, float end) {
        float width = pictureContainer.getWidth() / 2.0f;
        float height = pictureContainer.getHeight() / 2.0f;
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, width,
                height);
        rotation.setDuration(300);
        rotation.setInterpolator(interpolator);
        rotation.setAnimationListener(this);
        pictureContainer.startAnimation(rotation);
        pictureContainer.setFocusable(false);
    }

    public void onAnimationEnd(Animation animation) {
        // 翻转分两段：第一段结束后切换显示的视图，再转完剩下的角度
        int step = (flipStep + 1) % 4;
        flipStep = step;
        // Odd steps are the midpoint of a flip: the visible side is swapped and the second half
        // runs from 270 to 360 degrees, whose end lands here again. Step 2 ends a flip on the
        // album side and step 0 on the cover side, so two flips cycle 0, 1, 2, 3, 0.
        switch (step) {
            case 0:
                albumContainer.setVisibility(View.INVISIBLE);
                coverContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                coverContainer.setVisibility(View.INVISIBLE);
                albumContainer.setVisibility(View.VISIBLE);
                this.rotateCover(270, 360);
                break;
            case 2:
                coverContainer.setVisibility(View.INVISIBLE);
                albumContainer.setVisibility(View.VISIBLE);
                break;
            case 3:
                albumContainer.setVisibility(View.INVISIBLE);
                coverContainer.setVisibility(View.VISIBLE);
                this.rotateCover(270, 360);
                break;
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onBackPressed() {

        // Back closes an open panel first; only with it closed does the tip dialog appear.
        if (topPanel.isOpen()) {
            topPanel.setOpen(false, true);
        } else {

            DialogUtils.showTipDialog(PlayActivity.this);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.player);
        musicService = TingApplication.getInstance().getPlayerService();

        // 检查版本：从AppPrefs读取

        if (AppPrefs.checkUpdateNeeded()) {
            String updateInfo = AppPrefs.getUpdateUrl();
            // 弹出更新提示框
            if (updateInfo != null && !updateInfo.equals("")) {
                DialogUtils.showUpdateDialog(this, updateInfo);
            }

        }

        // Starting at 0 makes the first flip end on the album side.
        flipStep = 0;

        tailBar = (TailNavBar) findViewById(R.id.tail_bar);
        Button navBtn = (Button) findViewById(R.id.tail_bar_btn_0);
        navBtn.setOnClickListener(new PlayOption1ClickListener(this));
        navBtn = (Button) findViewById(R.id.tail_bar_btn_1);
        navBtn.setOnClickListener(new PlayOption2ClickListener(this));
        navBtn = (Button) findViewById(R.id.tail_bar_btn_2);
        navBtn.setOnClickListener(new PlayOption3ClickListener(this));
        navBtn = (Button) findViewById(R.id.tail_bar_btn_3);
        navBtn.setOnClickListener(new PlayMineClickListener(this));

        topPanel = (Panel) findViewById(R.id.topPanel);
        topPanel.setInterpolator(new ExponentialInterpolator(EaseMode.OUT));
        // The panel is brought to the front so it draws over the cover and the rest of the screen
        // when it opens.
        topPanel.bringToFront();
        LinearLayout panelContainer = (LinearLayout) findViewById(R.id.panelContent);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The list view is inflated without a parent and added to the panel content at full width
        // and content height.
        View view = inflater.inflate(R.layout.play_listview, null);
        songListView = (ListView) view;
        panelContainer.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        pictureContainer = (FrameLayout) findViewById(R.id.pictureItem);
        pictureContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        albumContainer = (LinearLayout) findViewById(R.id.albumItem);

        // 主播和作者
        announcerText = (TextView) findViewById(R.id.announcer);
        authorText = (TextView) findViewById(R.id.authorName);

        coverContainer = (RelativeLayout) findViewById(R.id.coverItem);
        songPicture = ((ImageView) findViewById(R.id.songPicture));
        pictureProgress = (ProgressBar) findViewById(R.id.pictureProgress);
        bottomAdImage = ((ImageView) findViewById(R.id.bottomAdPicture));

        songPicture.setOnClickListener(new PlayRotateClickListener(this));
        albumContainer.setOnClickListener(new PlayFlipListener(this));
        playbackToggle = (ImageButton) findViewById(R.id.playback_toggle);
        playbackToggle.setOnClickListener(new PlayPauseListener(this));
        likeButton = (ImageButton) findViewById(R.id.likeButton);
        likeButton.setOnClickListener(new PlayFavoriteListener(this));
        ImageButton btn = (ImageButton) findViewById(R.id.skipButton);
        btn.setOnClickListener(new PlaySkipClickListener(this));
        listButton = (ImageButton) findViewById(R.id.totalList);
        listButton.setOnClickListener(new AllPlayListOpenListener(this));
        titleContainer = (LinearLayout) findViewById(R.id.scroll_title_chapter_name);
        // Stays hidden until onListInited shows it.
        titleContainer.setVisibility(View.INVISIBLE);

        seekBar = (SeekBar) findViewById(R.id.playback_seeker);
        totalTimeText = (TextView) findViewById(R.id.playback_total_time);
        currentTimeText = (TextView) findViewById(R.id.playback_current_time);

        curTitleText = (ScrollTextView) findViewById(R.id.curTitle);
        chapterNameText = (ScrollTextView) findViewById(R.id.chapterName);

        coverFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);

        // One receiver listens for playback, list, channel, favourite, network and network-error
        // broadcasts; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sohu.ting.intent.PLAY_START");
        filter.addAction("com.sohu.ting.intent.PLAY_NEXT");
        filter.addAction("com.sohu.ting.intent.PLAY_PAUSE");
        filter.addAction("com.sohu.ting.intent.LIST_INITED");
        filter.addAction("com.sohu.ting.intent.CHANNEL_CHANGE");
        filter.addAction("com.sohu.ting.intent.DELETEFAVORITE");
        filter.addAction("com.sohu.ting.intent.APPFAVORITE");
        filter.addAction("com.sohu.ting.notnet");
        filter.addAction("com.sohu.ting.notwifi");
        filter.addAction("com.sohu.ting.netok");

        filter.addAction("com.sohu.ting.intent.networkerrmsg");

        this.registerReceiver(playReceiver, filter);

        // The first tab is selected by default; playOnLaunch or an intent in onResume may select
        // another.
        tailBar.setSelectedIndex(0);

        String title = this.getString(R.string.app_name);
        // The home-screen shortcut broadcast is sent once, and the flag recorded afterwards keeps
        // later launches from repeating it.
        if (!AppUtils.isShortcutCreated()) {
            this.sendBroadcast(AppUtils.createShortcutIntent(this, title,
                    WelcomeActivity.class.getName()));
            AppPrefs.markShortcutCreated();

        }

        // The splash bitmap's size is the size requested for a bottom ad that has to be
        // downloaded.
        BitmapDrawable drawable = (BitmapDrawable) this.getResources()
                .getDrawable(R.drawable.splash);
        Bitmap bitmap = drawable.getBitmap();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // Only the first cached row for the bottom slot is used: a stored image blob is decoded
        // and shown at once, otherwise the image URL is downloaded and BottomAdCallback receives
        // the open cache, the row id and the click URL.
        if (AppPrefs.loadProfile().showBottomAd) {
            AdImageCache adCache = new AdImageCache(this);
            adCache.open();

            Cursor cursor = adCache.queryAd("bottom");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                byte[] bytes = cursor.getBlob(cursor
                        .getColumnIndex("imagecontent"));
                int length;
                Drawable drawable2;
                String httpUrl = cursor.getString(cursor
                        .getColumnIndex("httpurl"));
                if (bytes == null) {
                    String imgUrl = cursor.getString(cursor
                            .getColumnIndex("imageurl"));
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    DrawableLoader.loadDrawable(width, height, imgUrl,
                            new BottomAdCallback(this, adCache, id, httpUrl));
                } else {
                    length = bytes.length;
                    drawable2 = new BitmapDrawable(BitmapFactory
                            .decodeByteArray(bytes, 0, length));
                    showAdImage(drawable2, httpUrl);
                }
            }

            cursor.close();
            adCache.close();
        }

    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is unregistered here, before the service reference
        // is dropped.
        musicService.cancelNotification();
        this.unregisterReceiver(playReceiver);
        playReceiver = null;
        musicService = null;
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Volume keys are consumed here. The first press only shows the volume popup; while it
        // shows, each press sets its progress one step from the current music stream volume, e.g.
        // volume 7 with volume up gives 8. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            if (volumePopup.isShowing()) {
                AudioManager audioManager = TingApplication.getInstance()
                        .getAudioManager();
                int index = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    --index;
                    volumePopup.setVolumeProgress(index);
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    ++index;
                    volumePopup.setVolumeProgress(index);
                }
            } else {
                volumePopup.show(this, tailBar);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes onResume, which follows, read this new intent instead of the one that
        // started the activity.
        super.onNewIntent(intent);
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The intent selects the action: channel 4 opens the favourites list, another non-zero
        // channel switches with forceShowTab false so playback restarts at the given book and
        // chapter, and with no channel the service state decides. Handled intents are replaced
        // with an empty one so a later resume does not act on them again.
        Intent intent = this.getIntent();
        String action = intent.getAction();
        int channelId = intent.getIntExtra("com.sohu.ting.channel", 0);
        if (channelId == 4) {
            this.showLoadingList();
            // 清除已处理的Intent
            this.setIntent(new Intent());
        } else if (channelId != 0) {
            int bookPos = intent.getIntExtra("com.sohu.ting.bookpos", 0);
            int chapterPos = intent.getIntExtra("com.sohu.ting.chapterpos", 0);

            this.switchChannel(channelId, bookPos, chapterPos, false);
            // 清除已处理的Intent
            this.setIntent(new Intent());

        } else {
            // While the service is still in INIT the saved record is played and a chapter-player
            // intent is left in place, to be handled on a later resume.
            if (musicService.getState() == PlayerState.INIT) {
                this.playOnLaunch();
                Log.e("PlayActivity", "onResume:initPlay");
            } else {
                if (action != null
                        && action.equals("com.sohu.ting.intent.CHAPTERPLAYER")) {
                    this.book = (BookInfo) intent.getSerializableExtra("bookVo");

                    // A missing chapterPos reads as -1 and is rejected below, as is a null or
                    // empty chapter list.
                    this.chapterPos = intent.getIntExtra("chapterPos", -1);
                    if (book != null && book.chapters != null && book.chapters.size() > 0
                            && chapterPos >= 0) {

                        int adapterPos = chapterPos;
                        // Chapter mode: this activity keeps book and chapterPos itself, and the
                        // service gets the whole book together with the start index.
                        playMode = PLAY_MODE_BY_CHAPTER;
                        updateBookInfo(book, (Chapter) book.chapters
                                .get(adapterPos));
                        
                        musicService.playList(book, adapterPos, playMode);
                        
                        Log.e("PlayActivity", "onResume:play(bookVo, chapterPos)");
                    }
                    // Cleared even when the book or position was rejected.
                    this.setIntent(new Intent());
                }
            }
        }
    }

}
