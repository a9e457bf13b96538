/*
 * Downloads the recommended-app list and turns each entry of its "apps" array into an AdInfo. The
 * result goes to the Handler given to the constructor as message what 0. Its obj is null when no
 * attempt produced a list.
 */
package com.sohu.ting.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sohu.ting.exception.DataException;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.http.JsonUtils;
import com.sohu.ting.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppListTask implements Runnable {
	@Override
	public final void run() {
		String url = "http://audio.example/android/all_app_list.php";
		String buffer = null;
		
		List list = null;
		
		// up to three attempts while parsing yields no list
		for (int i = 0; i < 3; i++) 
		{
			// parseAppList returns null on any parse failure, so a malformed response costs one
			// attempt. A DataException broadcasts error code 1 and stops retrying at once.
			try {
				buffer = HttpRequest.executeText(url);
				list = parseAppList(buffer);
				if(list == null)
				{
					continue;
				}
				break;
			} catch (DataException e) {
				AppUtils.broadcastNetworkError(e.getMessage(), 1);
				break;
			}
		}
		
		// list is still null here after three unparsable responses or a DataException.
		Message message = handler.obtainMessage(0, list);
		handler.sendMessage(message);
	}

	Handler handler;

	public AppListTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 解析应用信息
	 */
	private static List parseAppList(String json) {
		// An empty "apps" array yields an empty, non-null list, which ends the retry loop. Any
		// exception drops the entries built so far and returns null.
		ArrayList list = new ArrayList();
		try {
			JSONObject jsonobject = JsonUtils.parseJsonObject(json);
			JSONArray jsonarray = jsonobject.getJSONArray("apps");
			int i = jsonarray.length();
			for (int j = 0; j < i; j++) {
				JSONObject temp = jsonarray.getJSONObject(j);
				AdInfo adinfo = new AdInfo();
				adinfo.label = JsonUtils.getStringValue("appName", temp);
				adinfo.description = JsonUtils.getStringValue("appDesc", temp);
				adinfo.downloadUrl = JsonUtils.getStringValue("downloadUrl", temp);
				adinfo.imageUrl = JsonUtils.getStringValue("iconUrl", temp);
				list.add(adinfo);
			}

			return list;
		} catch (Exception e) {
			Log.i(AdImagesTask.class.getName(), e.toString());
		}

		return null;
	}
}
