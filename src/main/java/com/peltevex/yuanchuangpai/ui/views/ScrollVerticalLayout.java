package com.peltevex.yuanchuangpai.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 这是竖向滚动的一个布局，外层继承该布局，然后拥有滚动功能！
 * */
public class ScrollVerticalLayout extends ViewGroup {

	private static final String TAG = "ScrollVerticalLayout";
	// ****************** Scroll variables *****************
	/** 平滑时间 */
	private static final int SMOOTH_DURATION_MILLIS = 500;

	/** 回调接口 */
	private OnMoveCallBackListener mOnMoveCallBackListener;
	
	/** VelocityTracker chases the movement of the finger during drag for
	 * calculating the velocity while dragging*/
	private VelocityTracker mVelocityTracker;

	/** 系统最小滑动速度 */
	private int mMinimumVelocity;

	/** 系统最大滑动速度 */
	private int mMaximumVelocity;

	/**	Boolean flag which is set to enable the fling action 是否支持闲置滚动*/
	private boolean mFlingable = false;

	// Fling velocity
	private float mFlingVelocity = 0;

	/** Scroller which manages the scrolling */
	protected Scroller mScroller;
	/**	Minimum distance after which a touch is considered to be a drag*/
	protected int mTouchSlop;
	/** 触摸事件是否为拖动 */
	protected boolean mIsBeingDragged = false;
	/**	上次触摸位置 [y, x] */
	protected float[] mLastPosition = new float[]{0.0f, 0.0f};
	/** 滚动的Y轴边界 [最小值, 最大值] */
	private final int[] mLimits = new int[]{Integer.MIN_VALUE, Integer.MAX_VALUE};

	/** 唯一的子视图 */
	private View mPanel;
	/** 是否显示为敞开 */
	private boolean mOpen = false;
	/**上次回调的滚动比例*/
	private float mPreRatio;
	/**滚动方向*/
	private int mScrollDirection = SCROLL_DIRECTION_NO;
	public static final int SCROLL_DIRECTION_NO = 0;
	public static final int SCROLL_DIRECTION_LEFT = -1;
	public static final int SCROLL_DIRECTION_RIGHT = 1;
	/**是否允许滚动*/
	private boolean mScrollEnabled = true;
	/**最大移动高度*/
	private int mMoveHeightMax = 300;
	
	/**触摸是否抬起*/
	private boolean isEventUp = true;

	/**
	 * Quintic ease-out, f(t) = (t−1)^5 + 1, with f(0)=0 and f(1)=1. For example, at half the time
	 * the scroll has covered 1 − 0.03125 = 96.875% of the distance.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};


	/**
	 * True when the layout rests at neither end, 0 (closed) or −mMoveHeightMax (open). Layout
	 * re-clamps only when the layout is at an end.
	 */
	private boolean isScrolling() {
		final int y = getScrollY();
		return y != 0 && y != -mMoveHeightMax;
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// Exactly one child is required, and it always fills the whole area.
		if (getChildCount() != 1) {
			throw new IllegalStateException(getClass().getName()+" should have exactly one child");
		}
		mPanel = getChildAt(0);
	}

	public boolean isEventUp(){
		return isEventUp;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lay out the panel over the whole area
		mPanel.layout(0, 0, r - l, b - t);

		if (!isScrolling()) {
			scrollTo(0, clampToScrollLimits(getScrollY()));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Setting initial Measurements
		final int w = MeasureSpec.getSize(widthMeasureSpec);
		final int h = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The child is measured exactly at this layout's size, whatever its own layout params say.
		mPanel.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	public ScrollVerticalLayout(Context context) {
		super(context);
		init();
		setScrollEnabled(true);
	}

	public ScrollVerticalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		setScrollEnabled(true);
	}

	public ScrollVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		setScrollEnabled(true);
	}
	
