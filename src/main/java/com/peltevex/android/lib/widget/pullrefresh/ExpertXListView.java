package com.peltevex.android.lib.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more at the end.
 * <p>
 * The list's first header (getHeaderView) holds a refresh strip, hidden at rest, that grows as
 * the list is pulled down from its top; released past the trigger height it stays open and the
 * listener gets onRefresh until stopRefresh. Below the strip sits getmHeaderViewContent, into
 * which the layout attribute "header_paging_layout" (a layout reference) is inflated when given.
 * <p>
 * The footer, shown while load-more is enabled, asks for the next page (onLoadMore) when tapped,
 * when the list is pulled up past its end, or, once sDirectLoading is set, as soon as the last row
 * comes into view. It shows a spinner until stopLoadMore.
 */
public class ExpertXListView extends ListView implements AbsListView.OnScrollListener {

	/** Shared by every list: load the next page on reaching the end, without a pull. */
	public static boolean sDirectLoading = false;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnListViewScrollChangedListener {
		/** t and oldt are the scroll position of the top row, in pixels. */
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_RELEASE = "松开刷新数据";
	private static final String HINT_LOADING = "正在加载...";
	private static final String HINT_MORE = "查看更多";
	private static final String HINT_RELEASE_MORE = "松开载入更多";

	private final int mTriggerHeight;
	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private OnListViewScrollChangedListener mScrollChangedListener;

	private final LinearLayout mHeaderView;
	private final LinearLayout mRefreshStrip;
	private final TextView mHeaderHint;
	private final ProgressBar mHeaderProgress;
	private final FrameLayout mHeaderViewContent;
	private final LinearLayout mFooterView;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mFooterAdded;
	private float mLastY = -1;
	private float mPullUp;
	private int mLastTop;
	/** A page was already asked for since the last row last came into view. */
	private boolean mEndLoaded;

	public ExpertXListView(Context context) {
		this(context, null);
	}

	public ExpertXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTriggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		super.setOnScrollListener(this);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mRefreshStrip = new LinearLayout(context);
		mRefreshStrip.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderHint = new TextView(context);
		mRefreshStrip.addView(mHeaderProgress, new LinearLayout.LayoutParams(mTriggerHeight / 2, mTriggerHeight / 2));
		mRefreshStrip.addView(mHeaderHint);
		mHeaderView.addView(mRefreshStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderViewContent = new FrameLayout(context);
		mHeaderView.addView(mHeaderViewContent);
		// The library has no R of its own, so the header layout attribute is found by name.
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("header_paging_layout".equals(attrs.getAttributeName(i))) {
				LayoutInflater.from(context).inflate(attrs.getAttributeResourceValue(i, 0), mHeaderViewContent);
			}
		}
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinimumHeight(mTriggerHeight * 3 / 4);
		mFooterProgress = new ProgressBar(context);
		mFooterHint = new TextView(context);
		mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(mTriggerHeight / 2, mTriggerHeight / 2));
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		showFooter(false);
		stopLoadMore();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, just before the first adapter, so it stays the last footer.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** The list's first header, holding the refresh strip and the header content. */
	public LinearLayout getHeaderView() {
		return mHeaderView;
	}

	public View getmHeaderViewContent() {
		return mHeaderViewContent;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setListViewOnScrollChangedListener(OnListViewScrollChangedListener listener) {
		mScrollChangedListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setStripHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		showFooter(enable);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setStripHeight(0);
	}

	/** Ends a page load and puts the footer back to its normal hint. */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText(HINT_MORE);
	}

	/** Replaces the footer's hint, e.g. "" or "没有更多了" once the last page is in. */
	public void hintFooterStr(String hint) {
		mFooterHint.setText(hint);
	}

	private void showFooter(boolean show) {
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setVisibility(show ? VISIBLE : GONE);
		mFooterView.setClickable(show);
		mFooterView.setMinimumHeight(show ? mTriggerHeight * 3 / 4 : 0);
	}

	private void setStripHeight(int height) {
		mRefreshStrip.getLayoutParams().height = Math.max(0, height);
		mRefreshStrip.requestLayout();
		if (!mPullRefreshing) {
			mHeaderProgress.setVisibility(GONE);
			mHeaderHint.setText(height > mTriggerHeight ? HINT_RELEASE : HINT_PULL);
		}
	}

	/** False if load-more is off or a page is already loading. */
	private boolean startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return false;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(VISIBLE);
		mFooterHint.setText(HINT_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int stripHeight = mRefreshStrip.getLayoutParams().height;
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& ((deltaY > 0 && mHeaderView.getTop() >= getListPaddingTop()) || stripHeight > 0)) {
				setStripHeight(stripHeight + (int) (deltaY / 1.8f));
				setSelection(0);
				return true;
			}
			if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY;
				mFooterHint.setText(mPullUp > mTriggerHeight ? HINT_RELEASE_MORE : HINT_MORE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && mRefreshStrip.getLayoutParams().height > mTriggerHeight) {
				mPullRefreshing = true;
				mHeaderProgress.setVisibility(VISIBLE);
				mHeaderHint.setText(HINT_LOADING);
				setStripHeight(mTriggerHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setStripHeight(0);
			}
			if (mPullUp > mTriggerHeight) {
				startLoadMore();
			} else if (!mPullLoading && mPullUp > 0) {
				mFooterHint.setText(HINT_MORE);
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mScrollChangedListener != null && getChildCount() > 0) {
			int top = firstVisibleItem * getChildAt(0).getHeight() - getChildAt(0).getTop();
			mScrollChangedListener.onScrollChanged(0, top, 0, mLastTop);
			mLastTop = top;
		}
		// A direct load starts once each time the last row comes into view, not on every scroll
		// event while it stays there.
		boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!atEnd) {
			mEndLoaded = false;
		} else if (sDirectLoading && !mEndLoaded) {
			mEndLoaded = startLoadMore();
		}
	}
}
