package com.sohu.ting.service;

import android.telephony.PhoneStateListener;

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

    public final void onCallStateChanged(int i, String s)
    {
        super.onCallStateChanged(i, s);
        switch(i)
        {
        // Call state 0 is idle; playback resumes unless the user had paused it, and the UI is told
        // either way.
        case 0:
            if(!service.paused)
                service.resume();
            service.sendAction("com.sohu.ting.intent.PLAY_PAUSE");
            break;

        // States 1 and 2 (ringing, off-hook) both pause playback.
        case 1:
        case 2:
            service.pause();
            service.sendAction("com.sohu.ting.intent.PLAY_PAUSE");
            break;

        default:
            break;
        }
    }

    public final void onDataConnectionStateChanged(int i)
    {
        super.onDataConnectionStateChanged(i);
        switch(i)
        {
        default:
            return;

        // Only data states 0 and 2 (disconnected, connected) trigger a network check; other states
        // return early.
        case 0:
        case 2:
            service.checkNetState();
            break;
        }
    }
}
