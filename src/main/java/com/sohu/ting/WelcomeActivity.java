/*
 * Splash screen that shows a cached ad, starts background tasks and, after a delay, opens the
 * player. onCreate records the splash bitmap's size and registers a receiver for the network-ok
 * action. onResume shows the cached ad or downloads it through SplashAdCallback. It then either
 * shows the no-network dialog or submits the version, ad and login tasks and posts
 * WelcomeStartRunnable.
 */
package com.sohu.ting;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sohu.ting.db.cache.AdImageCache;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.DialogUtils;
import com.sohu.ting.http.DrawableLoader;
import com.sohu.ting.http.HttpRequest;
import com.sohu.ting.prefs.AppPrefs;
import com.sohu.ting.prefs.ProfileData;
import com.sohu.ting.service.NetService;
import com.sohu.ting.widget.AlertDialogBuilder;

public class WelcomeActivity extends BaseActivity {
	/**
	 * Delay in milliseconds before the player opens; it stays 1500 unless a cached ad image is
	 * shown.
	 */
	private int splashDelayMillis = 1500;
	/**
	 * Set when the no-network dialog is first created; WelcomeHandler opens the player only while
	 * this is true, then clears it.
	 */
	boolean finishRequested = false;
	private AlertDialogBuilder noNetworkDialog = null;
	private Handler splashHandler;
	private ImageView adImage;
	/**
	 * Size of the bundled splash bitmap, passed on to size the ad download.
	 */
	private int bitmapHeight;
	private int bitmapWidth;
	private Animation fadeAnimation;

	private BroadcastReceiver netReceiver = new WelcomeNetReceiver(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.splash)).getBitmap();
		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		adImage = (ImageView) findViewById(R.id.imageAds);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		splashHandler = new Handler();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sohu.ting.netok");
		// Unregistered again in onDestroy.
		registerReceiver(netReceiver, filter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// a start still pending would open the player after the user has left
		splashHandler.removeCallbacksAndMessages(null);
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false stops the options menu from opening.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ProfileData profile = AppPrefs.loadProfile();
		if (profile.showSplashAd) {
			AdImageCache adCache = new AdImageCache(this);
			adCache.open();
			Cursor adList = adCache.queryAd("splash");
			// A missing or empty result skips the ad and keeps the default delay.
			if (adList != null && adList.getCount() > 0) {
				adList.moveToFirst();
				byte[] imageContent = adList.getBlob(adList.getColumnIndex("imagecontent"));
				// With no stored bytes, the image is downloaded and cached for a later launch;
				// this launch keeps the 1500 ms delay.
				if(imageContent == null) {
					String imageUrl = adList.getString(adList.getColumnIndex("imageurl"));
					long rowId = adList.getLong(adList.getColumnIndex("_id"));
					DrawableLoader.loadDrawable(bitmapWidth, bitmapHeight, imageUrl, new SplashAdCallback(this,adCache, rowId));
				}else			
				{
					// A stored delay of 0 means 2500 ms. For example, delayTime 0 gives 2500 and
					// 4000 gives 4000.
					splashDelayMillis = (profile.delayTime == 0)?2500:profile.delayTime;
					Bitmap bmp = BitmapFactory
							.decodeByteArray(imageContent, 0, imageContent.length);
					Drawable drawable = new BitmapDrawable(bmp);
					adImage.setImageDrawable(drawable);
					adImage.startAnimation(fadeAnimation);
				}
			}
			adList.close();
			adCache.close();
		}

		// Without network no delayed start is posted; WelcomeHandler can open the player later if
		// finishRequested is still set.
		if (!HttpRequest.isNetworkAvailable()) {
			if (noNetworkDialog == null) {
				noNetworkDialog = DialogUtils
						.showNoNetworkDialog(WelcomeActivity.this);
				// Set only when the dialog is first built, not when an existing dialog is shown
				// again.
				finishRequested = true;
			} else if (!noNetworkDialog.isShowing()) {
				noNetworkDialog.show();
			}
		} else {
			NetService netService = TingApplication.getInstance().getNetService();
			// The version check runs only when no update is already flagged and the check is due.
			if(!AppPrefs.checkUpdateNeeded() && AppUtils.isVersionCheckDue()){
				netService.submitCheckVersionTask(null);
			}
			if(AppUtils.isAdCheckDue()){
				netService.submitAdImagesTask();
			}
			String userName = AppPrefs.getUserName();
			String userPwd = AppPrefs.getPassword();
			// Login runs only when the stored name and password are both non-empty; the result
			// goes to WelcomeLoginHandler.
			if (userName != null && !userName.equals("") && userPwd != null && !userPwd.equals("")) {
				Handler handler = new WelcomeLoginHandler(this);
				netService.submitLoginTask(userName, userPwd, handler);
			}
			
			// Posted on every resume that has a network, after the ad delay has been set above; an
			// earlier resume's start still pending is dropped, so the player opens once.
			splashHandler.removeCallbacksAndMessages(null);
			splashHandler.postDelayed(new WelcomeStartRunnable(this), splashDelayMillis);
		}
	}

	Handler netOkHandler = new WelcomeHandler(this);

	@Override
	public void onBackPressed() {
		// Back shows a tip dialog instead of leaving the splash screen.
		DialogUtils.showTipDialog(WelcomeActivity.this);
	}
}
