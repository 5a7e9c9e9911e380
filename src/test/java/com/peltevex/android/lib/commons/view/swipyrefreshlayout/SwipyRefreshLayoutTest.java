/*
 * Sends synthetic drags to a SwipyRefreshLayout that is laid out at 480x800, and records each
 * direction the refresh listener receives. Only a long downward pull should fire. While the layout
 * is refreshing, pulls must not fire again, and setRefreshing(false) must let the next pull fire.
 * The listener and the assertions share mRefreshes, so the assertions read its size and order.
 */
package com.peltevex.android.lib.commons.view.swipyrefreshlayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The library's views need no app start-up.
@Config(application = Application.class)
public class SwipyRefreshLayoutTest {

	/**
	 * Filled in call order, so index 0 holds the first refresh.
	 */
	private final List<SwipyRefreshLayoutDirection> mRefreshes = new ArrayList<SwipyRefreshLayoutDirection>();

	/** A long pull down from the top refreshes with TOP; a short pull or a pull up does not. */
	@Test
	public void pullDownFromTopRefreshes() {
		SwipyRefreshLayout layout = new SwipyRefreshLayout(RuntimeEnvironment.getApplication());
		layout.addView(new View(RuntimeEnvironment.getApplication()));
		layout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				mRefreshes.add(direction);
			}
		});
		// Measuring and laying out first gives the layout its bounds, so the drags below land
		// inside it.
		layout.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);

		// A 30 px pull down is too short, and 600 to 100 is a pull up; neither may refresh.
		drag(layout, 100, 130);
		drag(layout, 600, 100);
		assertEquals(0, mRefreshes.size());

		// A 500 px pull down from near the top is long enough to fire.
		drag(layout, 100, 600);
		assertEquals(1, mRefreshes.size());
		assertEquals(SwipyRefreshLayoutDirection.TOP, mRefreshes.get(0));

		// While refreshing, further pulls are left to the content.
		drag(layout, 100, 600);
		assertEquals(1, mRefreshes.size());
		// Clearing the refreshing state lets the next long pull fire again.
		layout.setRefreshing(false);
		drag(layout, 100, 600);
		assertEquals(2, mRefreshes.size());
	}

	/**
	 * Sends DOWN, then five MOVEs spaced 10 ms apart, then UP at 60 ms, all at x = 240 (the middle
	 * of the 480 width). A drag from 100 to 600 passes through y = 200, 300, 400, 500 and 600.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240, fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 240, toY, 0));
	}
}
