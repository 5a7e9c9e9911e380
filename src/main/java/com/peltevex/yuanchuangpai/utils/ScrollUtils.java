package com.peltevex.yuanchuangpai.utils;

/**
 * Helpers for title bars that fade in while a page scrolls.
 */
public class ScrollUtils {

	/**
	 * baseColor with its alpha replaced by alpha (0 clear .. 1 opaque, clamped).
	 */
	public static int getColorWithAlpha(float alpha, int baseColor) {
		int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
		return (a << 24) | (baseColor & 0x00ffffff);
	}
}
