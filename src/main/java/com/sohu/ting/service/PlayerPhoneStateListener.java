package com.sohu.ting.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Relays telephony call-state changes and data-connection changes to the owning
 * MusicPlayerService.
 */
final class PlayerPhoneStateListener extends PhoneStateListener
{
    final MusicPlayerService service;

    PlayerPhoneStateListener(MusicPlayerService musicplayerservice)
    {
        super();
        service = musicplayerservice;
    }

    public final void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        switch(state)
        {
        // Idle: playback resumes unless the user had paused it, and the UI is told
        // either way.
        case TelephonyManager.CALL_STATE_IDLE:
            if(!service.paused)
                service.resume();
            service.sendAction("com.sohu.ting.intent.PLAY_PAUSE");
            break;

        // Ringing and off-hook both pause playback.
        case TelephonyManager.CALL_STATE_RINGING:
        case TelephonyManager.CALL_STATE_OFFHOOK:
            service.pause();
            service.sendAction("com.sohu.ting.intent.PLAY_PAUSE");
            break;

        default:
            break;
        }
    }

    public final void onDataConnectionStateChanged(int state)
    {
        super.onDataConnectionStateChanged(state);
        switch(state)
        {
        default:
            return;

        // Only disconnected and connected trigger a network check; other states return early.
        case TelephonyManager.DATA_DISCONNECTED:
        case TelephonyManager.DATA_CONNECTED:
            service.checkNetState();
            break;
        }
    }
}
