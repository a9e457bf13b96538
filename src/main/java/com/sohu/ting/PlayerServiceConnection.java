/*
 * Binds the music player service into the application. On connect it unwraps the binder and stores
 * the service in playerService; on disconnect it sets that field back to null.
 */
package com.sohu.ting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sohu.ting.service.MusicPlayerBinder;

final class PlayerServiceConnection implements ServiceConnection {

	final TingApplication app;

	PlayerServiceConnection(TingApplication application) {
		app = application;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder binder) {
		app.playerService = ((MusicPlayerBinder) binder)
				.getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		app.playerService = null;
	}
}
