/*
 * Lets a RelativeLayout filter out repeated quick taps and ignore touches while it is being
 * animated. dispatchTouchEvent drops every event while a view animation on this layout is still
 * running. onInterceptTouchEvent follows each gesture: DOWN stores the start point and clears the
 * flags, MOVE marks the gesture as a drag once it leaves the touch slop, and UP compares its time
 * with the last accepted UP. onTouchEvent then uses isIntercept to swallow the rest of an
 * intercepted gesture.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * 使用方法：<br/>
 * 用这类替换掉你的RelativeLayout布局，拦截间隔过短的重复点击
 * */
public class InterceptQuickRelativeLayout extends RelativeLayout {

	/** 间隔判断时间 */
	public final int INTERVAL_TIME = 400;
	private int mIntervalTime = 400;
	/** 上次点击时间 */
	private long mOnclickTime;
	// 超过该距离视为移动
	private int mMinimumVelocity;
	/**
	 * isMove stays true from the first MOVE outside the slop until the next DOWN resets it.
	 */
	private boolean isMove;
	/**
	 * isIntercept is set only by a rejected UP and is cleared on the next DOWN.
	 */
	private boolean isIntercept;

	private float y;
	private float x;

	public InterceptQuickRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration viewConfig = ViewConfiguration
				.get(getContext());
		mMinimumVelocity = viewConfig.getScaledTouchSlop();
	}

	public InterceptQuickRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration viewConfig = ViewConfiguration
				.get(getContext());
		mMinimumVelocity = viewConfig.getScaledTouchSlop();
	}

	public InterceptQuickRelativeLayout(Context context) {
		super(context);
		ViewConfiguration viewConfig = ViewConfiguration
				.get(getContext());
		mMinimumVelocity = viewConfig.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Animation animation = getAnimation();
		// While an animation is unfinished, the event is reported as consumed, so no child
		// receives it.
		if (animation == null || animation.hasEnded()) {
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean result = true;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			y = ev.getY();
			x = ev.getX();
			isMove = false;
			isIntercept = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			long sysTime = System.currentTimeMillis();
			long del = sysTime - mOnclickTime; // 判断当前点击时间和上次点击时间的间隔
			// Example: accepted UP at 1000 ms, next UP at 1300 ms gives del 300 < 400, so it is
			// intercepted and mOnclickTime stays 1000. An UP at 1450 gives 450, which passes. A
			// dragged gesture passes regardless of its gap.
			if (del < mIntervalTime) {
				if (!isMove) {
					isIntercept = true;
					return true;
				}
			}
			mOnclickTime = sysTime;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isMove) {
				// The touch-slop value is used here as a pixel distance.
				if (Math.abs(y - ev.getY()) > mMinimumVelocity
						|| Math.abs(x - ev.getX()) > mMinimumVelocity) {
					isMove = true;
				}
			}
			break;
		}
		// Accepted events fall through to RelativeLayout's own intercept decision.
		result = super.onInterceptTouchEvent(ev);
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isIntercept) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
}
