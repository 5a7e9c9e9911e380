package com.peltevex.android.lib.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes local image files. maxPixels caps width*height at decode time by halving the sample
 * size (0 or less: no cap); imageLength, when positive, is the longest side of the result.
 */
public class PicUtils {

	/** The whole picture, scaled down so that its longest side is at most imageLength. */
	public static Bitmap makeNormalBitmap(String path, int imageLength, int maxPixels) {
		Bitmap b = decode(path, maxPixels);
		if (b == null || imageLength <= 0 || Math.max(b.getWidth(), b.getHeight()) <= imageLength) {
			return b;
		}
		float scale = (float) imageLength / Math.max(b.getWidth(), b.getHeight());
		return Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true);
	}

	/** The centred square of the picture, imageLength pixels wide when positive. */
	public static Bitmap makeRectangleBitmap(String path, int imageLength, int maxPixels) {
		Bitmap b = decode(path, maxPixels);
		if (b == null) {
			return null;
		}
		int side = Math.min(b.getWidth(), b.getHeight());
		Bitmap square = Bitmap.createBitmap(b, (b.getWidth() - side) / 2, (b.getHeight() - side) / 2, side, side);
		return imageLength > 0 && imageLength != side ? Bitmap.createScaledBitmap(square, imageLength, imageLength, true) : square;
	}

	private static Bitmap decode(String path, int maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (maxPixels > 0 && (long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
