/*
 * Flips the layout like a card using two 300 ms rotation halves. startRotateAnimation records the
 * target side, sets isStart and runs the first, accelerating half from 0 to ±90 degrees. The
 * View's onAnimationEnd sees isStart and starts the decelerating second half from the opposite
 * edge back to 0. At that point it calls the listener's onAnimationCenter. When the second half
 * ends, isStart is false, so the listener's onAnimationEnd runs instead.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.peltevex.yuanchuangpai.ui.anim.Rotate3dAnimation;

public class RotateRelativeLayout extends RelativeLayout {
	
	/**
	 * isStart is true only while the first half runs, which tells onAnimationEnd which half just
	 * finished.
	 */
	private boolean isStart = false;
	private OnAnimationCenter onAnimationCenter;
	
	private RotateType mRotateType = RotateType.FRONT;
	
	private int mStartAngle = 0;
	private int mEndAngle = 90;

	public RotateRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAnimationEnd() {
		if(isStart){
			isStart = false;
			float centerX = getWidth() / 2.0f;
			float centerY = getHeight() / 2.0f;

			// Example: FRONT runs 0→90 and then −90→0, while REVERSE runs 0→−90 and then 90→0. The
			// second half therefore starts on the side opposite to where the first half stopped.
			if(mRotateType == RotateType.REVERSE){
				mStartAngle = 90;
				mEndAngle = 0;
			}else{
				mStartAngle = -90;
				mEndAngle = 0;
			}

			Rotate3dAnimation rotation =
					new Rotate3dAnimation(mStartAngle, mEndAngle, centerX, centerY, 310.0f, false);
			rotation.setDuration(300);
			// setFillAfter keeps the final angle applied after the animation ends.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			startAnimation(rotation);
			
			// The center callback fires just after the second half starts.
			if(onAnimationCenter != null){
				onAnimationCenter.onAnimationCenter(mRotateType);
			}
		}else{
			if(onAnimationCenter != null){
				onAnimationCenter.onAnimationEnd(mRotateType);
			}
		}
	}
	
	public void startRotateAnimationReverse(){
		// This picks the side opposite to the last one requested.
		if(mRotateType == RotateType.FRONT){
			startRotateAnimation(RotateType.REVERSE);
		}else{
			startRotateAnimation(RotateType.FRONT);
		}
	}
	
	public void startRotateAnimation(RotateType flag){
		this.mRotateType = flag;
		isStart = true;
		
		final float centerX = getWidth() / 2.0f;
		final float centerY = getHeight() / 2.0f;
		
		if(mRotateType == RotateType.REVERSE){
			mStartAngle = 0;
			mEndAngle = -90;
		}else{
			mStartAngle = 0;
			mEndAngle = 90;
		}

		Rotate3dAnimation rotation =
				new Rotate3dAnimation(mStartAngle, mEndAngle, centerX, centerY, 310.0f, true);
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		startAnimation(rotation);
	
	}
	/**
	 * A null listener is allowed, and both callbacks are then skipped.
	 */
	public void setOnAnimationCenter(OnAnimationCenter onAnimationCenter) {
		this.onAnimationCenter = onAnimationCenter;
	}
	
	public RotateType getRotateType() {
		return mRotateType;
	}

	public static interface OnAnimationCenter{
		void onAnimationCenter(RotateType flag);//动画中点
		void onAnimationEnd(RotateType flag);//动画结束
	}

	public enum RotateType {
		FRONT,//正面
		REVERSE//反面
	}
	
}
