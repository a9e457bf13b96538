/*
 * Loads the channel list into PlaybackManager, retrying up to three times while
 * PlaybackManager.ready stays false. It then broadcasts LIST_INITED or LIST_INITED_FAILD according
 * to that flag and clears PlaybackManager.loading.
 */
package com.sohu.ting.task;

import android.content.Intent;
import android.util.Log;

import com.sohu.ting.TingApplication;
import com.sohu.ting.exception.DataException;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.model.PlaybackManager;

public class ChannelListInitTask implements Runnable{
	
	/**
	 * Private and never reassigned in this class, so the result broadcast is always sent.
	 */
	private boolean notifyResult = true;



	@Override
	public void run() {
		String url = "http://audio.example/android/channel_list_show.php";
		// up to three attempts until the channel list is ready
		for (int i = 0; i < 3; i++) {
			try {
				Log.e(ChannelListInitTask.class.getName(),"Time2:" + url);
				String buffer = HttpRequest.executeText(url);
				Log.e(ChannelListInitTask.class.getName(),"Time2:" + buffer);
				PlaybackManager.loadChannels(buffer);
				if(!PlaybackManager.ready)
				{
					continue;
				}
				break;
			} catch (DataException e) {
				// Error code 2 is used here; the loop ends, and the broadcast below reports
				// failure unless ready was already true.
				AppUtils.broadcastNetworkError(e.getMessage(), 2);
				break;
			}
		}

		if (notifyResult) {
			Intent intent;
			if (PlaybackManager.ready) {
				intent = new Intent("com.sohu.ting.intent.LIST_INITED");
			} else {
				intent = new Intent("com.sohu.ting.intent.LIST_INITED_FAILD");
			}
			TingApplication.getInstance().sendBroadcast(intent);
		}

		// Cleared only after the result broadcast has been sent.
		PlaybackManager.loading = false;
	}

}
