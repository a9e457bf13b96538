/*
 * Receives a downloaded book cover. If the download fails, it shows the bundled default cover. If
 * it succeeds, it saves the image as PNG bytes in the book cache under bookId and shows it only if
 * the player still displays that book.
 */
package com.sohu.ting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sohu.ting.db.cache.BookCache;
import com.sohu.ting.http.DrawableCallback;
import com.sohu.ting.model.BookInfo;

import java.io.ByteArrayOutputStream;

final class PlayCoverCallback implements DrawableCallback {
	final PlayActivity activity;
	private final int bookId;

	PlayCoverCallback(PlayActivity playActivity, int bookId) {
		activity = playActivity;
		this.bookId = bookId;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable == null) {
			Drawable coverDrawable = TingApplication.getInstance().getResources()
					.getDrawable(R.drawable.cover);
			activity.showCover(coverDrawable);
		} else {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					stream);
			byte imageBytes[] = stream.toByteArray();
			BookCache bookcache = new BookCache(activity);
			bookcache.open();
			bookcache.updateBookImage(bookId, imageBytes);
			bookcache.close();
			// only show the cover if the book is still the one the player shows
			BookInfo shown = activity.shownBook();
			// A download can finish after the player has moved on. For example, if the cover for
			// bookId 7 arrives while book 9 is shown, it is stored but not displayed.
			if (shown != null && bookId == shown.id) {
				activity.showCover(drawable);
			}
		}
	}
}
