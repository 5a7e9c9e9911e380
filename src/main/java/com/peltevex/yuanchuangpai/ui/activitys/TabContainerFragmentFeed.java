/*
 * Hosts the same two-page pager as the project container, but inflates its own layout and opens on
 * page 1, the IndexFragment feed. setViewListener attaches a click listener only to the release
 * button, and initView attaches one to icon_category. A release click on page 1 reads a stored
 * "public_feed" flag and either opens UserReleaseActivity or shows a warning toast. tabState
 * follows onPageSelected and routes forwarded activity results and "toTop" refreshes to the
 * visible child. Other EventBus strings relabel the place selector, toggle the release button or
 * scroll the category strip.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.custom.view.CategoryTabStrip;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.ui.activitys.home.IndexFragment;
import com.peltevex.yuanchuangpai.ui.activitys.home.UserReleaseActivity;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.TabProjectFragment;
import com.peltevex.yuanchuangpai.ui.adapters.MyFragmentPagerAdapter;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabContainerFragmentFeed extends BaseFragment implements ViewPager.OnPageChangeListener {

	private View view;
	/**
	 * Starts at 1 because process() opens the pager on page 1; after that only onPageSelected
	 * changes it.
	 */
	private int tabState= 1;
	private ViewPager mPager;
	private RelativeLayout category_layout;
	private CategoryTabStrip tabs;
    private ImageView icon_category,iv_release;
	private MyFragmentPagerAdapter adapter;
	/**
	 * Adapter order matters: index 0 is cast to TabProjectFragment and index 1 to IndexFragment
	 * wherever the list is read.
	 */
	private ArrayList<Fragment> fragmentList;
	private List<String> list;
	private ProjectType projectType;
	private TextView tv_all_project,tv_project_competitive,tv_new_dynamic,tv_selectPlace,tv_createProject;
    private ImageView iv_search;
    private TextView tv_filter_all;


	/**
	 * Registers for EventBus strings once per inflated view; the isRegistered guard stops the same
	 * instance from registering twice.
	 */
	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_tab_first_feed, null);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);// 设置接收事件对象
		}
		return view;
	}

	/**
	 * Pairs with the registration in initContentView so no event is delivered after the views are
	 * released.
	 */
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}



	/**
	 * Only the child matching tabState receives the result; any other state ignores it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (tabState) {
		case 0:
			((TabProjectFragment)fragmentList.get(0)).onActivityResult(requestCode, resultCode, data);
			break;
		case 1:
			((IndexFragment)fragmentList.get(1)).onActivityResult(requestCode, resultCode, data);
			break;

		default:
			break;
		}
	}

	/**
	 * 点击底部tabbutton上，刷新当前页的列表
	 */
	public void onEventMainThread(String state) {
		// Any string containing "toTop" refreshes the visible list; "all", "local" and the two
		// release strings must match exactly.
		if ( state.contains("toTop")) {
			switch (tabState) {
			case 0:
				TabProjectFragment projectfragment=(TabProjectFragment)fragmentList.get(0);
				ExpertXListView   projectListView=projectfragment.getListView();

				SwipyRefreshLayout  projectSwipe_refresh=projectfragment.getSwipe_refresh();
				if(projectListView!=null)
				{
					// Scrolls to the first row, shows the spinner and pulls fresh project data
					// through the static presenter, skipped while the list is null.
					projectListView.setSelection(0);
					   if(projectSwipe_refresh!=null)
					   {
						   projectSwipe_refresh.setVisibility(View.VISIBLE);
						   projectSwipe_refresh.setRefreshing(true);
					   }
					   TabProjectFragment.preseter.requsetPullData(true,projectListView);
				}
				break;
			case 1:
				IndexFragment fragment=(IndexFragment)fragmentList.get(1);
				ExpertXListView   mListView=fragment.getListView();

				 SwipyRefreshLayout  swipe_refresh=fragment.getSwipe_refresh();
                 // Cleared before the null check, so when the feed list is missing the indicator
                 // ends up stopped.
                 if (swipe_refresh != null) swipe_refresh.setRefreshing(false);
				 if(mListView!=null)
				 {
					 mListView.setSelection(0);
					   if(swipe_refresh!=null)
					   {
						   swipe_refresh.setVisibility(View.VISIBLE);
						   swipe_refresh.setRefreshing(true);
					   }
					 // Reloads the feed from the top, then asks the server for the notification
					 // count.
					 fragment.presenter.loading(SwipyRefreshLayoutDirection.TOP);
					 //从服务器获取消息数量
					 fragment.presenter.requestNotifyCount();
				 }
				break;
			default:
				break;
				}
			} else if (state.equals("all")) {
				tv_selectPlace.setText("全部");
			} else if (state.equals("local")) {
				tv_selectPlace.setText("本地");
			}else if (state.equals("iv_realeaseShow")) {
				iv_release.setVisibility(View.VISIBLE);
			}else if (state.equals("iv_realeaseHide")) {
				iv_release.setVisibility(View.GONE);
			}

			// Independent of the chain above. The tab index is everything after the ninth
			// character, for example "porition_3" gives 3 and the strip scrolls to tab 3; a
			// non-numeric tail throws NumberFormatException.
			if (state.contains("porition")) {
				int tabPosition = Integer.parseInt(state.substring(9,
						state.length()));
				tabs.setScroll(tabPosition);
			}
		}


	 
  	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		// Order matters: initView fills the fields that setViewListener and process use.
		initView(view);
		setViewListener();
		process();
      
    }
    /** 初始化view **/
    private void initView(View view){
		// Looks up the header views and loads the industry list into the category strip.
		ViewFinder mFinder = new ViewFinder(view);
		mPager = mFinder.find(R.id.viewPager);
		category_layout = mFinder.find(R.id.category_layout);
		tabs = mFinder.find(R.id.category_strip);
		icon_category = mFinder.find(R.id.icon_category);
		icon_category.setOnClickListener(this);
		projectType = ReadFromLocalUtils
				.readFromRawProjrctPlace(getActivity());
		list = projectType.getIndustry();
		tabs.setDataProject(list);
		
		tv_all_project = mFinder.find(R.id.tv_all_project);
		tv_project_competitive = mFinder.find(R.id.tv_project_competitive);
		tv_new_dynamic = mFinder.find(R.id.tv_new_dynamic);
		tv_createProject = mFinder.find(R.id.tv_createProject);
		tv_selectPlace = mFinder.find(R.id.tv_selectPlace);
		iv_release = mFinder.find(R.id.iv_release);
        iv_search = mFinder.find(R.id.iv_search);
        tv_filter_all = mFinder.find(R.id.tv_filter_all);
    }
  	/** 设置view的监听 **/
    private void setViewListener(){
		// Header buttons other than release and icon_category get no listener here, so their
		// onClick cases run only if a listener is set elsewhere.
		iv_release.setOnClickListener(this);
	}
  
    private void process(){
    	fragmentList = new ArrayList<Fragment>();
		TabProjectFragment firstFragment = new TabProjectFragment();
		IndexFragment thirdFragment = new IndexFragment();
		fragmentList.add(firstFragment);
		fragmentList.add(thirdFragment);
		adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
		mPager.setAdapter(adapter);
		// Opening on page 1 matches the initial tabState of 1.
		mPager.setCurrentItem(1);
		// A limit of 2 keeps both pages' views alive off screen, so either child's list can be
		// refreshed.
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(this);
    }


