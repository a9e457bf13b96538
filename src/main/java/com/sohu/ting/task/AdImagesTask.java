/*
 * Fetches the ad settings document and copies its splash and bottom flags and delay time into the
 * loaded profile. When the response's serial number differs from the stored one, it also rewrites
 * the cached splash and bottom ad rows. The profile is saved only if every step before it
 * succeeds. A DataException is broadcast as network error code 1, and any other exception is only
 * logged; in both cases the profile is not saved.
 */
package com.sohu.ting.task;

import android.util.Log;

import com.sohu.ting.TingApplication;
import com.sohu.ting.db.cache.AdImageCache;
import com.sohu.ting.exception.DataException;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.http.JsonUtils;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.prefs.ProfileData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdImagesTask implements Runnable {
	@Override
	public void run() {
		try {
			String url = "http://audio.example/android/adimages.php";
			String buffer = HttpRequest.execute(url, null);
			JSONObject json = JsonUtils.parseJsonObject(buffer);
			ProfileData profile = AppPrefs.loadProfile();
			profile.showSplashAd = JsonUtils.getBoolean("is_show_splashad", json);
			profile.showBottomAd = JsonUtils.getBoolean("is_show_bottomad", json);
			profile.delayTime = JsonUtils.getInt("delay_time", json);
			String serialNum = JsonUtils.getStringValue("serial_num", json);
			// ad images are only replaced when the serial number changes
			if (!serialNum.equals(profile.serialNum)) {
				// The new serial is set before the cache work but is only written by save below,
				// so a failure during the cache update leaves the stored serial unchanged.
				profile.serialNum = serialNum;
				AdImageCache cache = new AdImageCache(TingApplication
						.getInstance());
				cache.open();
				try {
					String s2 = JsonUtils.getStringValue("splash_image", json);
					cache.deleteAd("splash");
					// the splash ad links nowhere; httpurl is declared not null
					cache.insertAd("splash", s2, "");
					// getJSONArray throws when "bottom_images" is absent, and by then the splash
					// row has already been replaced; each ad kind is deleted just before its own
					// rows are inserted.
					JSONArray jsonarray = json.getJSONArray("bottom_images");
					cache.deleteAd("bottom");
					int i = jsonarray.length();
					// Each array element becomes one bottom row holding its image "url" and its
					// "httpurl" link.
					for (int j = 0; j < i; j++) {
						JSONObject jsonobject2 = jsonarray.getJSONObject(j);
						cache.insertAd("bottom", JsonUtils.getStringValue("url",
								jsonobject2),
								JsonUtils.getStringValue("httpurl", jsonobject2));

					}
				} finally {
					// closed also when the response lacks a part
					cache.close();
				}
			}

			profile.save();
		} catch (DataException e) {
			AppUtils.broadcastNetworkError(e.getMessage(), 1);
		} catch (Exception e) {
			Log.i(AdImagesTask.class.getName(), e.toString());
		}
	}
}
