/*
 * Binds the network service into the application. On connect it unwraps the binder and stores the
 * service in the application's netService field; on disconnect it sets that field back to null.
 */
package com.sohu.ting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sohu.ting.service.NetServiceBinder;

final class NetServiceConnection implements ServiceConnection {

	final TingApplication app;

	NetServiceConnection(TingApplication application) {
		app = application;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder binder) {
		app.netService = ((NetServiceBinder) binder)
				.getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		app.netService = null;
	}
}
