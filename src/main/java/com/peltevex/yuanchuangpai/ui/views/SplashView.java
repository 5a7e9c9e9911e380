/*
 * Displays a bitmap scaled to the view's height at its own aspect ratio. It slowly pans the bitmap
 * sideways by however much it is wider than the view, back and forth without end. The pan is set
 * up inside onMeasure and rebuilt only when that overflow width changes. setAnimationListener can
 * be called before or after the pan starts.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class SplashView extends ImageView
{
	private Bitmap bitmap;
	private int translate = 0;
	/** 滚动动画 */
	private Animation translateAnimation = null;
	private Animation.AnimationListener listener = null;
	
	public SplashView(Context context)
	{
		super(context);
	}
	
	public SplashView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public SplashView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The drawable must be a BitmapDrawable, or this cast fails.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
		
		bitmap = bitmapDrawable.getBitmap();
		
		if (null == bitmap)
		{
			return;
		}
		
		int bitWidth = bitmap.getWidth();
		int bitHeight = bitmap.getHeight();
		
		int viewHeight = getMeasuredHeight();
		int oldWidth = getMeasuredWidth();
		// Width keeps the bitmap's aspect ratio at the measured height. A 1600x800 bitmap in a 400
		// px tall view becomes 800 px wide, and with a measured width of 480 px the pan is 320 px.
		int newWidth = bitWidth * viewHeight / bitHeight;
		setMeasuredDimension(newWidth, viewHeight);
		
		int newTranslate = newWidth - oldWidth;
		// translateAnimation is null on the first pass, so an animation starts then even when the
		// distance is zero.
		if (null != translateAnimation && newTranslate == translate)
		{
			return;
		}
		translate = newTranslate;
		
		// 移动动画效果
		translateAnimation = new TranslateAnimation(0, -translate, 0, 0);
		
		if (null != listener)
		{
			translateAnimation.setAnimationListener(listener);
		}
		translateAnimation.setDuration(15000);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		// A new animation is created and started only when the pan distance changes. REVERSE makes it run 15 s one way,
		// then 15 s back.
		startAnimation(translateAnimation);
	}
	
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	
	/**
	 * The listener is also stored, so animations built by later measure passes get it too.
	 */
	public void setAnimationListener(Animation.AnimationListener listener)
	{
		if (null != translateAnimation)
		{
			translateAnimation.setAnimationListener(listener);
		}
		
		this.listener = listener;
	}
	
}
