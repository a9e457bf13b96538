/*
 * Holds process-wide state as a singleton: the constructor stores the instance in a static field
 * reached through getInstance, and onCreate binds the network and player services. Getters create
 * the service objects, the APN manager and the system service handles on first use and cache them.
 * A list of live activities is kept through addActivity and removeActivity, and exitApp saves the
 * playback position, unbinds both services, clears the cached handles, finishes every listed
 * activity and ends the process.
 */
package com.sohu.ting;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sohu.ting.http.AppUtils;
import com.sohu.ting.model.PlaybackManager;
import com.sohu.ting.network.ApnManager;
import com.sohu.ting.prefs.PlaybackSettings;
import com.sohu.ting.service.MusicPlayerService;
import com.sohu.ting.service.NetService;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TingApplication extends Application {

    /**
     * Set in the constructor, which the framework runs before any activity of the process is
     * created; getInstance returns null before that.
     */
    private static TingApplication instance;

    /**
     * Activities in registration order; duplicates are allowed, and removeActivity drops only the
     * last occurrence.
     */
    public List activities = new LinkedList();

    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;
    private AudioManager audioManager;
    private AlarmManager alarmManager;

    NetService netService;
    MusicPlayerService playerService;
    private ServiceConnection netConnection = new NetServiceConnection(this);
    private ServiceConnection playerConnection = new PlayerServiceConnection(
            this);

    private String commonParams;

    public boolean loggedIn;

    private ApnManager apnManager;

    public TingApplication() {
        instance = this;
    }

    public static TingApplication getInstance() {
        return instance;
    }

    /**
     * Built once and cached: v=100 followed by the device identifier, subscriber id and
     * TING_CHANNEL metadata as query parameters, e.g.
     * v=100&IEMI=<id>&IMSI=<id>&TING_CHANNEL=<value>. A null value is appended as the text null,
     * and later changes to these values are not picked up.
     */
    public final String getCommonParams() {
        if (commonParams == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("v=100");
            sb.append("&IEMI=").append(AppUtils.getDeviceIdentifier());
            sb.append("&IMSI=").append(AppUtils.getSubscriberId());
            String str = AppUtils
                    .getMetaDataString("TING_CHANNEL");
            sb.append("&TING_CHANNEL=").append(str);
            commonParams = sb.toString();
        }
        return commonParams;
    }

    public final void addActivity(Activity activity) {
        activities.add(activity);
        Log.e(TingApplication.class.getName(), "addActivity:"
                + activities.size());
    }

    public final void sendAppBroadcast(String action) {
        Intent intent = new Intent(action);
        this.sendBroadcast(intent);
    }

    public final void removeActivity(Activity activity) {
        // lastIndexOf finds the newest entry of an activity added twice; an activity not in the
        // list only produces the log line.
        if (activities.lastIndexOf(activity) >= 0) {
            activities.remove(activities.lastIndexOf(activity));
        }
        Log.e(TingApplication.class.getName(), "delActivity:"
                + activities.size());
    }

    /**
     * A NetService is created with new only while the field is still null, and that object is kept
     * for later calls.
     */
    public final NetService getNetService() {
        if (netService == null) {
            netService = new NetService();
        }
        if (netService == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return netService;
    }

    public final MusicPlayerService getPlayerService() {
        if (playerService == null) {
            playerService = new MusicPlayerService();
        }
        if (playerService == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return playerService;
    }

    public final ApnManager getApnManager() {
        if (apnManager == null) {
            apnManager = new ApnManager(this);
        }
        return apnManager;
    }

    public final ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    public final TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) this
                    .getSystemService(TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public final AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    public final AlarmManager getAlarmManager() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) this
                    .getSystemService(ALARM_SERVICE);
        }
        return alarmManager;
    }

    /**
     * 保存播放记录、注销服务、关闭所有Activity并退出程序
     */
    public final void exitApp() {
        // playerService must be set here. The position is saved only when PlaybackManager.ready:
        // the channel, book and chapter indexes, the current book's id and the current time, which
        // PlayActivity.playOnLaunch reads back on the next start.
        playerService.cancelNotification();
        if (PlaybackManager.ready) {
            PlaybackSettings settings = new PlaybackSettings();
            settings.channelId = (PlaybackManager.channelId);
            settings.bookIndex = (PlaybackManager.bookIndex);
            settings.chapterIndex = (PlaybackManager.chapterIndex);
            settings.bookId = (PlaybackManager.getCurrentBook().id);
            settings.savedTime = (System.currentTimeMillis());
            settings.save();
        }
        // Both services are unbound before their references are cleared; the nulled handles would
        // be created afresh by the getters if asked for again.
        unbindService(netConnection);
        unbindService(playerConnection);
        playerService = null;
        netService = null;
        apnManager = null;
        connectivityManager = null;
        telephonyManager = null;
        audioManager = null;
        alarmManager = null;
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            // BaseActivity instances close through finishActivity, any other activity through
            // finish.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).finishActivity();
            } else {
                activity.finish();
            }
        }
        activities.clear();
        // The process ends once the list is cleared.
        System.exit(0);
    }

    public void onCreate() {
        super.onCreate();
        // Both services are bound with BIND_AUTO_CREATE, which creates them if they are not
        // running; each connection object receives its binding.
        bindService(new Intent(this, NetService.class), netConnection,
                Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, MusicPlayerService.class),
                playerConnection, Context.BIND_AUTO_CREATE);
    }
}
