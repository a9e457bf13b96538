/*
 * When an ad image download completes, stores it as PNG bytes in the ad cache row given by rowId,
 * then shows it on the player together with its link URL. A null drawable leaves both the cache
 * and the screen unchanged.
 */
package com.sohu.ting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sohu.ting.db.cache.AdImageCache;
import com.sohu.ting.http.DrawableCallback;

import java.io.ByteArrayOutputStream;

final class BottomAdCallback implements DrawableCallback {
	final PlayActivity activity;
	private final long rowId;
	private final AdImageCache adCache;
	private final String httpUrl;

	BottomAdCallback(PlayActivity playActivity, AdImageCache adImageCache,
			long rowId, String httpUrl) {
		activity = playActivity;
		adCache = adImageCache;
		this.rowId = rowId;
		this.httpUrl = httpUrl;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the bytes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					stream);
			byte imageBytes[] = stream.toByteArray();
			// The cache is opened only for this single update and closed right after it.
			adCache.open();
			adCache.updateImageContent(rowId, imageBytes);
			adCache.close();

			activity.showAdImage(drawable, httpUrl);
		}
	}
}
