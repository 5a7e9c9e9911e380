/*
 * Shows a two-page friend circle, with page 0 for TabFriendMineFragment and page 1 for
 * TabFriendAllFragment. The header above it changes with the page. The mine page hides search, the
 * category layout and the sort label, while the all page shows search and the category layout.
 * tabState and the header are updated both by a direct tab tap and by onPageSelected. EventBus
 * string messages drive the rest: icon taps post filter requests, and onEventMainThread scrolls
 * the industry strip, sets the sort label or switches to the all page. Views are found in
 * initContentView before onViewCreated builds the pager and loads the strip data.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.custom.view.CategoryTabStrip;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.ui.adapters.MyFragmentPagerAdapter;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.ui.fragment.TabFriendAllFragment;
import com.peltevex.yuanchuangpai.ui.fragment.TabFriendMineFragment;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 友情圈
 * 
 */
public class TabFriendCircleFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private MyFragmentPagerAdapter adapter;
	private RelativeLayout category_layout;
	private TextView tv_mine, tv_all,tv_filter_sort;
	private ImageView iv_search,icon_category;
	private CategoryTabStrip tabs;
	/**
	 * 0 while the mine page is selected, 1 for the all page.
	 */
	private int tabState=0;
	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// initView runs here, before onViewCreated, so setPager and setData find their views
		// ready.
		View view = inflater.inflate(R.layout.tab_friend_circle, null);
		initView(view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setPager();
		setData();
	}
	private void setData() {
		ProjectType projectType=ReadFromLocalUtils
				.readFromRawProjrctPlace(getActivity());
		List<String> list=projectType.getIndustry();
		// Industry names from local raw data fill the category strip.
		tabs.setDataFriendProject(list);
		
		// The first page is the mine page, so its extra header controls start hidden.
		setDisplay(false);
	}

	private void setPager() {
		fragmentList=new ArrayList<Fragment>();
		TabFriendMineFragment mineFragment=new TabFriendMineFragment();
		TabFriendAllFragment allFragment=new TabFriendAllFragment();
		fragmentList.add(mineFragment);
		fragmentList.add(allFragment);
		adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentList);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(this);
	}

	private void initView(View view) {
		mPager = (ViewPager) view.findViewById(R.id.viewPager);
		tv_mine=(TextView)view.findViewById(R.id.tv_mine);
		tv_all=(TextView)view.findViewById(R.id.tv_all);
		iv_search=(ImageView)view.findViewById(R.id.iv_search);
		icon_category=(ImageView)view.findViewById(R.id.icon_category);
		tv_filter_sort=(TextView)view.findViewById(R.id.tv_filter_sort);
		// The sort label starts hidden, and setDisplay(true) never shows it again.
		tv_filter_sort.setVisibility(View.GONE);
		
		tv_mine.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		icon_category.setOnClickListener(this);
		tv_filter_sort.setOnClickListener(this);
		
		category_layout=(RelativeLayout)view.findViewById(R.id.category_layout);
		tabs = (CategoryTabStrip) view.findViewById(R.id.category_strip);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.iv_search://搜索
				Intent schintent=new Intent(getActivity(), SearchActivity.class);
				schintent.putExtra("searchType", 4);
				// Started from the host activity with request code 2, so the result arrives at the
				// activity's onActivityResult.
				getActivity().startActivityForResult(schintent,2);
				break;
			case R.id.icon_category:
				EventBus.getDefault().post("arrowfriendall");
				break;
			case R.id.tv_filter_sort://排序
				EventBus.getDefault().post("arrowfriendsort");
				break;
			case R.id.tv_mine: //我的
				// Updates display and tabState at once; onPageSelected repeats the same work when
				// the page actually changes.
				mPager.setCurrentItem(0);
				setDisplay(false);
				this.tabState=0;
				break;
			case R.id.tv_all://全部
				mPager.setCurrentItem(1);
				setDisplay(true);
				this.tabState=1;
				break;
		}
	}
	
	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			this.tabState=0;
			setText(tv_mine,tv_all);
			setDisplay(false);
			break;
		case 1:
			setText(tv_all, tv_mine);
			this.tabState=1;
			setDisplay(true);
			break;

		default:
			break;
		}
	}
	/************
	 * 设置TextView的颜色、背景、字体大小等
	 * 
	 * @param tv1被选中的控件
	 * @param tv2未被选中的控件
	 ************/
	private void setText(TextView tv1, TextView tv2) {
		// 设置控件1为选中状态
		tv1.setTextColor(getResources().getColor(R.color.text_red));
		tv1.setTextSize(17);
		tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
		// 设置控件2为未选中状态
		tv2.setTextColor(getResources().getColor(R.color.text_black));
		tv2.setTextSize(15);
		tv2.setBackgroundDrawable(null);
	}
	/**
	 * true shows search and the category layout; false hides both and the sort label as well.
	 */
	private void setDisplay(boolean b){
		if(b){
			iv_search.setVisibility(View.VISIBLE);
			category_layout.setVisibility(View.VISIBLE);
		}else{
			tv_filter_sort.setVisibility(View.GONE);
			iv_search.setVisibility(View.GONE);
			category_layout.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(String state) {
		if (state.contains("gridFriend")) {
			// Parses the text after an 11-character prefix; for example, "gridFriend:4" scrolls
			// the industry strip to 4. Any string containing "gridFriend" is parsed, so that tail
			// must be an integer.
			int tabPosition=Integer.parseInt(state.substring(11, state.length()));
			tabs.setScroll(tabPosition);
		}else if (state.equals("Friendsort")) {
			List<String> list = ReadFromLocalUtils.readFromRawProjrctPlace(getActivity()).getSortCategory();
			// The stored friend-sort setting is used as an index into the sort categories to pick
			// the label text.
			tv_filter_sort.setText(list.get(MyApplication.getInstance().getFriendSort()));
		}else if (state.equals("frommine2all")) {
			// Simulates a tap on the all tab, so the pager, display and tabState change exactly as
			// they would from a user tap.
			tv_all.performClick();
		}
	}
	@Override
	public void onDestroy() {
		// Unregisters only when registered, matching the guarded register in initContentView.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to whichever page the pager is showing now, not by tabState.
		fragmentList.get(mPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
	}
}
