/*
 * Wraps a MusicPlayerService so that a client binding to it can call getService and reach that
 * same instance.
 */
package com.sohu.ting.service;

import android.os.Binder;

public final class MusicPlayerBinder extends Binder
{
    final MusicPlayerService service;

    public MusicPlayerBinder(MusicPlayerService musicplayerservice)
    {
        super();
        service = musicplayerservice;
    }

    public final MusicPlayerService getService()
    {
        return service;
    }
}
