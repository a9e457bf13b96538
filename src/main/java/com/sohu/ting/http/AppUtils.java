/*
 * Static helpers used across the app: package metadata, toasts, share/URL/SMS intents, a launcher
 * shortcut request, a network-error broadcast and a close-timer alarm. Most of them reach the
 * platform through the TingApplication instance. scheduleAlarm and cancelAlarm build matching
 * PendingIntents for AlarmReceiver, so one can undo the other. The daily version and ad checks
 * read a stored date from AppPrefs, test it with isNotToday and stamp it in the same call, so a
 * second call on the same day returns false.
 */
package com.sohu.ting.http;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.sohu.ting.R;
import com.sohu.ting.TingApplication;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

	/**
	 * Reads this package's versionCode from the PackageManager. If the lookup fails it returns 1
	 * instead of throwing.
	 */
	public static int getVersionCode() {

		PackageInfo pinfo;
		try {
			pinfo = TingApplication.getInstance().getPackageManager()
					.getPackageInfo(
							TingApplication.getInstance().getPackageName(), 0);
			return pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Only builds the launcher request and sends nothing. The inner intent starts targetActivity,
	 * a class name taken inside the caller's own package, as a main launcher entry.
	 */
	public static Intent createShortcutIntent(
			final Activity currentActivity,
			final String appName,
			final String targetActivity
	) {
		Intent result = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		result.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				currentActivity, R.drawable.icon);
		result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 是否允许重复创建
		result.putExtra("duplicate", false);
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName comp = new ComponentName(currentActivity.getPackageName(),
				targetActivity);
		shortcutIntent.setComponent(comp);
		result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		return result;
	}

	/**
	 * Any failure, including a package with no meta-data at all, is logged and gives the empty
	 * string. A key that is absent or not a string gives null from getString.
	 */
	public static String getMetaDataString(String key) {
		String value = "";
		try {
			ApplicationInfo appInfo = TingApplication.getInstance()
					.getPackageManager().getApplicationInfo(
							TingApplication.getInstance().getPackageName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key);
		} catch (Exception e) {
			Log.e(AppUtils.class.getName(), e.getMessage());
		}
		return value;
	}

	public static final void showToast(int resId) {
		Toast.makeText(TingApplication.getInstance(), resId, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Stores the newer version and its download address, and stamps the version-check date so the
	 * daily check treats today as already handled.
	 */
	public static void recordNewVersion(int versionCode, String downloadUrl) {
		AppPrefs.setVersionCheckDate(System.currentTimeMillis());
		AppPrefs.setUpdateInfo(true, versionCode);
		AppPrefs.setUpdateUrl(downloadUrl);
	}

	/**
	 * Strings come from the application's resources, so the passed context only starts the
	 * chooser, which is titled with the app name.
	 */
	public static final void shareApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		Application application = TingApplication.getInstance();
		String title = application.getString(R.string.share_title);
		String content = application.getString(R.string.share_content);
		String appName = application.getString(R.string.app_name);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, appName));
	}

	/**
	 * Fires AlarmReceiver once, millis from now on the boot-relative clock, and wakes the device
	 * if it is asleep. The PendingIntent always has request code 0 and the same target, so a
	 * second call replaces the earlier alarm instead of adding one.
	 */
	public static final void scheduleAlarm(Context context, long millis) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		TingApplication.getInstance().getAlarmManager().set(
				AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + millis, pendingIntent);
	}

	/**
	 * NEW_TASK lets this start from a non-Activity context. If no app handles the URI,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);

	}

	public static void sendSms(Context context, String phoneNumber, String message) {
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", message);
		context.startActivity(intent);
	}

	/**
	 * Announces a network failure app-wide. Receivers registered for this action read the message
	 * and the code from the two extras.
	 */
	public static final void broadcastNetworkError(String message, int errorCode) {
		Intent intent = new Intent("com.sohu.ting.intent.networkerrmsg");
		intent.putExtra("network_err_msg", message);
		intent.putExtra("network_err_code", errorCode);
		TingApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * A missing date counts as not today.
	 */
	public static boolean isNotToday(Date t) {
		if (t != null) {
			Date now = Calendar.getInstance(TimeZone.getDefault(),
					Locale.getDefault()).getTime();
			if (now != null) {
				// Year, month and day of month are compared in the default time zone, so the hour
				// does not matter: 08:00 and 20:00 today give false, while 23:59 yesterday gives
				// true.
				if (t.getYear() != now.getYear()) {
					return true;
				} else if (t.getMonth() != now.getMonth()) {
					return true;
				} else if (t.getDate() != now.getDate()) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Splits minutes into hours and the minutes left over, each padded to two digits. For example,
	 * 135 gives "02:15", and 6000 gives "100:00" because hours are not capped.
	 */
	public final static String formatDuration(int minutes) {
		StringBuilder m = new StringBuilder();
		int hours = minutes / 60;
		int min = minutes % 60;
		// Locale.US keeps ASCII digits whatever the device locale is.
		Formatter mFormatter = new Formatter(m, Locale.US);
		m.setLength(0);
		return mFormatter.format("%02d:%02d", hours, min).toString();
	}

	/**
	 * Builds a PendingIntent equal to the one from scheduleAlarm (same request code and target),
	 * and that equality is what lets AlarmManager find the alarm and remove it.
	 */
	public static final void cancelAlarm(Context context) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		TingApplication.getInstance().getAlarmManager()
				.cancel(pendingIntent);
	}

	public static final void showToastText(String text) {
		Toast.makeText(TingApplication.getInstance(), text, Toast.LENGTH_SHORT)
				.show();
	}

	public static boolean isShortcutCreated() {
		return AppPrefs.isShortcutCreated();
	}

	/**
	 * Convert time string format 00:00 to int minutes
	 * 
	 * @param time
	 *            HH:MM
	 * @return minutes
	 */
	public final static int parseTimeToMinutes(String time) {
		// time must not be null, since split runs outside the try. A parse failure is logged and
		// keeps what was summed so far: "07:30" gives 450, "5" gives 300 because reading the
		// missing minutes throws after the hour is added, and "x:10" gives 0.
		int result = 0;
		String[] hm = time.split(":");
		try {
			int hour = Integer.parseInt(hm[0]);
			result = hour * 60;
			int minute = Integer.parseInt(hm[1]);
			result += minute;
		} catch (Exception e) {
			Log.e(AppUtils.class.getName(), e.getMessage());
		}
		return result;
	}

	/**
	 * Checks the stored version check date and stamps it with the current
	 * time when it is not today.
	 * 
	 * @return true if the stored date is missing or not today.
	 */
	public final static boolean isVersionCheckDue() {
		// The stamp is written in this call, so the next call on the same day sees today's date
		// and returns false.
		boolean due = isNotToday(AppPrefs.getVersionCheckDate());
		if (due) {
			AppPrefs.setVersionCheckDate(System.currentTimeMillis());
		}
		return due;
	}

	/**
	 * Checks the stored ad check date and stamps it with the current time
	 * when it is not today.
	 * 
	 * @return true if the stored date is missing or not today.
	 */
	public final static boolean isAdCheckDue() {
		// Stamps in the same call, as isVersionCheckDue does.
		boolean due = isNotToday(AppPrefs.getAdCheckDate());
		if (due) {
			AppPrefs.setAdCheckDate(System.currentTimeMillis());
		}
		return due;
	}

	/**
	 * Uses the telephony device ID. When that is null or empty it falls back to the Wi-Fi MAC
	 * address, and the result is still null if Wi-Fi reports no connection info.
	 */
	public static String getDeviceIdentifier() {
		TingApplication application = TingApplication.getInstance();
		String deviceId = application.getTelephonyManager().getDeviceId();
		if (deviceId == null || deviceId.length() <= 0) {
			WifiManager wifi = (WifiManager) application
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				deviceId = info.getMacAddress();
			}
		}
		return deviceId;
	}
	public static String getSubscriberId() {
		TingApplication application = TingApplication.getInstance();
		return application.getTelephonyManager().getSubscriberId();
	}
}