@Override
public void onClick(View v) {
	super.onClick(v);
	 switch (v.getId()) {
     case R.id.iv_release:
     	// Only page 1 reacts to the release button; on page 0 the click reaches default and does
     	// nothing.
     	switch (tabState) {
				case 1:
					Log.e("TTT", "TTTTT发布动态S");
					// publish_permission starts at 0 and becomes 1 only when the "public_feed"
					// boolean read through SharePersistentUtils is true; otherwise the toast is
					// shown.
					int publish_permission = 0;
					Log.i("TTT", "TTT publish_permission " + publish_permission);
					boolean  isfeedPermissison=SharePersistentUtils.getBoolean(getActivity(),"public_feed");
					if(isfeedPermissison)
						publish_permission=1;
					if (publish_permission == 1) {
						Intent intent = new Intent(getActivity(),
								UserReleaseActivity.class);
						intent.putExtra("topic_id", "");
						intent.putExtra("topicName", "");
						// Started from the host activity with request code 3, so the result goes
						// to the activity's onActivityResult, not this fragment's; the transition
						// then animates the editor in from the bottom.
						getActivity().startActivityForResult(intent, 3);
						getActivity().overridePendingTransition(R.anim.view_form_bottom,
								R.anim.scale_big_in);
					} else {
						// Tells the user they have not published a project and so cannot post.
						ToastCustom toast = ToastCustom.makeText(getActivity(),
								2, "提醒", "你还没有发布项目,没有权限发布");
						toast.show();
					}
					Log.e("TTT", "TTTTT发布动态E");
					break;

				default:
					break;
			}

     	break;
     case R.id.tv_createProject:
     	// These buttons only post EventBus strings; the listeners for those strings do the actual
     	// work.
     	EventBus.getDefault().post("createproject");
     	break;
     case R.id.tv_selectPlace:
    	 EventBus.getDefault().post("selectplaceCompetitive");
		break;
     case R.id.tv_filter_all:
    	 EventBus.getDefault().post("selectproject");
		break;
     case R.id.tv_all_project:   //全部项目
    	 // Changing the page triggers onPageSelected, which restyles the header and updates
    	 // tabState.
    	 mPager.setCurrentItem(0);
	 	break;
     case R.id.tv_new_dynamic:  //最新动态
    	 mPager.setCurrentItem(1);
	 	break;
     case R.id.iv_search:
     	Intent intent=new Intent(getActivity(),SearchActivity.class);
     	intent.putExtra("searchType", 1);
     	startActivity(intent);
	 	break;
     case R.id.icon_category:
    	EventBus.getDefault().post("selectarrow");
     	break;
	default:
		break;
	}
}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 shows the category strip, search and filter and hides release; page 1 hides those
		// and shows release. Create and place views stay hidden on both, and tabState is set last.
		switch (position) {
		case 0:
			category_layout.setVisibility(View.VISIBLE);
			toSetText(tv_all_project, tv_project_competitive,
					tv_new_dynamic);
			iv_release.setVisibility(View.GONE);
			iv_search.setVisibility(View.VISIBLE);
			tv_createProject.setVisibility(View.GONE);
			tv_selectPlace.setVisibility(View.GONE);
			tv_filter_all.setVisibility(View.VISIBLE);
			tabState = 0; 
			break;
		case 1:
			category_layout.setVisibility(View.GONE);
			toSetText(tv_new_dynamic, tv_all_project,
					tv_project_competitive);
			iv_release.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.GONE);
			tv_createProject.setVisibility(View.GONE);
			tv_selectPlace.setVisibility(View.GONE);
			tv_filter_all.setVisibility(View.GONE);
			tabState = 1;
			break;
		 
		default:
			break;
		}
	}


	/**
	 * 切换标题
	 */
	private void toSetText(TextView title, TextView other1,
			TextView other2) {
		// The selected title becomes red at 17sp with the red underline; the other two revert to
		// black at 15sp with no background.
		title.setTextColor(getResources().getColor(R.color.text_red));
		title.setTextSize(17);
		title.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_red_line));
		other1.setTextColor(getResources().getColor(R.color.text_black));
		other1.setTextSize(15);
		other1.setBackgroundDrawable(null);
		other2.setTextColor(getResources().getColor(R.color.text_black));
		other2.setTextSize(15);
		other2.setBackgroundDrawable(null);
	}
  

}
