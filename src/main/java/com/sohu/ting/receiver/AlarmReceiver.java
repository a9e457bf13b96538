/*
 * Shuts the whole application down through TingApplication.exitApp() on every broadcast it
 * receives, whatever the intent.
 */
package com.sohu.ting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.ting.TingApplication;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TingApplication.getInstance().exitApp();
    }
}
