/*
 * Turns app broadcasts into numbered messages on the play screen's uiHandler. Each known action
 * maps to one fixed code, from 1 for PLAY_START to 12 for the network error message; code 4 is not
 * sent here. Actions that match no branch are ignored.
 */
package com.sohu.ting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class PlayBroadcastReceiver extends BroadcastReceiver {
  
    final PlayActivity activity;
    
    PlayBroadcastReceiver(PlayActivity playactivity) {
      activity = playactivity;
    }

    public final void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      if(action.equals("com.sohu.ting.intent.PLAY_START"))
        activity.uiHandler.sendEmptyMessage(1);
      else if(action.equals("com.sohu.ting.intent.LIST_INITED"))
        activity.uiHandler.sendEmptyMessage(2);
      else if(action.equals("com.sohu.ting.intent.CHANNEL_CHANGE"))
              activity.uiHandler.sendEmptyMessage(3);
      else if(action.equals("com.sohu.ting.intent.APPFAVORITE"))
              activity.uiHandler.sendEmptyMessage(5);
      else if(action.equals("com.sohu.ting.intent.DELETEFAVORITE"))
      {
        // The delete-favorite intent itself is the message object, so the handler can read its
        // extras.
        Message msg = activity.uiHandler.obtainMessage(6, intent);
        activity.uiHandler.sendMessage(msg);
      }
      else if(action.equals("com.sohu.ting.intent.PLAY_NEXT"))
              activity.uiHandler.sendEmptyMessage(7);
      else if(action.equals("com.sohu.ting.intent.PLAY_PAUSE"))
              activity.uiHandler.sendEmptyMessage(8);
      else if(action.equals("com.sohu.ting.notnet"))
              activity.uiHandler.sendEmptyMessage(9);
      else if(action.equals("com.sohu.ting.notwifi"))
              activity.uiHandler.sendEmptyMessage(10);
      else if(action.equals("com.sohu.ting.netok"))
              activity.uiHandler.sendEmptyMessage(11);
      else if(action.equals("com.sohu.ting.intent.networkerrmsg"))
      {
        Message msg = activity.uiHandler.obtainMessage(12, intent.getStringExtra("network_err_msg"));
        // The error code is stored on the activity before the message is sent, so it is in place
        // when the handler runs. It defaults to 1 when the extra is absent.
        activity.networkErrorCode = intent.getIntExtra("network_err_code", 1);
        activity.uiHandler.sendMessage(msg);
      }
    }
}
