package com.sohu.ting.service;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.sohu.ting.TingApplication;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.network.ApnConstants;

/**
 * Runs network-state messages on the service's thread: 1 checks connectivity, 2 Wi-Fi, 3 proxy
 * network, 4 to 7 switch a WAP network (cmwap, ctwap, 3gwap, uniwap) to its NET APN.
 */
final class NetStateHandler extends Handler
{
    final MusicPlayerService service;

    NetStateHandler(MusicPlayerService musicplayerservice)
    {
        super();
        service = musicplayerservice;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            // The "notnet" broadcast is skipped while playback was paused automatically.
            if(!HttpRequest.isNetworkAvailable() && !service.autoPaused)
                service.sendAction("com.sohu.ting.notnet");
            break;

        case 2:
        {
            service.resetNetState();
            WifiManager wifimanager = (WifiManager)service.getSystemService(Context.WIFI_SERVICE);
            // The Wi-Fi lock is created and acquired only once; a non-null lock means it is
            // already held.
            if(service.wifiLock == null)
            {
                wifimanager.setWifiEnabled(true);
                service.wifiLock = wifimanager.createWifiLock("com.ting.sohu");
                service.wifiLock.acquire();
            }
            // On Wi-Fi, requests go direct, with no proxy host.
            HttpRequest.setProxy(null);
            service.sendAction("com.sohu.ting.netok");
            break;
        }

        case 3:
            service.resetNetState();
            // Leaving Wi-Fi releases the lock and nulls it so case 2 can take it again later.
            if(service.wifiLock != null)
            {
                service.wifiLock.release();
                service.wifiLock = null;
            }
            // Off Wi-Fi, requests use the proxy from the APN manager.
            HttpRequest.setProxy(TingApplication.getInstance().getApnManager().getProxyHost());
            service.sendAction("com.sohu.ting.netok");
            break;

        case 4:
            service.switchApn(ApnConstants.CMNET);
            break;

        case 5:
            service.switchApn(ApnConstants.CTNET);
            break;

        case 6:
            service.switchApn(ApnConstants.NET_3G);
            break;

        case 7:
            service.switchApn(ApnConstants.UNINET);
            break;

        default:
            break;
        }
    }
}