	/**
	 * 设置最大移动距离
	 * */
	public void setMoveHeightMax(int moveHeightMax) {
		mMoveHeightMax = moveHeightMax;
		// Limits become [−max, 0]: a negative scrollY moves the panel content down, which is the
		// open state. Until this is called, the limits are the full int range and clamping has no
		// effect.
		setScrollLimits(-mMoveHeightMax, 0);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private void onScrollFinished(int mScrollDirection) {
		Log.d(TAG, "onScrollFinished direction=" + mScrollDirection + "|mOpen="+mOpen+"|TOP="+mPanel.getTop() + "|getScrollY()=" + getScrollY());
		if (mScrollDirection > 0) {
			mOpen = true;
		} else {
			mOpen = false;
		}
	}

    /**
     * After a drag is released, this snaps to the chosen end and sets mOpen to match.
     */
    private void autoScrollFinished(int mScrollDirection) {
		Log.d(TAG, "autoScrollFinished direction=" + mScrollDirection + "|mOpen="+mOpen+ "|getScrollY()=" + getScrollY());
        if (mScrollDirection > 0) {
            mOpen = true;
            smoothScrollTo(-mMoveHeightMax);
        } else {
            mOpen = false;
            smoothScrollTo(0);
        }
	}

	/** 敞开 */
	public final void open() {
		if (!mOpen) {
			mOpen = true;
			smoothScrollTo(-mMoveHeightMax);
		}
	}

	/** 关闭 */
	public final void close() {
		if (mOpen) {
			mOpen = false;
			smoothScrollTo(0);
		}
	}

	/**
	 *
	 * @return returns the flag which indicates whether the layout is open
	 */
	public final boolean isOpen() {
		return mOpen;
	}

	/**
	 * 初始化
	 */
	private void init() {
		setFocusable(false);
		ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
		mTouchSlop = viewConfig.getScaledTouchSlop();
		mMinimumVelocity = viewConfig.getScaledMinimumFlingVelocity();
		mMaximumVelocity = viewConfig.getScaledMaximumFlingVelocity();
		mScroller = new Scroller(getContext(), sInterpolator);
	}
	
	@Override
	public void computeScroll() {
		if(mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			int finalY = mScroller.getFinalY();
			
			// A scroll whose start equals its end is skipped, so no frame and no open-state change
			// come from it.
			if(mScroller.getStartY() != finalY) {
				scrollTo(clampToScrollLimits(y));
				// At the final frame, and with fling enabled, the sign of mFlingVelocity sets
				// mOpen: negative means open.
				if(y == finalY) {
					mScroller.forceFinished(true);
					if(mFlingable) {
						if(mFlingVelocity < 0) {
							onScrollFinished(1);
						} else if(mFlingVelocity > 0) {
							onScrollFinished(-1);
						}
						mFlingVelocity = 0;
					}
				} else {
					// Requests another frame so computeScroll keeps running until the end is
					// reached.
					postInvalidate();
				}
			} 
		}
	}
	
	private int clampToScrollLimits(int y) {
		if(y < mLimits[0]) {
			y = mLimits[0];
		} else if(y > mLimits[1]) {
			y = mLimits[1];
		}
		return y;
	}

	//************************** Event handlers *********************************

	/**
	 *
	 * @param ev
	 * @return	whether a touch event is a drag action
	 */
	private boolean shouldStartDrag(MotionEvent ev) {
		boolean result = false;
		// If scrolling is enabled only can we start a drag
		if(mScrollEnabled) {
			// Abort any fling if animated
			mScroller.forceFinished(true);

			final int action = ev.getAction();
			// Once dragging, MOVE events are claimed without a slop check.
			if(action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
				result = true;
			} else {	
				switch(action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE: {
					final float y = ev.getY();
					final float yDiff = y - mLastPosition[0];

					if (Math.abs(yDiff) > mTouchSlop) {
						updatePosition(ev);
						startDrag();
					}
					break;
				}
				// DOWN records the position and starts a drag, so with scrolling enabled the
				// gesture is claimed from DOWN onward.
				case MotionEvent.ACTION_DOWN:
					updatePosition(ev);
					if (!mIsBeingDragged)
						startDrag();
					break;
				}			
				result = mIsBeingDragged;
			}
		}
		return result;
	}

	/**
	 * Intercepts the touch event to start the drag operation
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return shouldStartDrag(ev);
	}

	/**
	 * When already dragging, the MOVE/UP events aredispatched directly to this
	 * method
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// If scrolling is enabled only can we serve the events
		Log.i(TAG, "onTouchEvent action="+event.getAction() +"|mScrollEnabled="+mScrollEnabled);
		if(mScrollEnabled) {
			final int action = event.getAction();

			// If not being dragged
			if (!mIsBeingDragged && shouldStartDrag(event)) {
				result = true;
			} else {
				result = true;
				if(mFlingable) {
		            if (mVelocityTracker == null) {
		            	mVelocityTracker = VelocityTracker.obtain();
		            }
		            mVelocityTracker.addMovement(event);
	        	}
				switch(action) {
				case MotionEvent.ACTION_MOVE:
					// If being dragged
					if(mIsBeingDragged) {
						float y = mLastPosition[0];
						updatePosition(event);
						// Equals the previous y minus the current y. For example, a finger moving
						// down 5 px gives −5, so scrollY drops by 5 toward the open end. The
						// fraction left by the int cast is lost, because the last position is
						// already updated.
						float delY = y - mLastPosition[0];
						// Direction only changes for moves of at least 1 px and keeps its old
						// value otherwise.
						if (delY >= 1) {
							mScrollDirection = SCROLL_DIRECTION_LEFT;
						} else if (delY <= -1) {
							mScrollDirection = SCROLL_DIRECTION_RIGHT;
						}
						Log.i(TAG, "onTouchEvent scrollTo=" + (getScrollY()+(int)(delY)) + "|y=" + mLastPosition[0] + "|delY=" + delY);
						scrollTo(getScrollY()+(int)(delY));
                        isEventUp = false;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
                    isEventUp = true;
					// If being dragged
					if(mIsBeingDragged) {
						// Smooth scroll to the nearer end
                        mIsBeingDragged = false;
                        int direction = 1;
                        // Snap rule with a max of 300: |scrollY| 149 closes (scrolls to 0), while
                        // 150 and above opens (scrolls to −300).
                        if(Math.abs(getScrollY()) < Math.abs(mMoveHeightMax / 2))
                            direction = -1;
                        autoScrollFinished(direction);
					} 

                    // Fires on every UP or CANCEL while scrolling is enabled, whether or not a
                    // drag took place.
                    if(mOnMoveCallBackListener != null)
                        mOnMoveCallBackListener.onEventUp();
					break;
				}
			}
		}
		return result;
	}

	//************************** Scrolling related *****************************
	/**
	 * 改变浮动比例
	 */
	private void changeScrollRatio(int y) {
		if (mOnMoveCallBackListener != null) {
			// With limits [−300, 0], y = −150 gives −150 / −300 = 0.5. The absolute value runs
			// from 0 at closed to 1 at open, and the listener is called only when it changes.
			float ratio = (float)y / (mLimits[0]-mLimits[1]);
			if (mPreRatio != ratio) {
				mOnMoveCallBackListener.onScrolling(Math.abs(ratio));
				mPreRatio = ratio;
			}
		}
	}
	
	/**
	 * 滚动到自己指定的位置
	 * */
	public void scrollTo(int y) {
		// Clamped first so both the scroll and the reported ratio use the bounded value.
		y = clampToScrollLimits(y);
		scrollTo(0, clampToScrollLimits(y));
		this.changeScrollRatio(y);
	}
	
	/**
	 * Update internal variables when a drag has started.
	 * @param ev	Motion event which triggered the drag	
	 */
	protected void updatePosition(MotionEvent ev) {
		mLastPosition[0] = ev.getY();
		mLastPosition[1] = ev.getX();
	}

	/**
	 * 开始拖动操作
	 */
	protected void startDrag() {
		mIsBeingDragged = true;
		mFlingVelocity = 0;
		mScrollDirection = SCROLL_DIRECTION_NO;
		mScroller.abortAnimation();
	}

	/**
	 * 平滑滚动到指定位置
	 * @param y	The position to scroll to
	 */
	public final void smoothScrollTo(int y) {
		// The target is clamped and the distance taken from the current scrollY, so a scroll to an
		// out-of-range y stops at the nearer limit.
		int delY = clampToScrollLimits(y) - getScrollY();
		mScroller.startScroll(getScrollX(), getScrollY(), 0, delY, SMOOTH_DURATION_MILLIS);
		invalidate();
	}

	/**
	 * 是否允许滚动
	 * @param scrollEnabled	What is the new state of the scroller
	 */
	public void setScrollEnabled(boolean scrollEnabled) {
		mScrollEnabled = scrollEnabled;
	}
	
	/**
	 * 设置敞开和关闭的值
	 * @param yStart	最小滚动值
	 * @param yEnd	最大滚动值
	 */
	public void setScrollLimits(int yStart, int yEnd) {
		mLimits[0] = yStart;
		mLimits[1] = yEnd;
	}

	@Override
	public boolean showContextMenuForChild(View originalView) {
		// Stops this layout and its ancestors from intercepting for the rest of the gesture while
		// a child shows its context menu.
		requestDisallowInterceptTouchEvent(true);
		return super.showContextMenuForChild(originalView);
		
	}

	public void setOnMoveCallBackListener(OnMoveCallBackListener onMoveCallBackListener) {
		this.mOnMoveCallBackListener = onMoveCallBackListener;
	}

	public static interface OnMoveCallBackListener{
        void onEventUp();
		void onScrolling(float ratio);
	}
}
