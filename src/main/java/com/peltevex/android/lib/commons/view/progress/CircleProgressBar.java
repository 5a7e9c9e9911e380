/*
 * Builds a platform progress bar in the default round style, then turns on indeterminate mode
 * after the layout attributes are applied.
 */
package com.peltevex.android.lib.commons.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The round, indeterminate loading spinner. */
public class CircleProgressBar extends ProgressBar {

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyle);
		setIndeterminate(true);
	}
}
