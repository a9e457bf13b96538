/*
 * Downloads an image, decodes it and scales it to the requested width and height when the size
 * differs. It sends a BitmapDrawable as message what 0, and what 1 on any failure.
 */
package com.sohu.ting.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sohu.ting.exception.DataException;
import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.HttpRequest;

public class ImageLoadTask implements Runnable {
	private Handler handler;
	private String url;
	private int width;
	private int height;

	public ImageLoadTask(Handler handler, String url, int width, int height) {
		this.handler = handler;
		this.url = url;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		try {
			byte[] buffer = HttpRequest.executeBytes(url);
			// A body of zero or one byte is treated as no image.
			if (buffer != null && buffer.length > 1) {
				// decodeByteArray returns null for undecodable data; the getHeight call below then
				// throws and the generic catch sends message 1.
				Bitmap map = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

				int srcHeight = map.getHeight();
				int srcWidth = map.getWidth();
				// Scaling ignores aspect ratio: a 200x150 image requested at 100x100 becomes
				// 100x100. The source bitmap is recycled once the scaled copy exists.
				if (srcHeight != height || srcWidth != width) {
					Bitmap bitmap2 = Bitmap.createScaledBitmap(map, width,
							height, false);
					map.recycle();
					map = bitmap2;
				}

				BitmapDrawable drawable = new BitmapDrawable(map);
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			} else {
				// an empty body is a failed download too
				handler.sendEmptyMessage(1);
			}
		} catch (DataException e) {
			AppUtils.broadcastNetworkError(e.getMessage(), 1);
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			Log.i(ImageLoadTask.class.getName(), e.toString());
			handler.sendEmptyMessage(1);
		}
	}
}
