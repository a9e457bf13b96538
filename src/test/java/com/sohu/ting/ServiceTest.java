/*
 * Tests how MusicPlayerService reacts to events from outside the app. Media-button broadcasts,
 * call states, headset plugs and connectivity changes go in through Robolectric's shadows. Each
 * one is followed by a short run of the Phone's clock, so receivers and handlers act before the
 * state is checked. Carriers serves a small APN table under the telephony authority and records
 * which APN the service makes preferred. Playback errors are raised through the shadow
 * MediaPlayer's error listener, and list-load failures through AppUtils.
 */
package com.sohu.ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.sohu.ting.http.AppUtils;
import com.sohu.ting.model.BookInfo;
import com.sohu.ting.model.Chapter;
import com.sohu.ting.model.PlaybackManager;
import com.sohu.ting.service.PlayerState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Media buttons, calls and headset, network changes. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	private final Phone phone = Phone.get();

	/**
	 * One button press is two ordered MEDIA_BUTTON broadcasts, down then up, both stamped with the
	 * same uptime. Each is followed by 100 ms of clock, so a press takes 200 ms.
	 */
	private void press(int keyCode) {
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(time, time, action, keyCode, 0));
			phone.app.sendOrderedBroadcast(intent, null);
			phone.run(100);
		}
	}

	private PlayerState state() {
		return phone.playerService.getState();
	}

	@Test
	public void mediaButtonsToggleSkipAndStop() {
		PlayActivity player = phone.startPlayer();
		press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(PlayerState.PAUSE, state());
		assertEquals(R.drawable.play_button, Phone.imageOf(player.playbackToggle));
		// A second of clock between presses keeps them from counting as a double press.
		phone.run(1000);
		press(KeyEvent.KEYCODE_HEADSETHOOK);
		assertEquals(PlayerState.STARTED, state());
		assertEquals(R.drawable.pause_button, Phone.imageOf(player.playbackToggle));
		phone.run(1000);
		// a second press within a second skips
		press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		// Comes 200 ms of clock after the press above, inside the one-second window, so it skips
		// to chapter index 1 instead of toggling.
		press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(1, PlaybackManager.chapterIndex);
		assertTrue(phone.until(() -> state() == PlayerState.STARTED, 3000));
		press(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals(2, PlaybackManager.chapterIndex);
		assertTrue(phone.until(() -> state() == PlayerState.STARTED, 3000));
		// Stop ends in STOP, not PAUSE.
		press(KeyEvent.KEYCODE_MEDIA_STOP);
		assertEquals(PlayerState.STOP, state());
	}

	/**
	 * Sets the call state through the telephony shadow, which notifies the registered listeners,
	 * then runs 100 ms of clock.
	 */
	private void call(int callState) {
		TelephonyManager telephony = (TelephonyManager) phone.app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(callState, "10086");
		phone.run(100);
	}

	@Test
	public void callPausesAndIdleResumesUnlessUserPaused() {
		PlayActivity player = phone.startPlayer();
		// Ringing and off-hook both pause. Going idle resumes only a pause that the call itself
		// caused.
		call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(PlayerState.PAUSE, state());
		call(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(PlayerState.STARTED, state());
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(PlayerState.PAUSE, state());
		call(TelephonyManager.CALL_STATE_IDLE);
		// An outgoing-call broadcast pauses as well, even though the call state is idle.
		phone.app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		phone.run(100);
		assertEquals(PlayerState.PAUSE, state());
		call(TelephonyManager.CALL_STATE_IDLE);

		// A pause from the toggle survives a call: going back to idle leaves the player paused.
		phone.tap(player.playbackToggle);
		call(TelephonyManager.CALL_STATE_RINGING);
		call(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(PlayerState.PAUSE, state());

		// a pause from the headset button is the user's too
		phone.tap(player.playbackToggle);
		// 1500 ms passes before the press, so it counts as a single press and pauses.
		phone.run(1500);
		press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		call(TelephonyManager.CALL_STATE_RINGING);
		call(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(PlayerState.PAUSE, state());
		assertEquals(R.drawable.play_button, Phone.imageOf(player.playbackToggle));
	}

	/**
	 * Broadcasts a headset change with the state extra, where 0 is unplug and 1 is plug.
	 */
	private void headset(int plugged) {
		phone.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", plugged));
		phone.run(100);
	}

	@Test
	public void headsetUnplugPausesAndPlugResumesUnlessUserPaused() {
		PlayActivity player = phone.startPlayer();
		// An unplug with no plug seen before leaves playback going. Only an unplug after a plug
		// pauses.
		headset(0);
		assertEquals(PlayerState.STARTED, state());
		headset(1);
		headset(0);
		assertEquals(PlayerState.PAUSE, state());
		headset(1);
		assertEquals(PlayerState.STARTED, state());
		// After the user pauses, plugging back in does not resume.
		phone.tap(player.playbackToggle);
		headset(0);
		headset(1);
		assertEquals(PlayerState.PAUSE, state());
	}

	/**
	 * Sets the active network, or none for null, and broadcasts CONNECTIVITY_ACTION. It then runs
	 * 200 ms of clock for the receivers.
	 */
	private void network(NetworkInfo info) {
		ConnectivityManager connectivity = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(info);
		phone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		phone.run(200);
	}

	/**
	 * A connected network of the given type; for mobile networks, the extra info carries the APN
	 * name the service reads.
	 */
	private static NetworkInfo connected(int type, String extraInfo) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(extraInfo);
		return info;
	}

	/**
	 * Reads the service's private wifiLock field. The test expects it to become null once the lock
	 * is released.
	 */
	private WifiManager.WifiLock wifiLock() {
		return ReflectionHelpers.getField(phone.playerService, "wifiLock");
	}

	@Test
	public void noNetworkDialogClosesAndPlaybackGoesOnWhenWifiReturns() {
		phone.startPlayer();
		// With no network, the no-network error text shows.
		network(null);
		assertTrue(phone.texts().contains(phone.app.getString(R.string.error_no_net)));
		// When Wi-Fi returns, the error text goes, the Wi-Fi lock is held and playback goes on.
		network(connected(ConnectivityManager.TYPE_WIFI, null));
		assertFalse(phone.texts().contains(phone.app.getString(R.string.error_no_net)));
		assertTrue(wifiLock().isHeld());
		assertTrue(phone.until(() -> state() == PlayerState.STARTED, 3000));
		// leaving Wi-Fi releases the lock
		network(connected(ConnectivityManager.TYPE_MOBILE, "cmnet"));
		// The field itself becomes null, not just an unheld lock.
		assertNull(wifiLock());
	}

	@Test
	public void failedListLoadStartsOverWhenNetworkReturns() {
		PlayActivity player = phone.startPlayer();
		phone.tap(player.findViewById(R.id.skipButton));
		assertEquals(1, PlaybackManager.chapterIndex);
		// Reports a list-load error; broadcastNetworkError shows its message as a toast.
		AppUtils.broadcastNetworkError("网络连接失败", 2);
		phone.run(100);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		// When Wi-Fi returns after the failure, loading starts over from chapter index 0 of the
		// first book.
		network(connected(ConnectivityManager.TYPE_WIFI, null));
		assertEquals(0, PlaybackManager.chapterIndex);
		assertTrue(phone.until(() -> phone.texts().contains("第1章 桃园三结义"), 3000));
	}

	/** The phone's APN table. */
	public static class Carriers extends ContentProvider {
		/**
		 * The apn_id last written by update. A query on the preferapn path returns it.
		 */
		static String preferred;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getPath().endsWith("preferapn"))
				cursor.addRow(new Object[] { preferred });
			else
				for (String apn : new String[] { "cmwap", "cmnet", "ctnet", "3gnet", "uninet" }) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < projection.length; i++)
						row[i] = projection[i].equals("apn") ? apn : projection[i].equals("_id") ? "" + apn.hashCode()
								: projection[i].equals("current") ? "1" : projection[i].equals("mnc") ? "00" : null;
					cursor.addRow(row);
				}
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Keeps the apn_id the service writes, so the test can check which APN became
			// preferred.
			preferred = values.getAsString("apn_id");
			return 1;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void wapNetworksSwitchToTheirNetApnAndNextErrorReplaysOnce() {
		// Registers Carriers under the telephony authority before the service looks up APNs.
		Robolectric.setupContentProvider(Carriers.class, "telephony");
		phone.startPlayer();
		String[][] pairs = { { "cmwap", "cmnet" }, { "ctwap", "ctnet" }, { "3gwap", "3gnet" }, { "uniwap", "uninet" } };
		// For each wap APN, the service must prefer its net partner. That partner appears as the
		// id Carriers lists, the hashCode of its name; for example, cmwap leads to the id of
		// cmnet.
		for (String[] pair : pairs) {
			network(connected(ConnectivityManager.TYPE_MOBILE, pair[0]));
			assertEquals(pair[0], "" + pair[1].hashCode(), Carriers.preferred);
		}
		// The APN switch leaves a retry pending for the next playback error.
		assertTrue(phone.playerService.pendingRetry);

		// The first error after the switch replays: the retry flag clears, playback restarts from
		// STARTING, and the timeout toast shows.
		shadowOf(phone.playerService.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(phone.playerService.pendingRetry);
		assertEquals(PlayerState.STARTING, state());
		assertTrue(phone.until(() -> state() == PlayerState.STARTED, 3000));
		assertEquals(phone.app.getString(R.string.net_fail_timeout_error), ShadowToast.getTextOfLatestToast());
		// A second error, with no retry pending, leaves the state at STARTED.
		shadowOf(phone.playerService.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(PlayerState.STARTED, state());

		// a passed-in list replays its own item
		BookInfo book = (BookInfo) ((List) PlaybackManager.channelMap.get(3)).get(0);
		// Plays chapter index 1 of a book passed in directly, not one reached through
		// PlaybackManager's position.
		phone.playerService.playList(book, 1, 2);
		assertTrue(phone.until(() -> state() == PlayerState.STARTED, 3000));
		network(connected(ConnectivityManager.TYPE_MOBILE, "cmwap"));
		shadowOf(phone.playerService.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(phone.until(() -> state() == PlayerState.STARTED, 3000));
		// The replayed source must be that chapter's soundUrl with the common parameters appended.
		String url = ((Chapter) book.chapters.get(1)).soundUrl + "?" + TingApplication.getInstance().getCommonParams();
		assertEquals(DataSource.toDataSource(url), shadowOf(phone.playerService.mediaPlayer).getDataSource());
	}

	@Test
	public void playWaitsForAListThatAnotherCallerIsLoadingOrThatLoadsAtOnce() {
		// A list load is already running when play is called, and play must wait for it.
		TingApplication.getInstance().getNetService().submitChannelListInitTask();
		phone.playerService.play(1);
		assertTrue(phone.until(() -> state() == PlayerState.STARTED, 10000));
		// the list is there before play() could wait for it
		assertTrue(phone.until(() -> !PlaybackManager.loading, 3000));
		// Marks the list as not ready while it is in fact loaded. With the network running at
		// once, the load that play starts finishes inside the call.
		PlaybackManager.ready = false;
		phone.networkAtOnce();
		phone.playerService.play(1);
		assertTrue(phone.until(() -> state() == PlayerState.STARTED, 5000));
	}

	@Test
	public void chapterThatCannotBeOpenedStopsAndIsReported() {
		PlayActivity player = phone.startPlayer();
		BookInfo book = new BookInfo();
		Chapter chapter = new Chapter();
		// new URL rejects this text, so Phone.measure gives no media info for it.
		chapter.soundUrl = "no sound here";
		chapter.duration = "01:00";
		book.chapters = new ArrayList(Arrays.asList(chapter));
		// A one-chapter book whose stream cannot be opened. The service stops, shows the HTTP
		// error toast, and the toggle goes back to the play icon.
		phone.playerService.playList(book, 0, 2);
		phone.run(100);
		assertEquals(PlayerState.STOP, state());
		assertEquals(phone.app.getString(R.string.net_fail_http_error), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.play_button, Phone.imageOf(player.playbackToggle));
	}
}
