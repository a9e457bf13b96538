/*
 * Receives a loaded image, or null when loading gave none, with its URL.
 */
package com.sohu.ting.http;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

	void onDrawableLoaded(Drawable drawable, String tag);

}
