/*
 * Bound service that owns one MediaPlayer and streams chapters from URLs in two modes: playType 1
 * takes chapters from PlaybackManager's shared channel list, and any other value plays a
 * caller-given BookInfo from playIndex. playItem resets the player and prepares it asynchronously;
 * onPrepared posts an ongoing notification, starts playback and broadcasts PLAY_START, and
 * onCompletion moves on through playNext. A volatile PlayerState decides which MediaPlayer calls
 * resume, pause and stop may make. Helper receivers, a phone listener and a handler are built with
 * this service and change its package-private flags and methods to pause, resume and recover from
 * network changes.
 */
package com.sohu.ting.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sohu.ting.R;
import com.sohu.ting.TingApplication;
import com.sohu.ting.WelcomeActivity;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.model.BookInfo;
import com.sohu.ting.model.Chapter;
import com.sohu.ting.model.PlaybackManager;
import com.sohu.ting.network.ApnManager;

import java.io.IOException;
import java.util.concurrent.Future;

public class MusicPlayerService extends Service  implements
        OnBufferingUpdateListener, OnCompletionListener,
        OnErrorListener, OnPreparedListener{
    
    /** 播放器绑定 */    
    private final IBinder binder = new MusicPlayerBinder(this);    
    /** 媒体播放器对象 */    
    public MediaPlayer mediaPlayer = null;
	
    /** 播放状态 */
    public volatile PlayerState state = PlayerState.INIT;
    
    /** 缓存百分比 */
    private volatile int bufferPercent = 0;
    
    /**
     * Set in playItem from the chapter's duration string through AppUtils.parseTimeToMinutes, not
     * from the MediaPlayer, so it is known before preparation ends.
     */
    private volatile int duration = 0;

	static long lastKeyTime = 0L;
	/**
	 * Set by PlayerEventReceiver when a headset is plugged in and cleared when one is unplugged.
	 */
	boolean headsetPlugged = false;
	/**
	 * PlayerEventReceiver reads this: plugging in a headset resumes playback only while it is
	 * false.
	 */
	public boolean paused = false;
	/**
	 * Set by switchApn and cleared by resetNetState.
	 */
	volatile boolean autoPaused = false;
	/**
	 * Set by switchApn; onError uses it once to replay after an unknown media error, then clears
	 * it.
	 */
	public volatile boolean pendingRetry = false;
	static boolean pressedOnce = false, keyDown = false;

	/**
	 * 1 means chapters come from PlaybackManager; any other value means playList and playIndex are
	 * used.
	 */
	private volatile int playType;
	private volatile int playIndex;

	/**
	 * All playback notifications use id 1, so each new one replaces the last.
	 */
	NotificationManager notificationManager;

    private TelephonyManager telephonyManager;
    private BookInfo playList;
    
    WifiLock wifiLock;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Keeps the buffered percentage the player reports, for getBufferPercent.
        bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // While a new item is being set up (STARTING), a completion does not advance a second
        // time.
        if(state != PlayerState.STARTING) {
            playNext();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setLooping(false);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 注册播放停止的Receiver
        IntentFilter eventFilter = new IntentFilter();
        eventFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        eventFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        eventFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        eventFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        eventFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");        
        eventFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        eventFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        eventFilter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
        eventFilter.setPriority(2);
        registerReceiver(eventReceiver, eventFilter);
        IntentFilter buttonFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // MEDIA_BUTTON is an ordered broadcast, so a high priority puts this receiver ahead of
        // lower-priority ones.
        buttonFilter.setPriority(33000);
        registerReceiver(mediaButtonReceiver, buttonFilter);
        telephonyManager = TingApplication.getInstance().getTelephonyManager();
        // Watches call state; onDestroy undoes this with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(1);
        mediaPlayer.release();
        // After this getPosition returns 0 instead of touching a released player.
        mediaPlayer = null;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(eventReceiver);
        unregisterReceiver(mediaButtonReceiver);
        if(wifiLock != null) {
            wifiLock.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppUtils.broadcastNetworkError(getString(R.string.net_fail_timeout_error), 1);
        Log.e("onError", "what:" + what + " extra:" + extra);
        if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if (pendingRetry) {
                play(playType);
                pendingRetry = false;
                Log.e("MusicPlayerService", "onError:play(playType)");
            }
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // PREPARED is set first so that the resume() below actually starts playback.
        state = PlayerState.PREPARED;
        BookInfo bookInfo;
        Chapter currentItem;
        if(playType == 1) {
            bookInfo = PlaybackManager.getCurrentBook();
            // For type 1 the chapter shown is asked of PlaybackManager.nextChapter() again, not
            // taken from playItem.
            currentItem = PlaybackManager.nextChapter();
        } else {
            bookInfo = playList;
            currentItem = (Chapter) playList.chapters.get(playIndex);
        }
        // The ticker and text join book and chapter names with a space: book "A" and chapter "B"
        // give "A B".
        StringBuilder sb = new StringBuilder(bookInfo.name);
        sb.append(" ").append(currentItem.name);
        String title = sb.toString();
        String contentText = TingApplication.getInstance().getString(R.string.app_name);
        Intent notificationIntent = new Intent(this, WelcomeActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.putExtra("id", 0);
        // FLAG_UPDATE_CURRENT makes the one pending intent carry the latest extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.title_icon).setTicker(title)
                .setWhen(System.currentTimeMillis()).setContentTitle(contentText)
                .setContentText(title).setContentIntent(contentIntent)
                .setOngoing(true).build();
        notificationManager.notify(1, notification);
        resume();
        sendAction("com.sohu.ting.intent.PLAY_START");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 开始播放
     */
    final void playCurrentChapter() {
        // Plays whatever PlaybackManager.nextChapter() returns; playItem ignores a null chapter.
        playItem(PlaybackManager.nextChapter());
    }
    
    public final void cancelNotification() {
        notificationManager.cancel(1);
    }

    /**
     * 开始播放
     */
    public final void play(int type) {
        this.playType = type;
        state = PlayerState.STARTING;
        // A passed-in list (any type but 1) plays its item at playIndex. If the channel list is
        // not ready yet, playback waits for the LIST_INITED broadcasts, also when another caller
        // has started the loading (submitChannelListInitTask then returns null). The receiver is
        // registered before the task is submitted, so a list that loads at once is not missed.
        if (type != 1)
        {
            // Needs playList set by an earlier playList() call and playIndex inside its chapter
            // list.
            playItem((Chapter) playList.chapters.get(playIndex));
        }
        else if (PlaybackManager.ready) 
        {
            playCurrentChapter();
        } 
        else 
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sohu.ting.intent.LIST_INITED");
            intentFilter.addAction("com.sohu.ting.intent.LIST_INITED_FAILD");
            BroadcastReceiver receiver = new ListInitReceiver(this);
            registerReceiver(receiver, intentFilter);
        	NetService service = TingApplication.getInstance().getNetService();
        	Future<?> task = service.submitChannelListInitTask();
        	
            // The receiver is removed only when this call started no load and none is still
            // running; otherwise it stays registered to wait for LIST_INITED or LIST_INITED_FAILD.
            if (task == null && !PlaybackManager.loading) {
                unregisterReceiver(receiver);
            }
        }
    }

    /**
     * 播放指定的类表，从第N个条目开始
     */
    public final void playList(BookInfo playList, int skipTo, int type) {
        // skipTo must be a valid index into playList.chapters; the list and index stay stored for
        // later playNext and onPrepared calls.
        this.playList = playList;
        this.playType = type;
        this.playIndex = skipTo;
        Chapter currentItem = (Chapter) this.playList.chapters.get(playIndex);
        playItem(currentItem);
    }

    private void playItem(Chapter currentItem) {
        if(currentItem != null) {
            String urlString = currentItem.soundUrl;
            if(urlString != null && !urlString.equals("")) {
                duration = AppUtils.parseTimeToMinutes(currentItem.duration);
                try {
                    // setDataSource is valid only in the Idle state, and the previous item may
                    // have left the player in any state, so it is reset first.
                    mediaPlayer.reset();
                    StringBuilder sb = new StringBuilder(urlString);
                    // Because the test is > 0, a "?" at index 0 counts as no query and a second
                    // "?" is added.
                    if(urlString.indexOf("?")>0) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                    sb.append(TingApplication.getInstance().getCommonParams());
                    urlString = sb.toString();
                     Log.e("setDataSource",urlString);
                    mediaPlayer.setDataSource(urlString);
                    // Returns at once; onPrepared or onError follows when preparation ends.
                    mediaPlayer.prepareAsync();
                } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                    // the chapter can't be opened: playback stops and the failure is reported
                    state = PlayerState.STOP;
                    AppUtils.broadcastNetworkError(getString(R.string.net_fail_http_error), 1);
                    sendAction("com.sohu.ting.intent.PLAY_PAUSE");
                }
            } else {
                stop();
                sendAction("com.sohu.ting.intent.PLAY_PAUSE");
            }
        }
    }

    public final PlayerState getState() {
        return state;
    }

    public final void resume() {
        // Only PREPARED or PAUSE may start; in INIT, STARTING or STOP this does nothing, so
        // start() is never called in those states.
        if (state == PlayerState.PREPARED || state == PlayerState.PAUSE) 
        {
            mediaPlayer.start();
            state = PlayerState.STARTED;
        }
    }

    public final void stop() {
        // A stopped player must be reset before it plays again, which playItem does.
        if (state == PlayerState.PREPARED || state == PlayerState.STARTED || state == PlayerState.PAUSE) 
        {
            state = PlayerState.STOP;
            mediaPlayer.stop();
        }
    }

    public final void pause() {
        // Only a prepared or playing player is paused; in other states the call is ignored.
        if (state == PlayerState.PREPARED || state == PlayerState.STARTED) 
        {
            state = PlayerState.PAUSE;
            mediaPlayer.pause();
        }
    }

    public final void playNext() {
        // For type 1 the shared PlaybackManager.chapterIndex is advanced without a bounds check
        // here. PLAY_NEXT is sent on every path except the end-of-list return.
        state = PlayerState.STARTING;
        if(playType == 1) {
            PlaybackManager.chapterIndex++;
            playCurrentChapter();
        } else {
            playIndex++;
            // The end of the list stops playback on its last item, before PLAY_NEXT is sent.
            if(playIndex >= playList.chapters.size()) {
                // With 3 chapters and playIndex 2, the index becomes 3, which is >= 3, so it goes
                // back to 2 and playback stops there.
                playIndex--;
                state = PlayerState.STOP;
                cancelNotification();
                sendAction("com.sohu.ting.intent.PLAY_PAUSE");
                return;
            }
            Chapter currentItem = (Chapter) playList.chapters.get(playIndex);
            playItem(currentItem);
        }
        sendAction("com.sohu.ting.intent.PLAY_NEXT");
    }

    public final int getDuration() {
        return duration;
    }

    public final int getBufferPercent() {
        return bufferPercent;
    }

    public final int getPosition() {
        // Whole seconds, truncated: 125400 ms gives 125.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition() / 1000;
    }

    /**
     * 按名称查找接入点并设为首选，同时标记等待重试播放
     */
    void switchApn(String apnName) {
        // Acts only when an APN id is found, non-null and non-empty; the id must parse as a long.
        // The flags are set before the switch so they are already in place when the resulting
        // connectivity broadcasts arrive.
        ApnManager apnManager = TingApplication.getInstance().getApnManager();
        String apnId = apnManager.findApnId(apnName);
        if (apnId != null && !apnId.equals("")) {
            autoPaused = true;
            pendingRetry = true;
            apnManager.setDefaultApn(Long.parseLong(apnId));
        }
    }

    /**
     * The network is usable again, so the APN switch is over.
     */
    void resetNetState() {
        autoPaused = false;
    }

    /**
     * The data connection changed: runs the handler's network check.
     */
    void checkNetState() {
        // PlayerEventReceiver sends the same code 1 when no network is available.
        handler.sendEmptyMessage(1);
    }

    /**
     * These helpers are built with this service during construction; onCreate registers the
     * receivers and the phone listener, and onDestroy removes them.
     */
    private BroadcastReceiver eventReceiver = new PlayerEventReceiver(this);

    private PhoneStateListener phoneStateListener = new PlayerPhoneStateListener(this);

    private BroadcastReceiver mediaButtonReceiver = new MediaButtonReceiver(this);

    Handler handler = new NetStateHandler(this);

    void sendAction(String action) {
        // The broadcast carries no extras, so listeners tell events apart by action alone.
        sendBroadcast(new Intent(action));
    }
        
}
