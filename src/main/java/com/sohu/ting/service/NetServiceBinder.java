/*
 * Binder that carries a NetService; getService returns the instance given to the constructor.
 */
package com.sohu.ting.service;

import android.os.Binder;

public final class NetServiceBinder extends Binder
{
    final NetService service;

    public NetServiceBinder(NetService netservice)
    {
        super();
        service = netservice;
    }

    public final NetService getService()
    {
        return service;
    }
}
