/*
 * Builds a popup whose content is a white vertical list of two text options, each with a fixed id.
 * A single click listener, supplied by the caller, serves both, and the caller sets the popup's
 * width and height. Taps outside the popup are delivered to it.
 */
package com.peltevex.yuanchuangpai.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

/**
 * Drop-down with the two area choices of the project list, "全部" (R.id.layout_all) and "本地"
 * (R.id.layout_local); taps go to the given listener.
 */
public class PopWinAreaCompe extends PopupWindow {

	public PopWinAreaCompe(Activity context, View.OnClickListener listener, int width, int height) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setFocusableInTouchMode(true);
		// Height 0 with weight 1 splits the popup's height evenly, so a height of 200 gives each
		// option 100.
		content.addView(option(context, R.id.layout_all, "全部", listener), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		content.addView(option(context, R.id.layout_local, "本地", listener), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(content);
		setWidth(width);
		setHeight(height);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Both options share one listener, which tells them apart by the id set here.
	 */
	private static TextView option(Activity context, int id, String text, View.OnClickListener listener) {
		TextView tv = new TextView(context);
		tv.setId(id);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.DKGRAY);
		tv.setOnClickListener(listener);
		return tv;
	}
}
