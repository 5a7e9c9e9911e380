/*
 * Shows a ViewPager filling the frame and a row of dots centred along its bottom edge.
 * setImageResources rebuilds the dots so there is one per banner, sets a new adapter, marks dot 0
 * and restarts the timer. The timer is a main-looper Handler that runs mCycle every INTERVAL.
 * Attaching the view restarts the timer and detaching it stops the timer. Each page change
 * recolours the dots. The adapter builds one ImageView per page and passes its image loading and
 * taps to the listener given to setImageResources.
 */
package com.peltevex.yuanchuangpai.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltevex.yuanchuangpai.beans.response.BannerModel;

import java.util.ArrayList;

/**
 * Banner carousel: one page per banner, turning every few seconds, with a dot per banner at the
 * bottom. The listener loads each banner's image and handles taps.
 */
public class ImageCycleView extends FrameLayout {

	/**
	 * Milliseconds between automatic page turns, and also the wait before the first turn after
	 * setup or attach.
	 */
	private static final long INTERVAL = 4000;

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(BannerModel.BannerInfo info, int position, View imageView);
	}

	private final ViewPager mPager;
	private final LinearLayout mDots;
	/**
	 * Bound to the main looper, so mCycle changes pages on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read by the adapter, by mCycle and by the dot code; setImageResources swaps the whole list
	 * and never leaves it null.
	 */
	private ArrayList<BannerModel.BannerInfo> mInfos = new ArrayList<BannerModel.BannerInfo>();
	private ImageCycleViewListener mListener;

	/**
	 * Each run posts itself again, so a single post keeps the carousel turning until
	 * removeCallbacks is called.
	 */
	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			// With zero or one banner the page stays put but the runnable still reposts. With 3
			// banners on page 2, (2 + 1) % 3 = 0 wraps back to the first page.
			if (mInfos.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size(), true);
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		// All sizes go through dp(), so the dots look the same on any screen density.
		int pad = dp(6);
		mDots.setPadding(pad, pad, pad, pad);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Swipes and mCycle's setCurrentItem both arrive here, which keeps the dots in step with
		// the page.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setImageResources(ArrayList<BannerModel.BannerInfo> infos, ImageCycleViewListener listener) {
		// A null list becomes an empty one, so getCount and the size checks still work.
		mInfos = infos == null ? new ArrayList<BannerModel.BannerInfo>() : infos;
		mListener = listener;
		// The old dots are dropped first, so the dot count matches the new list.
		mDots.removeAllViews();
		for (int i = 0; i < mInfos.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			mDots.addView(dot, lp);
		}
		// A fresh adapter makes the pager rebuild its pages from the new list.
		mPager.setAdapter(new BannerAdapter());
		// The pager starts on page 0 after setAdapter. With no banners the dot loop simply does
		// nothing.
		selectDot(0);
		// Removing before posting keeps repeated calls from stacking several cycles, which would
		// turn pages faster than INTERVAL.
		mHandler.removeCallbacks(mCycle);
		mHandler.postDelayed(mCycle, INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Same remove-then-post step, so reattaching does not double the cycle.
		mHandler.removeCallbacks(mCycle);
		mHandler.postDelayed(mCycle, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting runnable while the view is off screen.
		mHandler.removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// Every call gives each dot a new drawable: the selected dot is opaque white and the
			// others are white at alpha 0x80.
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? 0xffffffff : 0x80ffffff);
			mDots.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int dp) {
		// Rounds to the nearest pixel. At density 1.5, dp(6) = 6 * 1.5 + 0.5 = 9.5, which becomes
		// 9.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// position is final so the click listener reports the page it was built for.
			final BannerModel.BannerInfo info = mInfos.get(position);
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onImageClick(info, position, v);
				}
			});
			// The view is added to the container and also returned as the page key; destroyItem
			// removes the same view.
			container.addView(iv);
			mListener.displayImage(info.getImgUrl(), iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is identified by its ImageView itself.
			return view == object;
		}
	}
}
