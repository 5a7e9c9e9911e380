package com.peltevex.android.lib.widget.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
// The library's views need no app start-up.
@Config(application = Application.class)
public class ExpertXListViewTest {

	private int mLoads;

	@After
	public void resetSharedFlag() {
		ExpertXListView.sDirectLoading = false;
	}

	/**
	 * With direct loading on, reaching the last row asks for the next page once, not again while it
	 * stays in view; the footer tap asks too, and nothing is asked while load-more is disabled.
	 */
	@Test
	public void endOfListLoadsNextPage() {
		ExpertXListView list = new ExpertXListView(RuntimeEnvironment.getApplication());
		list.setXListViewListener(new ExpertXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				mLoads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		ExpertXListView.sDirectLoading = true;
		layout(list);
		assertEquals(0, mLoads);

		list.setPullLoadEnable(true);
		layout(list);
		assertEquals(1, mLoads);
		layout(list);
		assertEquals(1, mLoads);

		list.stopLoadMore();
		list.hintFooterStr("没有更多了");
		layout(list);
		assertEquals(1, mLoads);
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertEquals(2, mLoads);
	}

	private static void layout(ExpertXListView list) {
		list.requestLayout();
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}
}
