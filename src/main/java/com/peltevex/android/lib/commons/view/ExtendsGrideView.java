package com.peltevex.android.lib.commons.view;

import android.content.Context;
import android.util.AttributeSet;

/** A fully expanded grid for list rows; see MyGrideView. */
public class ExtendsGrideView extends MyGrideView {

	public ExtendsGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
