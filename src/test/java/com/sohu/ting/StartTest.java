/*
 * Tests drive the app through the shared Phone helper under Robolectric: they launch it, let
 * virtual time run, and inspect the top activity, its visible texts, the player service and
 * intents sent outside the app. State the app must see at startup, such as a missing network or a
 * cached cover, is set up before phone.launch(). The book cache is read and written directly
 * through BookCache to check how covers are stored.
 */
package com.sohu.ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.ting.db.cache.BookCache;
import com.sohu.ting.exception.DataException;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.model.BookInfo;
import com.sohu.ting.model.PlaybackManager;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.service.PlayerState;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launch and the player's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Phone phone = Phone.get();

	@Test
	public void launchShowsSplashThenOpensPlayer() {
		phone.launch();
		// After 1000 ms the splash screen is still on top; 600 ms more, 1600 in all, the player
		// has replaced it.
		phone.run(1000);
		assertTrue(phone.top() instanceof WelcomeActivity);
		phone.run(600);
		assertTrue(phone.top() instanceof PlayActivity);
		// the daily checks ran: the stand-in's version 2 is newer than this app's
		assertTrue(phone.until(AppPrefs::checkUpdateNeeded, 3000));
		// The same daily checks record the date of the ad check.
		assertNotNull(AppPrefs.getAdCheckDate());
	}

	/**
	 * The active network is cleared before launch so the welcome screen finds none at startup; the
	 * manager is returned so a test can restore a connection later.
	 */
	private ConnectivityManager launchWithoutNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) phone.app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		phone.launch();
		return connectivity;
	}

	@Test
	public void noNetworkDialogThenNetworkReturnOpensPlayer() {
		ConnectivityManager connectivity = launchWithoutNetwork();
		phone.run(3000);
		assertTrue(phone.top() instanceof WelcomeActivity);
		assertTrue(phone.texts().contains(phone.app.getString(R.string.error_no_net)));
		phone.tap(phone.app.getString(R.string.ok_button));
		// Tapping OK sends the user to the wireless settings, and the test reads that intent as
		// the first entry of phone.outside.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, phone.outside.get(0).getAction());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		// The connection is restored first, so the waiting splash screen finds a network when the
		// netok broadcast arrives and can go on to the player.
		phone.app.sendBroadcast(new Intent("com.sohu.ting.netok"));
		assertTrue(phone.until(() -> phone.top() instanceof PlayActivity, 2000));
	}

	@Test
	public void noNetworkDialogCancelExits() {
		launchWithoutNetwork();
		try {
			// Cancel ends the app, which Phone reports by throwing Phone.Exit; reaching fail means
			// the app did not exit.
			phone.tap(phone.app.getString(R.string.cancel_button));
			fail("cancel did not exit");
		} catch (Phone.Exit expected) {
		}
	}

	@Test
	public void playerStartsFirstChapterWithBookInfoAndCover() {
		phone.launch();
		// until polls for up to 8000 ms of run time until the player service has started playing.
		assertTrue(phone.until(() -> phone.playerService.getState() == PlayerState.STARTED, 8000));
		PlayActivity player = (PlayActivity) phone.top();
		assertTrue(phone.texts().containsAll(Arrays.asList("三国演义", "第1章 桃园三结义", "03:57")));
		// the back of the cover
		assertEquals("主播：李明", ((TextView) player.findViewById(R.id.announcer)).getText().toString());
		assertEquals("作者：罗贯中", ((TextView) player.findViewById(R.id.authorName)).getText().toString());
		// the cover is downloaded into the book cache
		assertTrue(phone.until(() -> coverOf(101) != null, 5000));
		// the default cover it replaced stays whole for later use
		assertFalse(((BitmapDrawable) phone.app.getResources().getDrawable(R.drawable.cover)).getBitmap().isRecycled());
		phone.run(5000);
		// Five seconds of run time show as 00:05 on the player's clock.
		assertEquals("00:05", player.currentTimeText.getText().toString());
		assertTrue(player.seekBar.getProgress() > 0);
		NotificationManager notifications = (NotificationManager) phone.app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Playback posts exactly one notification.
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void coverInBookCacheIsShownWithoutDownload() {
		// A 20 by 20 red PNG is stored as the book's cover, so a red pixel at (5, 5) in the player
		// shows the cover came from the cache.
		Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		BookInfo book = new BookInfo();
		book.id = 101;
		book.name = "三国演义";
		book.imageUrl = "http://audio.example/android/img/none.png";
		book.imageContent = bytes.toByteArray();
		book.logDate = new Date();
		BookCache cache = new BookCache(phone.app);
		cache.open();
		cache.insertBook(book);
		cache.close();

		phone.launch();
		assertTrue(phone.until(() -> PlaybackManager.ready && phone.top() instanceof PlayActivity, 8000));
		phone.run(300);
		ImageView cover = phone.top().findViewById(R.id.songPicture);
		assertEquals(Color.RED, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(5, 5));
		assertFalse(coverOf(101) == null);
	}

	@Test
	public void failedDownloadsLeaveConnectionsForLaterOnes() throws Exception {
		// Three failed downloads of a missing image must not use up the connections; the fourth,
		// for an existing cover, must still return bytes.
		FutureTask<byte[]> downloads = new FutureTask<>(() -> {
			for (int i = 0; i < 3; i++)
				try {
					HttpRequest.executeBytes("http://audio.example/android/img/none.jpg");
					fail("a missing image was downloaded");
				} catch (DataException expected) {
				}
			return HttpRequest.executeBytes("http://audio.example/android/img/cover_101.png");
		});
		new Thread(downloads).start();
		// get waits at most 20 seconds and fails the test with a TimeoutException if the last
		// download hangs.
		assertNotNull(downloads.get(20, TimeUnit.SECONDS));
	}

	/**
	 * Returns the imagecontent blob of the book's row, or null when the book has no row; each call
	 * opens and closes its own cache, so until can poll it repeatedly.
	 */
	static byte[] coverOf(int bookId) {
		BookCache cache = new BookCache(Phone.get().app);
		cache.open();
		Cursor cursor = cache.queryBook(bookId);
		byte[] cover = cursor.moveToFirst() ? cursor.getBlob(cursor.getColumnIndex("imagecontent")) : null;
		cursor.close();
		cache.close();
		return cover;
	}
}
