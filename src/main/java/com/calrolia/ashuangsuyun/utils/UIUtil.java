/*
 * Returns a bitmap scaled with filtering to exactly the given width and height, ignoring the
 * original aspect ratio.
 */
package com.calrolia.ashuangsuyun.utils;

import android.graphics.Bitmap;

public class UIUtil {

	// 缩放图片到指定宽高
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}
}
