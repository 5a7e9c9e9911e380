/*
 * Shows the guide screen: it inflates the layout and gives the ViewPager a GuidePageAdapter, which
 * supplies the pages and the exit from the last one.
 */
package com.peltevex.yuanchuangpai.ui.activitys.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.peltevex.yuanchuangpai.R;

/***
 * 引导页
 */
public class GuideActivity extends FragmentActivity {
	private ViewPager viewpager_guide;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		viewpager_guide = (ViewPager) findViewById(R.id.viewpager_guide);
		// The adapter keeps this activity so that its last page can start the next screen and
		// finish this one.
		viewpager_guide.setAdapter(new GuidePageAdapter(this));
	}
}
