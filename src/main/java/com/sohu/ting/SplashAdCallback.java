/*
 * Stores a downloaded splash ad image as PNG bytes in the ad cache row rowId, then recycles the
 * bitmap. It does not display the image; a later splash screen reads it back from the cache.
 */
package com.sohu.ting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sohu.ting.db.cache.AdImageCache;
import com.sohu.ting.http.DrawableCallback;

import java.io.ByteArrayOutputStream;

final class SplashAdCallback implements DrawableCallback {
	final WelcomeActivity activity;
	private final long rowId;
	private final AdImageCache adCache;

	SplashAdCallback(WelcomeActivity welcomeActivity, AdImageCache adImageCache,
			long rowId) {
		activity = welcomeActivity;
		adCache = adImageCache;
		this.rowId = rowId;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					stream);
			byte imageBytes[] = stream.toByteArray();
			adCache.open();
			adCache.updateImageContent(rowId, imageBytes);
			adCache.close();
			// Recycling frees the bitmap's pixels, so the drawable must not be drawn after this.
			bitmap.recycle();
		}
	}
}
