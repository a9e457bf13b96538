/*
 * Delivers an image result on the thread that created the handler, together with the URL it was
 * made for. A message with what 0 carries the Drawable in obj. Any other what reaches the callback
 * as null.
 */
package com.sohu.ting.http;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler {

	private DrawableCallback callback;
	private String url;

	public DrawableHandler(DrawableCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message msg) {
		Drawable drawable = null;
		switch (msg.what) {
		case 0:
			drawable = (Drawable) msg.obj;
			break;
		}
		callback.onDrawableLoaded(drawable, url);
	}

}
