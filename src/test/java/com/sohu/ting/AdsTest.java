/*
 * Robolectric tests of the splash and bottom ads, the home-screen shortcut, the once-a-day check
 * dates and the update prompt, all driven through Phone. The tests read ad rows straight from
 * AdImageCache through adImage. adImage tells three cases apart: a row without an image gives
 * null, a row with one gives a byte array, and no row at all gives the empty string.
 */
package com.sohu.ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.widget.ImageView;

import com.sohu.ting.db.cache.AdImageCache;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.prefs.ProfileData;
import com.sohu.ting.task.AdImagesTask;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads, the shortcut, the daily checks behind them and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private final Phone phone = Phone.get();

	/** The image stored in the first ad row of the place, or null; "" when there is no row. */
	static Object adImage(String place) {
		AdImageCache cache = new AdImageCache(Phone.get().app);
		cache.open();
		Cursor cursor = cache.queryAd(place);
		// A missing row is reported as a String, so callers can tell it from a null blob with
		// instanceof.
		Object image = cursor.moveToFirst() ? cursor.getBlob(cursor.getColumnIndex("imagecontent")) : "";
		cursor.close();
		cache.close();
		return image;
	}

	@Test
	public void splashAdIsStoredThenDownloadedThenShown() {
		phone.startPlayer();
		// The first start stores the splash ad row but not its image yet, so the blob reads null.
		assertTrue(phone.until(() -> adImage("splash") == null, 3000));
		// the next launch downloads the missing image for the one after
		Activity welcome = phone.launch();
		assertNull(((ImageView) welcome.findViewById(R.id.imageAds)).getDrawable());
		assertTrue(phone.until(() -> adImage("splash") instanceof byte[], 3000));
		phone.run(2000);

		// The clock starts before the second launch, so the measured span covers the whole time
		// the ad is on screen.
		long start = SystemClock.uptimeMillis();
		welcome = phone.launch();
		assertNotNull(((ImageView) welcome.findViewById(R.id.imageAds)).getDrawable());
		// a delay of 0 keeps the ad 2500 ms
		assertTrue(phone.until(() -> phone.top() instanceof PlayActivity, 4000));
		assertTrue(SystemClock.uptimeMillis() - start >= 2500);
	}

	@Test
	public void adRowsAreReplacedOnlyWhenSerialNumberChanges() {
		phone.startPlayer();
		assertTrue(phone.until(() -> adImage("bottom") instanceof byte[], 5000));
		// A second run with an unchanged serial number must leave the downloaded image in place.
		new AdImagesTask().run();
		assertTrue(adImage("bottom") instanceof byte[]);
		ProfileData profile = AppPrefs.loadProfile();
		// Changing the stored serial number makes the next run replace the row. The new row has no
		// image yet, and the stored serial number goes back to 1.
		profile.serialNum = "0";
		profile.save();
		new AdImagesTask().run();
		assertNull(adImage("bottom"));
		assertEquals("1", AppPrefs.loadProfile().serialNum);
	}

	@Test
	public void bottomAdIsDownloadedShownAndOpensItsLink() {
		PlayActivity player = phone.startPlayer();
		ImageView ad = player.findViewById(R.id.bottomAdPicture);
		assertTrue(phone.until(() -> ad.getDrawable() != null, 3000));
		assertTrue(adImage("bottom") instanceof byte[]);
		// The tap must send the ad's link out as an intent, and it is the first one recorded.
		phone.tap(ad);
		assertEquals("http://audio.example/android/ad.html", phone.outside.get(0).getDataString());
	}

	@Test
	public void adsStayHiddenWhenTheirFlagsAreOff() {
		AdImageCache cache = new AdImageCache(phone.app);
		cache.open();
		// Both rows already have an image, so only their stored fields can be what keeps them
		// hidden.
		cache.updateImageContent(cache.insertAd("bottom", "http://audio.example/android/img/b.png", "x"), new byte[] { 1 });
		cache.updateImageContent(cache.insertAd("splash", "http://audio.example/android/img/s.png", ""), new byte[] { 1 });
		cache.close();
		// Marking the ad check as done today keeps it from being due during this launch.
		AppPrefs.setAdCheckDate(System.currentTimeMillis());
		Activity welcome = phone.launch();
		assertNull(((ImageView) welcome.findViewById(R.id.imageAds)).getDrawable());
		PlayActivity player = phone.startPlayer();
		phone.run(1000);
		assertNull(((ImageView) player.findViewById(R.id.bottomAdPicture)).getDrawable());
	}

	@Test
	public void dailyChecksRunOncePerDay() {
		// A missing date counts as not today, and so does a date exactly 24 hours back.
		assertTrue(AppUtils.isNotToday(null));
		assertTrue(AppUtils.isNotToday(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
		AppPrefs.setVersionCheckDate(System.currentTimeMillis() - 24 * 3600 * 1000L);
		// Each due check records today's date, so the first call returns true and the second
		// false. The ad check, which has no date set in this test, behaves the same way.
		assertTrue(AppUtils.isVersionCheckDue());
		assertFalse(AppUtils.isVersionCheckDue());
		assertTrue(AppUtils.isAdCheckDue());
		assertFalse(AppUtils.isAdCheckDue());
	}

	@Test
	public void storedNewerVersionPromptsUpdateAtPlayerStart() {
		// The flag set with version 1 does not prompt an update. After version 2 is recorded with
		// its download page, it does.
		AppPrefs.setUpdateInfo(true, 1);
		assertFalse(AppPrefs.checkUpdateNeeded());
		AppUtils.recordNewVersion(2, "http://audio.example/android/download.html");
		assertTrue(AppPrefs.checkUpdateNeeded());
		phone.startPlayer();
		assertTrue(phone.texts().contains(phone.app.getString(R.string.update)));
		// Choosing later closes the prompt and leaves no dialog behind.
		phone.tap(phone.app.getString(R.string.later_button));
		assertNull(phone.dialog());
	}

	@Test
	public void shortcutIsAskedForOnceAndGivenToThePicker() {
		phone.startPlayer();
		// Counts the install-shortcut broadcasts sent while the player starts. Exactly one is
		// expected, after which the created flag is set.
		long asked = shadowOf(phone.app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
		assertEquals(1, asked);
		assertTrue(AppUtils.isShortcutCreated());

		Activity picker = Robolectric.buildActivity(AddShortCutActivity.class,
				new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent shortcut = shadowOf(picker).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(WelcomeActivity.class.getName(), shortcut.getComponent().getClassName());
		assertTrue(picker.isFinishing());
		// An intent with any other action receives a cancelled result.
		Activity other = Robolectric.buildActivity(AddShortCutActivity.class, new Intent("other")).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
	}
}
