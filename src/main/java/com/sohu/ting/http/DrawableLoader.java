/*
 * Starts an image download through the application's network service, sending the result to the
 * callback on the calling thread. The returned FutureTask can be cancelled.
 */
package com.sohu.ting.http;

import com.sohu.ting.TingApplication;

import java.util.concurrent.FutureTask;

public final class DrawableLoader {

	public static FutureTask loadDrawable(int width, int height, String url,
			DrawableCallback callback) {
		DrawableHandler drawableHandler = new DrawableHandler(callback, url);
		return TingApplication.getInstance().getNetService().submitImageLoadTask(drawableHandler,
				url, width, height);
	}

}
