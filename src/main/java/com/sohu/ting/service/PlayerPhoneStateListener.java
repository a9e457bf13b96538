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

    public final void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        switch(state)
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

    public final void onDataConnectionStateChanged(int state)
    {
        super.onDataConnectionStateChanged(state);
        switch(state)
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
