/*
 * Hosts a two-page pager where page 0 is TabPartnerFragment and page 1 is TabLightPartnerFragment.
 * Each page has its own header row: a category strip, a search icon and an area label.
 * onPageSelected swaps these rows in and out, and tabState mirrors the selected page. tabState
 * decides where category-icon taps, activity results and scroll-to-top requests go. The child
 * pages talk to this fragment through EventBus string messages: taps post strings such as
 * "selectplace", and onEventMainThread parses incoming strings to reload lists, set area labels or
 * scroll the strips. initView must run before setViewListener and process, and the EventBus and
 * InfoChangeObserver registrations made in initContentView are undone in onDestroy.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.custom.view.CategoryTabStrip;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.ServiceTypeValue;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.TabLightPartnerFragment;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.TabPartnerFragment;
import com.peltevex.yuanchuangpai.ui.adapters.MyFragmentPagerAdapter;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二次筛选的项目方，又分为普通合伙人和轻创合伙人
 * 
 * @see CategoryTabStrip
 */
public class TabContainerOfPartnerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	private ViewPager mPager;
	private View view;
	/** 两个tab的id */
	private View include_category, include_category2;
	/**普通合伙人*/
	private TextView tv_partner;
	/**轻创合伙人*/
	private TextView tv_light_parnter, tv_project_competitive;
	/**
	 * Category data read once from local raw data in initView; onPageSelected reloads each strip
	 * from it when its page is shown.
	 */
	private ProjectType projectType;
	private CategoryTabStrip tabs,tabs2;
	private List<String> list;
	/**
	 * Light-partner service types, filled only when page 1 is selected.
	 */
	private List<ServiceTypeValue> list_light;
	/** 搜索 */
	private ImageView iv_search_lightparnter, iv_search_parnter;
	private TextView tv_createProject, tv_selectPlace;
	private ArrayList<Fragment> fragmentList;
	private MyFragmentPagerAdapter adapter;
	/* 默认展示第一个*/
	private int tabState = 0;
	/*地区*/
	private TextView tv_area_parnter,tv_area_light;
	private ImageView icon_category2,icon_category;
	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates and registers; view lookups happen later in onViewCreated via initView.
		view = inflater.inflate(R.layout.home_tab_partner_first, null);
		// The guard keeps a second register call from failing if the view is created again while
		// the instance is still registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Listens for push-notify changes through ImChangeInfo, which can unlock the light-partner
		// area label; the same listener object is unregistered in onDestroy.
		MyApplication.getInstance().getInfoChangeObserver()
				.register(InfoChangeObserver.RegType.pushnotify, ImChangeInfo);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: setViewListener and process use the views that initView looks up.
		initView(view);
		setViewListener();
		process();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in initContentView.
		EventBus.getDefault().unregister(this);
		MyApplication.getInstance().getInfoChangeObserver()
				.unregister(InfoChangeObserver.RegType.pushnotify, ImChangeInfo);
	}

	private void initView(View contentView) {
		ViewFinder mFinder = new ViewFinder(contentView);
		mPager = (ViewPager) mFinder.find(R.id.viewPager);
		// 项目方
		include_category = contentView.findViewById(R.id.include_category);
		tabs = (CategoryTabStrip) include_category.findViewById(R.id.category_strip);
		icon_category=(ImageView)include_category.findViewById(R.id.icon_category);
		// Both category icons share the id R.id.icon_category inside their include blocks, so
		// onClick handles them in one case and uses tabState to choose the message.
		icon_category.setOnClickListener(this);
		// Role types fill the partner strip now; light service types are loaded only when page 1
		// is selected.
		projectType = ReadFromLocalUtils.readFromRawProjrctPlace(getActivity());
		list = projectType.getRole_type();
		tabs.setDataPartner(list);
		//轻创合伙人
		include_category2 = contentView.findViewById(R.id.include_category2);
		tabs2 = (CategoryTabStrip) include_category2.findViewById(R.id.category_strip);
		icon_category2=(ImageView)include_category2.findViewById(R.id.icon_category);
		icon_category2.setOnClickListener(this);
		//普通合伙人
		tv_partner = (TextView) mFinder.find(R.id.tv_partner);
		tv_project_competitive = (TextView) mFinder.find(R.id.tv_project_competitive);
		/** 轻创合伙人 */
		tv_light_parnter = (TextView) mFinder.find(R.id.tv_light_parnter);
		// The light partner tab takes taps like the partner tab; onClick turns the pager to it.
		tv_light_parnter.setEnabled(true);
		tv_createProject = (TextView) mFinder.find(R.id.tv_createProject);
		/*筛选*/
		tv_selectPlace = (TextView) mFinder.find(R.id.tv_selectPlace);
		iv_search_lightparnter = (ImageView) mFinder.find(R.id.iv_search_lightparnter);
		iv_search_parnter = (ImageView) mFinder.find(R.id.iv_search_parnter);
		tv_area_parnter=(TextView)mFinder.find(R.id.tv_area_parnter);
		tv_area_light=(TextView)mFinder.find(R.id.tv_area_light);
		// The light area label starts disabled; ImChangeInfo enables it once a matching push
		// reports that light areas exist.
		tv_area_light.setClickable(false);
		tv_area_light.setEnabled(false);
	}

	/**
	 * 设置监听事件
	 */
	private void setViewListener() {
		tv_partner.setOnClickListener(this);
		tv_area_parnter.setOnClickListener(this);
		tv_area_light.setOnClickListener(this);
		tv_light_parnter.setOnClickListener(this);
		iv_search_parnter.setOnClickListener(this);
		tv_selectPlace.setOnClickListener(this);
		iv_search_lightparnter.setOnClickListener(this);
		tv_createProject.setOnClickListener(this);
	}

	private void process() {
		fragmentList = new ArrayList<Fragment>();
		TabPartnerFragment firstFragment = new TabPartnerFragment();
		fragmentList.add(firstFragment);
		fragmentList.add(new TabLightPartnerFragment());

		// Child fragment manager, so both pages are owned by this fragment; onActivityResult later
		// casts fragmentList entries by index, so this order (partner first, light second) must
		// not change.
		adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		// A limit of 2 keeps both pages alive, so the casts and getListView calls in
		// onEventMainThread and onActivityResult reach live fragments.
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; the switch here only acts on this layout's
		// ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_area_parnter:
			EventBus.getDefault().post("selectplace");
			break;
		case R.id.tv_area_light:
			EventBus.getDefault().post("lightAreaclick");
			break;
		case R.id.tv_partner://普通合伙人
			// Only turns the pager; onPageSelected then restyles the tabs and updates tabState.
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_light_parnter://轻创合伙人
			mPager.setCurrentItem(1);
			break;
		case R.id.iv_search_lightparnter:
			MobclickAgent.onEvent(getActivity(), "light_partner_search");
			Intent indentSearch2 = new Intent(getActivity(), SearchActivity.class);
			// searchType tells SearchActivity what to search: 2 from the light-partner page, 0
			// from the partner page.
			indentSearch2.putExtra("searchType", 2);
			startActivity(indentSearch2);
			break;
		case R.id.iv_search_parnter:
			Intent indentSearch = new Intent(getActivity(), SearchActivity.class);
			indentSearch.putExtra("searchType", 0);
			// 普通合伙人
			startActivity(indentSearch);
			break;
		case R.id.icon_category:
			// Picks the filter message by page: "selectparnt" while page 0 shows,
			// "selectlightparnt" while page 1 shows.
			switch (tabState) {
			case 0:
				EventBus.getDefault().post("selectparnt");
				break;
			case 1:
				EventBus.getDefault().post("selectlightparnt");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result only to the page tabState marks as visible, casting by the fixed
		// order set in process.
		switch (tabState) {
		case 0:
			TabPartnerFragment parnterfragment = (TabPartnerFragment) fragmentList.get(0);
			parnterfragment.onActivityResult(requestCode, resultCode, data);
			break;
		case 1:
			TabLightPartnerFragment lightFragment = (TabLightPartnerFragment) fragmentList.get(1);
			lightFragment.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}

	}
	public void onEventMainThread(String state) {
		// A scroll-to-top request jumps the visible page's list to row 0, shows its refresh
		// indicator and asks its presenter to reload. Nothing happens if that page's list view is
		// still null.
		if (state.contains("toTop_tab1")) {
			switch (tabState) {
			case 0:
				TabPartnerFragment partnerfragment = (TabPartnerFragment) fragmentList.get(0);
				// 滑到顶部
				final ExpertXListView partnerListView = partnerfragment.getListView();
				final SwipyRefreshLayout partnerSwipe_refresh = partnerfragment.getSwipe_refresh();
				if (partnerListView != null) {
					partnerListView.setSelection(0);
					if (partnerSwipe_refresh != null) {
						partnerSwipe_refresh.setVisibility(View.VISIBLE);
						partnerSwipe_refresh.setRefreshing(true);
					}
					// Page 0 reloads through the static presenter on TabPartnerFragment and also
					// requests new visitors.
					TabPartnerFragment.prenseter.requsetPullData(true, partnerListView);
					TabPartnerFragment.prenseter.requestNewVisitor();
				}
				break;
			case 1:
				TabLightPartnerFragment fragment = (TabLightPartnerFragment) fragmentList.get(1);
				final ExpertXListView mListView = fragment.getListView();
				final SwipyRefreshLayout swipe_refresh = fragment.getSwipe_refresh();
				// On page 1 the refresh indicator is switched off before the list check, then
				// switched on again once the list exists.
				if (swipe_refresh != null) swipe_refresh.setRefreshing(false);
				if (mListView != null) {
					mListView.setSelection(0);
					if (swipe_refresh != null) {
						swipe_refresh.setVisibility(View.VISIBLE);
						swipe_refresh.setRefreshing(true);
					}
					// Page 1 reloads with the service type currently held in
					// TabLightPartnerFragment.servicetype.
					fragment.prenseter.requsetPullData(true, mListView, TabLightPartnerFragment.servicetype);
				}
				break;
			default:
				break;
			}
		}else if (state.contains("cityName:")) {
			// The text after the 9-character prefix is the city. For example, "cityName:北京" shows
			// 北京, and any name containing 全部 resets the label to 地区.
			if(state.substring(9, state.length()).contains("全部")){
				tv_area_parnter.setText("地区");
			}else{
				tv_area_parnter.setText(state.substring(9, state.length()));
			}
			} else if (state.contains("lighName:")) {
				// "lighName:" works the same way but always shows the raw text after the prefix.
				tv_area_light.setText(state.substring(9, state.length()));
			}
		// This second chain runs even if the first one matched. It scrolls a strip to a position
		// read from index 9 on; for example, "position:3" scrolls the partner strip to 3.
		if (state.contains("position")) {
			// Any string containing "position" is parsed here, so its text from index 9 must be an
			// integer or parseInt throws.
			int tabPosition=Integer.parseInt(state.substring(9, state.length()));
			tabs.setScroll(tabPosition);
		}else if(state.contains("lisition:")){
			String s=state.substring(9, state.length());
			int position;
			// An empty tail, as in "lisition:", falls back to position 0 on the light strip.
			if(TextUtils.isEmpty(s)){
				position=0;
			}else{
				position=Integer.parseInt(s);
			}
			tabs2.setScroll2(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg) {
		// Each case shows one header row, hides the other, reloads that row's strip data, styles
		// the chosen tab label and records tabState. onClick, onActivityResult and
		// onEventMainThread all depend on that tabState value.
		switch (arg) {
		case 0:
			include_category.setVisibility(View.VISIBLE);
			include_category2.setVisibility(View.GONE);
			list = projectType.getRole_type();
			tabs.setDataPartner(list);
			toSetText(tv_partner, tv_project_competitive, tv_light_parnter);
			iv_search_lightparnter.setVisibility(View.GONE);
			iv_search_parnter.setVisibility(View.VISIBLE);
			tv_createProject.setVisibility(View.GONE);
			tv_selectPlace.setVisibility(View.GONE);
			tv_area_parnter.setVisibility(View.VISIBLE);
			tv_area_light.setVisibility(View.GONE);
			tabState = 0;
			break;
		case 1:
			include_category.setVisibility(View.GONE);
			include_category2.setVisibility(View.VISIBLE);
			list_light = projectType.getLight_service_type();
			tabs2.setData(list_light);
			// tv_project_competitive is always styled as unselected, on either page.
			toSetText(tv_light_parnter, tv_partner, tv_project_competitive);
			iv_search_lightparnter.setVisibility(View.VISIBLE);
			iv_search_parnter.setVisibility(View.GONE);
			tv_createProject.setVisibility(View.GONE);
			tv_selectPlace.setVisibility(View.GONE);
			tv_area_parnter.setVisibility(View.GONE);
			tv_area_light.setVisibility(View.VISIBLE);
			tabState = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * 设置TextView的颜色、背景、字体大小等
	 * 
	 * @param tv1
	 *            被选中的控件
	 * @param tv2
	 *            未被选中的控件
	 * @param tv3
	 *            未被选中的控件
	 */
	private void toSetText(TextView tv1, TextView tv2, TextView tv3) {
		// 设置控件1为选中状态
		tv1.setTextColor(getResources().getColor(R.color.text_red));
		// Selected tab: red text, size 17 and a red underline; the other two return to black, size
		// 15 and no background.
		tv1.setTextSize(17);
		tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
		// 设置控件2为未选中状态
		tv2.setTextColor(getResources().getColor(R.color.text_black));
		tv2.setTextSize(15);
		tv2.setBackgroundDrawable(null);

		tv3.setTextColor(getResources().getColor(R.color.text_black));
		tv3.setTextSize(15);
		tv3.setBackgroundDrawable(null);
	}

	/**
	 * Reacts only to changes for the signed-in user (uid equal to MyApplication.userId); other
	 * uids and a missing uid are ignored.
	 */
	InfoChangeObserver.IOnChanged ImChangeInfo = new InfoChangeObserver.IOnChanged() {
		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo chanedInfo) {
			String uid = (String) chanedInfo.get("uid");
			if (uid == null || !uid.equals(MyApplication.userId)) {
				return;
			}
			Boolean isLightAreaHave = (Boolean) chanedInfo.get("light_area");
			// A null or false light_area leaves the label as it is. A true value enables it and
			// posts "getlightAreaPop", so the area popup can be built.
			if (isLightAreaHave != null&&isLightAreaHave) {
				tv_area_light.setClickable(true);
				tv_area_light.setEnabled(true);
				EventBus.getDefault().post("getlightAreaPop");
			}
		}
	};
}
