/*
 * Checks that OnOneOffClickListener ignores a second click that follows the first at once, and
 * runs again once the clock has moved on.
 */
package com.peltevex.yuanchuangpai.common;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnOneOffClickListenerTest {

	/** A double tap on save or follow runs the action once; a later tap runs it again. */
	@Test
	public void repeatedTapsRunOnce() {
		final int[] runs = { 0 };
		View button = new View(RuntimeEnvironment.getApplication());
		button.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				runs[0]++;
			}
		});
		button.performClick();
		button.performClick();
		assertEquals(1, runs[0]);
		// Moves Robolectric's system clock 2 s forward, far enough that the next tap counts again.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		button.performClick();
		assertEquals(2, runs[0]);
	}
}
