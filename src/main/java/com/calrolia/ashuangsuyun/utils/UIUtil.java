package com.calrolia.ashuangsuyun.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class UIUtil {

	// 缩放图片到指定宽高
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap scaled = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		if (scaled.getWidth() != newWidth || scaled.getHeight() != newHeight) {
			// 浮点误差时保证尺寸准确
			scaled = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
		}
		return scaled;
	}
}
