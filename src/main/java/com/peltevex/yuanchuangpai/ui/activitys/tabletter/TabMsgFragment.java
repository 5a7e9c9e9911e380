/*
 * The Messages tab builds a two-page ViewPager, letters at page 0 and notifications at page 1, and
 * colours one of two underline views red to mark the page shown. Tab clicks, swipes and Msg events
 * from the EventBus all end in setCurrentItem, and the pager then calls onPageSelected back to
 * recolour the lines. The fragment is on the bus from onCreate to onDestroy, which is longer than
 * its view exists.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.Msg;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.adapters.MyFragmentPagerAdapter;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * HomeActivity's Messages tab: two pages, private letters (TalkLetterFragment) and notifications
 * (NotifyMsgFragment), switched by the tabs above them or by swiping.
 */
public class TabMsgFragment extends BaseFragment implements HomeActivity.TabFargmentListener,
		ViewPager.OnPageChangeListener {

	private ViewPager mPager;
	private View mLineLeft, mLineRight;
	private NotifyMsgFragment notifyFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events can arrive before
		// initContentView has built the pager.
		EventBus.getDefault().register(this);
	}

	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_msg, container, false);
		mPager = (ViewPager) view.findViewById(R.id.viewPager);
		mLineLeft = view.findViewById(R.id.view_line_1);
		mLineRight = view.findViewById(R.id.view_line_2);
		view.findViewById(R.id.ll_left).setOnClickListener(this);
		view.findViewById(R.id.ll_right).setOnClickListener(this);

		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		// Kept in a field so getNotifyfragment can hand the same instance to HomeActivity.
		notifyFragment = new NotifyMsgFragment();
		fragmentList.add(new TalkLetterFragment());
		fragmentList.add(notifyFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		// With a limit of 2 the pager never destroys either page when the other is shown.
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(this);
		// The pager does not report its first page to the listener, so the lines are coloured here
		// for page 0.
		onPageSelected(0);
		return view;
	}

	@Override
	public NotifyMsgFragment getNotifyfragment() {
		return notifyFragment;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			mPager.setCurrentItem(0);
			break;
		case R.id.ll_right:
			mPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * HomeActivity opens this tab from a notification and posts Msg 1 for a letter, 3 for a
	 * notification; the matching page is shown. Other counts are not for this tab.
	 */
	public void onEventMainThread(Msg msg) {
		// An event that comes before the view exists finds mPager unset and is dropped.
		if (mPager == null) {
			return;
		}
		if (msg.getCount() == 1) {
			mPager.setCurrentItem(0);
		} else if (msg.getCount() == 3) {
			mPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// For position 0 the left line turns red and the right one takes the main colour; position
		// 1 does the reverse.
		mLineLeft.setBackgroundColor(getResources().getColor(position == 0 ? R.color.backgroud_red : R.color.backgroud_main));
		mLineRight.setBackgroundColor(getResources().getColor(position == 1 ? R.color.backgroud_red : R.color.backgroud_main));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
