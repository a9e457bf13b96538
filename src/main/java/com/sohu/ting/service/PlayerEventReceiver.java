/*
 * Turns the system broadcasts that MusicPlayerService.onCreate registers into player actions. An
 * outgoing call pauses playback, and a headset plug or unplug resumes or pauses it and then sends
 * PLAY_PAUSE. Each connectivity or Wi-Fi broadcast is reduced to one message code for the
 * service's handler: 1 for no network, 2 for Wi-Fi, 4 to 7 for a mobile APN whose name starts with
 * CMWAP, CTWAP, WAP_3G or UNIWAP, and 3 for any other mobile network. Media mount and removal
 * broadcasts are matched but do nothing.
 */
package com.sohu.ting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.network.ApnConstants;

final class PlayerEventReceiver extends BroadcastReceiver {

    /**
     * The receiver reads and writes this service's package-private flags directly.
     */
    final MusicPlayerService service;

    PlayerEventReceiver(MusicPlayerService service) {
        super();
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            service.pause();
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // The state extra is 0 for unplugged and 1 for plugged; a missing extra counts as
            // unplugged.
            int state = intent.getIntExtra("state", 0);
            // An unplug pauses only after a plug has been seen, so an unplug reported first is
            // ignored.
            if (state == 0 && service.headsetPlugged) {
                service.pause();
                service.headsetPlugged = false;
            } else if (state == 1) {
                service.headsetPlugged = true;
                // Resumes unless the user has paused; resume itself acts only from PREPARED or
                // PAUSE.
                if (!service.paused) {
                    service.resume();
                }
            }

            service.sendAction("com.sohu.ting.intent.PLAY_PAUSE");
        } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")
                || action.equals("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED")) {
            // The checks run in order and the first match wins. The APN prefix tests match only
            // mobile networks, so Wi-Fi must be handled before them and plain mobile falls through
            // to 3.
            if (!HttpRequest.isNetworkAvailable()) {
                service.handler.sendEmptyMessage(1);
            } else if (HttpRequest.isWifiConnected()) {
                service.handler.sendEmptyMessage(2);
            } else if (HttpRequest.isExtraInfoStartsWith(ApnConstants.CMWAP)) {
                service.handler.sendEmptyMessage(4);
            } else if (HttpRequest.isExtraInfoStartsWith(ApnConstants.CTWAP)) {
                service.handler.sendEmptyMessage(5);
            } else if(HttpRequest.isExtraInfoStartsWith(ApnConstants.WAP_3G)) {
            	service.handler.sendEmptyMessage(6);
            } else if(HttpRequest.isExtraInfoStartsWith(ApnConstants.UNIWAP)) {
            	service.handler.sendEmptyMessage(7);
            } else {
                service.handler.sendEmptyMessage(3);
            }
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                || action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            // Same classification as the connectivity branch. Scan results can arrive again and
            // again, so the handler may get the same code many times.
            if (!HttpRequest.isNetworkAvailable()) {
                service.handler.sendEmptyMessage(1);
            } else if (HttpRequest.isWifiConnected()) {
                service.handler.sendEmptyMessage(2);
            } else if (HttpRequest.isExtraInfoStartsWith(ApnConstants.CMWAP)) {
                service.handler.sendEmptyMessage(4);
            } else if (HttpRequest.isExtraInfoStartsWith(ApnConstants.CTWAP)) {
                service.handler.sendEmptyMessage(5);
            } else if(HttpRequest.isExtraInfoStartsWith(ApnConstants.WAP_3G)) {
            	service.handler.sendEmptyMessage(6);
            } else if(HttpRequest.isExtraInfoStartsWith(ApnConstants.UNIWAP)) {
            	service.handler.sendEmptyMessage(7);
            } else {
                service.handler.sendEmptyMessage(3);
            }

        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
        } else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {
        }
    }
}
