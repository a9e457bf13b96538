/*
 * Waits for the list-initialized broadcast, then has the service play its current chapter. The
 * receiver unregisters itself after its first broadcast of any action, so it reacts only once.
 */
package com.sohu.ting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ListInitReceiver extends BroadcastReceiver
{
    final MusicPlayerService service;

    ListInitReceiver(MusicPlayerService musicplayerservice)
    {
        super();
        service = musicplayerservice;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("com.sohu.ting.intent.LIST_INITED"))
        {
            service.playCurrentChapter();
            Log.e("MusicPlayerService", "onReceive:playSound");
        }
        service.unregisterReceiver(this);
    }
}
