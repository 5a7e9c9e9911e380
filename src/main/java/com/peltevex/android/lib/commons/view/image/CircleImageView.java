/*
 * Clips the image to a circle centred in the view, with a diameter equal to the smaller of width
 * and height; the path is rebuilt on each draw, so it follows size changes.
 */
package com.peltevex.android.lib.commons.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView whose content is clipped to the largest circle centred in the view. */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClip.reset();
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Restoring this save afterwards drops the clip before anything else is drawn.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
