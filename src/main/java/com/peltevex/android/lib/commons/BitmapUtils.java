package com.peltevex.android.lib.commons;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

	/**
	 * Scales bitmap to newWidth x newHeight pixels; a size of 0 keeps the aspect ratio from the
	 * other side.
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		float sx = (float) (newWidth / bitmap.getWidth());
		float sy = (float) (newHeight / bitmap.getHeight());
		if (newWidth == 0) {
			sx = sy;
		} else if (newHeight == 0) {
			sy = sx;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
