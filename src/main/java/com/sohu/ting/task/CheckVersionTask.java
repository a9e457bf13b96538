/*
 * Queries the server's version number and update URL and compares them with the installed version
 * code. It either clears the stored update info or records the newer version. The optional Handler
 * then gets message 1 on completion, or 3 when the request or parsing fails.
 */
package com.sohu.ting.task;

import android.os.Handler;
import android.util.Log;

import com.sohu.ting.exception.DataException;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.http.JsonUtils;
import com.sohu.ting.prefs.AppPrefs;

import org.json.JSONObject;

public class CheckVersionTask implements Runnable {

	/**
	 * May be null, in which case the task only updates preferences.
	 */
	private Handler handler;

	public CheckVersionTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String url = "http://audio.example/android/version.php";
			String buffer = HttpRequest.execute(url, null);
			JSONObject json = JsonUtils.parseJsonObject(buffer);
			int serverVersion = JsonUtils.getInt("version", json);
			String update_url = JsonUtils.getStringValue("update_url", json);
			int clientVersion = AppUtils.getVersionCode();
			// Preferences change only when all four values are usable; otherwise nothing is
			// recorded but message 1 is still sent.
			if (serverVersion > 0 && update_url != null
					&& !update_url.equals("") && clientVersion > 0) {
				// Example: server 12 and client 10 records version 12 with its URL; server 10 and
				// client 10 clears the update flag.
				if(clientVersion >= serverVersion)
				{
					AppPrefs.setUpdateInfo(false, clientVersion);
				}
				else
				{
					AppUtils.recordNewVersion(serverVersion, update_url);
				}
				
				Log.i(CheckVersionTask.class.getName(), "serverVersion:"
						+ serverVersion + " clientVersion:" + clientVersion
						+ " update_url:" + update_url);
			}
			// a check that gives no update address has no update to offer
			if(handler != null)
			{
				handler.sendEmptyMessage(1);
			}
		} catch (DataException e) {
			AppUtils.broadcastNetworkError(e.getMessage(), 1);
			// a failed check ends the wait without a result (message 3)
			if(handler != null)
				handler.sendEmptyMessage(3);
		} catch (Exception e) {
			Log.i(CheckVersionTask.class.getName(), e.toString());
			if(handler != null)
				handler.sendEmptyMessage(3);
		}
	}
}
