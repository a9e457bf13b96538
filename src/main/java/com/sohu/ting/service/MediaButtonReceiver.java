package com.sohu.ting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Handles media-button broadcasts and always aborts them so no other receiver gets the key.
 */
final class MediaButtonReceiver extends BroadcastReceiver
{
    final MusicPlayerService service;

    MediaButtonReceiver(MusicPlayerService musicplayerservice)
    {
        super();
        service = musicplayerservice;
    }

    public final void onReceive(Context context, Intent intent)
    {
        KeyEvent keyevent = (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if(keyevent == null)
        {
            abortBroadcast();
            return;
        }
        int keyCode = keyevent.getKeyCode();
        int action = keyevent.getAction();
        long eventTime = keyevent.getEventTime();
        // A press more than 1000 ms after the previous one clears pressedOnce, so the next press counts
        // as a first press rather than a second.
        if(eventTime - MusicPlayerService.lastKeyTime > 1000L)
            MusicPlayerService.pressedOnce = false;
        MusicPlayerService.lastKeyTime = eventTime;
        String command = null;
        switch(keyCode)
        {
        // The headset hook, play/pause and any unlisted key go through the press logic; stop acts at
        // once, next on key-down only (one press, one chapter), and previous is ignored.
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            command = "command";
            break;

        case KeyEvent.KEYCODE_MEDIA_STOP:
            service.stop();
            break;

        case KeyEvent.KEYCODE_MEDIA_NEXT:
            if(action == KeyEvent.ACTION_DOWN)
                service.playNext();
            break;

        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            break;

        default:
            command = "command";
            break;
        }
        if(command != null)
            if(action == KeyEvent.ACTION_DOWN)
            {
                // keyDown is set on key-down and cleared on key-up, so auto-repeated downs while the
                // key is held are dropped.
                if(MusicPlayerService.keyDown)
                {
                    abortBroadcast();
                    return;
                }
                MusicPlayerService.keyDown = true;
                // A first press toggles play and pause; a second press within a second skips to
                // the next track instead.
                if(!MusicPlayerService.pressedOnce)
                {
                    MusicPlayerService.pressedOnce = true;
                    // paused records the user's choice, which the phone listener checks after a
                    // call before resuming.
                    if(service.state == PlayerState.PAUSE)
                    {
                        service.resume();
                        service.paused = false;
                    } else
                    {
                        service.pause();
                        service.paused = true;
                    }
                    service.sendAction("com.sohu.ting.intent.PLAY_PAUSE");
                } else
                {
                    service.playNext();
                }
            } else
            if(action == KeyEvent.ACTION_UP)
                MusicPlayerService.keyDown = false;
        abortBroadcast();
    }
}
