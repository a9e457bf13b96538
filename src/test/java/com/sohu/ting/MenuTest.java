/*
 * Robolectric tests of the player's options menu and the screens it opens: login and logout,
 * sign-up, help, the app list, update checks, share, about, exit and the timed close alarm.
 * startPlayer puts off any update prompt so that later taps reach the menu. openLogin goes from
 * the menu to the login screen. Outgoing intents are read from the end of phone.outside, and an
 * exit is detected by catching Phone.Exit.
 */
package com.sohu.ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.prefs.PlaybackSettings;

import java.util.Arrays;

import org.apache.http.HttpHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Phone phone = Phone.get();

	private String string(int id) {
		return phone.app.getString(id);
	}

	private Intent lastOutside() {
		// Returns the newest intent sent outside the app, and throws an index error if none was
		// sent.
		return phone.outside.get(phone.outside.size() - 1);
	}

	/** The player, with the update prompt that the stand-in's newer version brings put off. */
	private void startPlayer() {
		phone.startPlayer();
		// Dismisses only when a prompt is showing, so the helper works whether or not an update is
		// offered.
		if (phone.dialog() != null)
			phone.tap(string(R.string.later_button));
		assertNull(phone.dialog());
	}

	private LoginActivity openLogin() {
		startPlayer();
		phone.menuKey();
		// When logged out, the menu offers login and not logout.
		assertFalse(phone.texts().contains("注销"));
		phone.tap("登录");
		// Waits for the screen change before checking which activity is on top.
		phone.run(600);
		assertTrue(phone.top() instanceof LoginActivity);
		return (LoginActivity) phone.top();
	}

	@Test
	public void loginChecksFieldsThenPassport() {
		LoginActivity login = openLogin();
		// Tapping login with empty fields gives the field error toast.
		phone.tap("登录");
		assertEquals(string(R.string.login_err_msg), ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.login_edit_username)).setText("reader");
		((EditText) login.findViewById(R.id.login_edit_password)).setText("wrong");
		phone.tap("登录");
		// Wrong credentials give the second error toast and store no user name.
		assertTrue(phone.until(() -> string(R.string.login_err_msg1).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(AppPrefs.getUserName());

		((EditText) login.findViewById(R.id.login_edit_password)).setText(" secret1 ");
		phone.tap("记住密码");
		phone.tap("登录");
		assertTrue(phone.until(() -> phone.top() instanceof PlayActivity, 5000));
		assertTrue(TingApplication.getInstance().loggedIn);
		assertEquals("reader", AppPrefs.getUserName());
		assertEquals("secret1", AppPrefs.getPassword());
		// the player opens on "mine"
		assertEquals(3, ((PlayActivity) phone.top()).tailBar.getSelectedIndex());
	}

	@Test
	public void forgotPasswordAndSignUpScreen() {
		LoginActivity login = openLogin();
		phone.tap("忘记密码？");
		// Forgot password opens its page as an outgoing intent.
		assertEquals(string(R.string.forget_password_http), lastOutside().getDataString());
		phone.tap(string(R.string.reg_text));
		RegActivity reg = (RegActivity) phone.top();

		// The chinamobile and chinaunion buttons each send an SMS to their own number with the
		// same body, and regweb opens a web page.
		phone.tap(reg.findViewById(R.id.chinamobile));
		assertEquals(Intent.ACTION_SENDTO, lastOutside().getAction());
		assertEquals("smsto:" + string(R.string.sms_reg_mobile_number), lastOutside().getDataString());
		assertEquals(string(R.string.sms_reg_content), lastOutside().getStringExtra("sms_body"));
		phone.tap(reg.findViewById(R.id.chinaunion));
		assertEquals("smsto:" + string(R.string.sms_reg_union_number), lastOutside().getDataString());
		assertEquals(string(R.string.sms_reg_content), lastOutside().getStringExtra("sms_body"));
		phone.tap(reg.findViewById(R.id.regweb));
		assertEquals(string(R.string.sms_reg_http), lastOutside().getDataString());
		// The last option returns to the same login instance rather than opening a new one.
		phone.tap(reg.findViewById(R.id.usesohupassport));
		assertTrue(phone.top() == login);
	}

	@Test
	public void autoLoginAtLaunchThenLogout() {
		// With saved credentials, start-up logs in without showing the login screen.
		AppPrefs.setUserName("listener");
		AppPrefs.setPassword("pass2");
		startPlayer();
		assertTrue(phone.until(() -> TingApplication.getInstance().loggedIn, 3000));
		phone.menuKey();
		assertFalse(phone.texts().contains("登录"));
		phone.tap("注销");
		// Logout clears both stored values to empty strings, not null, and opens the login screen.
		phone.run(600);
		assertEquals("", AppPrefs.getUserName());
		assertEquals("", AppPrefs.getPassword());
		assertFalse(TingApplication.getInstance().loggedIn);
		assertTrue(phone.top() instanceof LoginActivity);
	}

	@Test
	public void helpShowsHelpPage() {
		startPlayer();
		phone.menu(string(R.string.menuhelp));
		HelpActivity help = (HelpActivity) phone.top();
		assertEquals(string(R.string.helpurl), shadowOf((WebView) help.findViewById(R.id.sub_webview)).getLastLoadedUrl());
		assertTrue(phone.texts().contains(string(R.string.menuhelp)));
	}

	@Test
	public void appListShowsAppsWithIconsAndOpensLink() {
		startPlayer();
		phone.menu(string(R.string.menuapp));
		assertTrue(phone.until(() -> phone.texts().containsAll(Arrays.asList("天气", "词典")), 5000));
		ImageView icon = phone.top().findViewById(R.id.applist_layout)
				.findViewWithTag("http://audio.example/android/img/app_dict.png");
		assertTrue(phone.until(() -> Phone.imageOf(icon) != R.drawable.icon, 5000));
		phone.tap("词典");
		assertEquals("http://audio.example/android/apps/dict.html", lastOutside().getDataString());
		// the 词典 row reused for 天气 opens 天气
		ViewGroup layout = phone.top().findViewById(R.id.applist_layout);
		// The app list is taken to be the layout's last child.
		ListView list = (ListView) layout.getChildAt(layout.getChildCount() - 1);
		// The row made for position 1 is reused for position 0, so tapping it must open the item
		// it shows now.
		View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		phone.tap(row.findViewById(R.id.applistitem));
		assertEquals("http://audio.example/android/apps/weather.html", lastOutside().getDataString());
	}

	@Test
	public void checkUpdateShowsUpdateDialogOrNoUpdate() {
		startPlayer();
		phone.menu(string(R.string.menucheckupdate));
		assertTrue(phone.until(() -> phone.texts().contains(string(R.string.update)), 5000));
		phone.tap(string(R.string.update_button));
		assertEquals("http://audio.example/android/download.html", lastOutside().getDataString());
		assertNull(phone.dialog());

		// installed as the stand-in's version: the toast instead
		shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).versionCode = 2;
		phone.menu(string(R.string.menucheckupdate));
		assertTrue(phone.until(() -> string(R.string.no_update).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(phone.dialog());
		assertFalse(AppPrefs.checkUpdateNeeded());

		// a check that cannot reach the server ends its wait with the network error
		HttpRequest.setProxy(new HttpHost("127.0.0.1", 9));
		try {
			phone.menu(string(R.string.menucheckupdate));
			assertTrue(phone.until(() -> string(R.string.net_fail_http_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
			phone.run(200);
			assertNull(phone.dialog());
		} finally {
			HttpRequest.setProxy(null);
		}
	}

	@Test
	public void shareAboutAndExit() {
		startPlayer();
		phone.menu(string(R.string.menushare));
		// Share goes through a chooser that wraps the send intent carrying the share text.
		Intent send = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, lastOutside().getAction());
		assertEquals(string(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));

		phone.menu(string(R.string.menuabout));
		assertTrue(phone.texts().contains(string(R.string.about_message)));
		phone.tap(string(R.string.ok_button));
		assertNull(phone.dialog());

		phone.menu(string(R.string.menuexit));
		assertTrue(phone.texts().contains(string(R.string.tishiinfo)));
		try {
			phone.tap(string(R.string.ok_button));
			fail("the app did not exit");
		} catch (Phone.Exit expected) {
		}
		// Exiting saves the playback settings, and book 101 is the one that was playing.
		PlaybackSettings saved = new PlaybackSettings();
		saved.load();
		assertEquals(101, saved.bookId);
	}

	@Test
	public void timedCloseSetsRemembersAndCancelsAlarm() {
		startPlayer();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE));
		phone.menu(string(R.string.timeclose));
		// 30分钟 is the option at index 2, as the reopened dialog's selected position confirms.
		phone.tap("30分钟");
		phone.tap(string(R.string.ok_button));
		assertEquals("将在30分钟后关闭", ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm is expected 30 minutes from now on the elapsed-realtime clock, with one second
		// allowed either way.
		assertEquals(SystemClock.elapsedRealtime() + 30 * 60 * 1000, alarm.getTriggerAtMs(), 1000);

		phone.menu(string(R.string.timeclose));
		assertEquals(2, ((com.sohu.ting.widget.AlertDialogBuilder) phone.dialog()).getSelectedPosition());
		phone.tap("不定时");
		phone.tap(string(R.string.ok_button));
		assertEquals(string(R.string.canceltimeclose), ShadowToast.getTextOfLatestToast());
		// 不定时 cancels the alarm and resets the stored position to 0.
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals(0, AppPrefs.getAlarmPosition());
	}

	@Test
	public void alarmClosesTheApp() {
		phone.startPlayer();
		// A one-minute alarm is fired at once and must end the app while the looper runs.
		AppUtils.scheduleAlarm(phone.app, 60 * 1000);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE));
		try {
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			phone.run(100);
			fail("the app did not exit");
		} catch (Phone.Exit expected) {
		}
	}
}
