/*
 * Shows a progress dialog whose title view runs the loading animation, optionally with a caption
 * in the payTitle view. Both constructors inflate the same layout and start the animation at once,
 * and touch-down events are swallowed.
 */
package com.peltevex.yuanchuangpai.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

public class Loading extends Dialog {
	/**
	 * 显示loading
	 * @param context
	 */
	
	public Loading(Context context) {
		super(context, R.style.DialogStyle);
		setContentView(R.layout.loading_dialog);
		// Started at construction rather than in show, so it is already running when the dialog
		// first appears.
		findViewById(R.id.title).startAnimation(createAnimation(context));
	}
	
	/**
	 * 显示支付页面的loading
	 * @param context
	 * @param title
	 */

	public Loading(Context context, String title) {
		super(context, R.style.DialogStyle);
		setContentView(R.layout.loading_dialog);
		TextView pay_title = (TextView) findViewById(R.id.payTitle);
		pay_title.setText(title);
		findViewById(R.id.title).startAnimation(createAnimation(context));
	}

	/** Shows text under the animation, as the second constructor does. */
	public void setText(String text) {
		((TextView) findViewById(R.id.payTitle)).setText(text);
	}

	private Animation createAnimation(Context context) {
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.loading);
		// Replaces whatever interpolator the animation resource declares, so the animation
		// advances at a constant rate.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		return operatingAnim;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down reports not handled and skips Dialog's own handling, which is where a touch
		// outside a cancelable dialog would cancel it; every other action goes to the default.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

}
