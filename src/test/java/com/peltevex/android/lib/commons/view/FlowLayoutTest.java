package com.peltevex.android.lib.commons.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The library's views need no app start-up.
@Config(application = Application.class)
public class FlowLayoutTest {

	/** Tags wrap to a new row when the next one, with its margins, would pass the right padding. */
	@Test
	public void childrenWrapIntoRows() {
		FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
		flow.setPadding(10, 0, 10, 0);
		for (int i = 0; i < 5; i++) {
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(40, 20);
			lp.setMargins(5, 5, 5, 5);
			flow.addView(new View(RuntimeEnvironment.getApplication()), lp);
		}
		flow.getChildAt(3).setVisibility(View.GONE);
		// 120 wide less 20 padding leaves room for two 50-wide tags a row.
		flow.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());

		assertEquals(60, flow.getMeasuredHeight());
		assertEquals(65, flow.getChildAt(1).getLeft());
		assertEquals(5, flow.getChildAt(1).getTop());
		assertEquals(15, flow.getChildAt(2).getLeft());
		assertEquals(35, flow.getChildAt(2).getTop());
		assertEquals(65, flow.getChildAt(4).getLeft());
		assertEquals(35, flow.getChildAt(4).getTop());
	}
}
