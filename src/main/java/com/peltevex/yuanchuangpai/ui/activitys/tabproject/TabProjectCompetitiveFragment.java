/*
 * Shows a project list under a banner carousel and lets the user sort, filter and pick a region
 * through popups. Loading and view state are handled by a presenter, which is created in
 * initContentView and reads this fragment's views back through the getter methods. The order
 * matters: initContentView creates the presenter and registers for EventBus strings. onViewCreated
 * then binds the views, builds the sort popup and calls process, which picks the default sort and
 * so sends the first request. The presenter and root view are kept in static fields, so code
 * outside this instance can reach them.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BannerModel;
import com.peltevex.yuanchuangpai.ui.activitys.FeedAggregateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.ui.activitys.PersonalInfoEditingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ImageCycleView;
import com.peltevex.yuanchuangpai.utils.PopWinAreaCompe;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The presenter calls back into this fragment through the interface getters below. Pull-to-refresh
 * events arrive from both the SwipyRefreshLayout and the list, and each is handled separately.
 */
public class TabProjectCompetitiveFragment extends BaseFragment implements HomeActivity.TabNavigListListener,ProjectPartner,
SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener{
	/**  创建项目 **/
	private Button toCreateProjec,btnToFillIndfor;
	/**
	 * Built once in filterPop. Clicks on its four sort entries and its dismiss area all land in
	 * this fragment's onClick.
	 */
	private ProjectSortPop sortPop;
	
	/**
	 * Created anew each time toSortFilter opens it, seeded with the presenter's current
	 * requestBean. It stays null until the first filter tap, hence the null checks wherever it is
	 * dismissed.
	 */
	private ProjectSelectPop popsPop;
	private ImageButton title_left_image_btn;
	
	private LinearLayout ll_topbar,ll_sort,ll_filter;
	private View topLine;
	private ImageView ivSortLeader,ivSslectLeader;
	private ExpertXListView mListView;
	private SwipyRefreshLayout swipe_refresh;//下拉刷新控件
	private FrameLayout fl_progressbar;//加载数据 
	
	private TextView tvAllSort;//综合排序
	private TextView tvLatestSort;

	private TextView  tv_selectPlace;//选择竞争项目的省和城市
	
	private TextView tv_tips;//中央显示提示信息的内容
	private TextView tv_attention_tips,tv_sort,tv_filter;
	private ImageView iv_tips;
	private RelativeLayout rl_error_container;//加载失败页面
	
	private ImageCycleView mAdView; // 广告
	private View headerView;


	/**
	 * Replaced on every initContentView call. OnClickLintener, and anything else reading this
	 * static field, uses whichever presenter was created last.
	 */
	public static ProjectCompePrensenter preseter; //数据请求
	public static	View	tabProjectView;

	
	
	
	/** 地区选择弹窗的点击事件 **/
	class OnClickLintener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			switch (v.getId()){
				case R.id.layout_all: //全国
					EventBus.getDefault().post("all");
					preseter.getStateAndCityId(0);
					preseter.requestData(3);
					popWinCompe.dismiss();
					break;
				case R.id.layout_local: //地选择 
					EventBus.getDefault().post("local");
					preseter.getStateAndCityId(1);
					preseter.requestData(3);
					popWinCompe.dismiss();
					break;
				default:
					break;
		
			}
		}
	}
	/**
	 * Created lazily by getPopWin and reused on every later show.
	 */
	PopWinAreaCompe popWinCompe;
	  View    msgwarnView;
	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The presenter must exist before onViewCreated runs, because process() hands it the list
		// adapter and fires the first request.
		preseter = new ProjectCompePrensenter(this,getActivity());
		// The guard avoids a second registration when the view is inflated again; EventBus rejects
		// registering the same subscriber twice.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		tabProjectView = inflater.inflate(R.layout.home_tab_project,null);
		return  tabProjectView;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


		@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
			ViewFinder mFinder=new ViewFinder(view);
		
			// Inflated on its own so it can be added as a list header and scroll with the items.
			headerView = View.inflate(getActivity(),R.layout.activity_ad_cycle,null);
			
			topLine=mFinder.find(R.id.top_line);
			ll_topbar = (LinearLayout) mFinder.find(R.id.in_bar);
			
			tv_selectPlace=(TextView) mFinder.find(R.id.tv_selectPlace);
			
			ll_sort = (LinearLayout) mFinder.find(R.id.ll_sort);
			tv_sort = (TextView) mFinder.find(R.id.tv_sort);
			
			title_left_image_btn = (ImageButton) mFinder.find(R.id.title_left_image_btn);
			
			ivSortLeader = (ImageView) mFinder.find(R.id.iv_sort_arrow);//向下箭头
			ivSslectLeader = (ImageView) mFinder.find(R.id.iv_arrow);//向下箭头
			tv_sort.setText("推荐");
			tv_sort.setTextColor(getResources().getColor(R.color.text_black));
			tv_filter = (TextView) mFinder.find(R.id.tv_filter);
			ll_filter = (LinearLayout) mFinder.find(R.id.ll_filter);
			
			swipe_refresh = (SwipyRefreshLayout) mFinder.find(R.id.project_swipe_refresh);
			mListView=(ExpertXListView)  mFinder.find(R.id.listView);
			mListView.setXListViewListener(this);
			mListView.setPullLoadEnable(true);
			// Top pulls are handled by the surrounding SwipyRefreshLayout (see
			// onRefresh(direction)), so the list keeps only pull-up loading. Its built-in header
			// is swapped for the banner header.
			mListView.setPullRefreshEnable(false); //禁用列表自带的下拉刷新
			mListView.removeHeaderView(mListView.getHeaderView());
			mListView.addHeaderView(headerView); //顶部广告
			mAdView = (ImageCycleView) headerView.findViewById(R.id.ad_view);

			
			tv_tips = (TextView) mFinder.find(R.id.tv_tips);
			tv_attention_tips=(TextView) mFinder.find(R.id.tv_attention_tips);
			btnToFillIndfor=(Button) mFinder.find(R.id.btnToFillIndfor);
			fl_progressbar = (FrameLayout) mFinder.find(R.id.fl_progressbar);
			
			toCreateProjec=(Button) mFinder.find(R.id.title_right_btn);
			iv_tips = (ImageView)  mFinder.find(R.id.iv_tips);
			rl_error_container= (RelativeLayout) mFinder.find(R.id.rl_error_container);
			
			// Must run before process(): process clicks tvLatestSort, which is only assigned
			// inside filterPop.
			filterPop();
			
			// Every click below is routed to this fragment's onClick and told apart by view id.
			rl_error_container.setOnClickListener(this);
			ll_sort.setOnClickListener(this);
			toCreateProjec.setOnClickListener(this);
			tv_sort.setOnClickListener(this);
			tv_filter.setOnClickListener(this);
			btnToFillIndfor.setOnClickListener(this);
			ll_filter.setOnClickListener(this);
			title_left_image_btn.setOnClickListener(this);
			
			process();
			
	}
		
	
	/** 接收的消息 **/
	public void onEventMainThread(String state) {
		if(state.equals("createproject")) {
			toCreateProjec.callOnClick();
		} else if(state.equals("selectplaceCompetitive")){
			getPopWin();
		}
	}
	

		
	private void getPopWin(){
		// Built on first use only. The focus listener closes the popup once its content loses
		// focus.
		if(popWinCompe==null){
			OnClickLintener paramOnClickListener = new OnClickLintener();
			// The popup size is 129dp by 86dp, converted to pixels for the current screen density.
			popWinCompe = new PopWinAreaCompe(getActivity(),paramOnClickListener,ActivityUtils.dip2px(getActivity(),129F),ActivityUtils.dip2px(getActivity(), 86F));
			popWinCompe.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						popWinCompe.dismiss();
					};
				}
			});
		}
		
		// Focus is set before showing so the popup can take focus, and update() pushes the changed
		// flags to the window after it is shown.
		popWinCompe.setFocusable(true);
		
	    popWinCompe.showAsDropDown(topLine,5,0);

		
		popWinCompe.update();
		
	}
			
	
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
		
	};
	

	/**
	 * Only the first and third entries are kept in fields: tvLatestSort is needed later by
	 * process(), while the other entries just get this click listener.
	 */
	private void filterPop() {
		sortPop = new ProjectSortPop(getActivity());
		View sortView = sortPop.getContentView();
		
		tvAllSort = (TextView) sortView.findViewById(R.id.tvAllSort);
		//综合排序
		TextView tvHotSort = (TextView) sortView.findViewById(R.id.tvHotSort);
		//热度排序
		tvLatestSort = (TextView) sortView.findViewById(R.id.tvLatestSort);
		//最新排序
		TextView tvFateSort = (TextView) sortView.findViewById(R.id.tvFateSort);
		//天降机缘排序
		View disMissView = sortView.findViewById(R.id.view_dismss);
		tvAllSort.setOnClickListener(this);
		tvHotSort.setOnClickListener(this);
		tvLatestSort.setOnClickListener(this);
		tvFateSort.setOnClickListener(this);
		disMissView.setOnClickListener(this);
	}
	/**   设置顶部广告尺寸并加载默认列表数据   **/
	private void process() {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width*4/15);
		mAdView.setLayoutParams(lp);
		
		// Hides any earlier error page before the fresh request starts.
		rl_error_container.setVisibility(View.GONE);
		swipe_refresh.setOnRefreshListener(this);
		// The adapter is attached before the first request so results have a list to fill.
		preseter.setListViewAdapter(mListView);
		
		// 设置动画下拉图片
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow,R.color.refresh_green);
		// 默认选中推荐排序并请求数据
		tvLatestSort.performClick();
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()){
		case R.id.rl_error_container:
			// A tap on the error page reloads only while its attention text contains "重新加载"; for
			// any other tip the tap does nothing.
			if(tv_attention_tips.getText().toString().contains("重新加载")){
				
				process();
			}
			break;
		case R.id.btnToFillIndfor:
			Intent intent2 = new Intent(getActivity(), PersonalInfoEditingActivity.class);
			// Whatever the editor returns, onActivityResult closes the popups and requests data
			// again.
			startActivityForResult(intent2, 1002);
			break;
		case R.id.title_left_image_btn: //搜索框
			startActivity(new Intent(getActivity(),SearchActivity.class).putExtra("searchType",1));
			break;
		case R.id.title_right_btn: //创建项目页
			// Any open popup is closed first so it does not stay over the list when the user comes
			// back.
			if(sortPop != null){
				if (sortPop.isShowing()) 
				sortPop.dismiss();
			}
			if(popsPop != null){
				if (popsPop.isShowing()) {
					popsPop.dismiss();
					ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
				}
			}
			getActivity().startActivity(new Intent(getActivity(), ProjectCreateActivity.class));
			break;
		// The filter label and its container share one action.
		case R.id.tv_filter :   //顶部筛选
		case R.id.ll_filter:
			MobclickAgent.onEvent(getActivity(), "prjlist_filter");
			toSortFilter();
			break;
		case R.id.view_dismss:
			sortPop.dismiss();
			break;
			
		//综合排序筛选选择
		case R.id.tvAllSort: 
			MobclickAgent.onEvent(getActivity(), "prjlist_comp");
			sortPop.dismiss();
			tv_sort.setText("综合排序");
			preseter.updateTopBarStatus(1);
			preseter.requestData(1);
			preseter.requestBean = new ProjectSelectMode();
			break;
		case R.id.tvHotSort:
			MobclickAgent.onEvent(getActivity(), "prjlist_hot");
			sortPop.dismiss();
			tv_sort.setText("热度排序");
			preseter.updateTopBarStatus(1);
			preseter.requestData(4);
			preseter.requestBean = new ProjectSelectMode();
			break;
		// The label matches the one set in onViewCreated, so the default state and a manual pick
		// of this entry look the same. This entry keeps requestBean but also reloads the banner.
		case R.id.tvLatestSort:
			MobclickAgent.onEvent(getActivity(), "prjlist_new");
			sortPop.dismiss();
			tv_sort.setText("推荐");
			preseter.updateTopBarStatus(1);
			preseter.requestData(5);
			preseter.requestAdvertData(); //获取广播图
			break;
		case R.id.tvFateSort:
			MobclickAgent.onEvent(getActivity(), "prjlist_smart");
			sortPop.dismiss();
			tv_sort.setText("智能推荐");
			preseter.updateTopBarStatus(1);
			preseter.requestData(2);
			preseter.requestBean = new ProjectSelectMode();
			break;
		default:
			break;
		}
	}
	
	/** 执行筛选 **/
	private void toSortFilter() {
		if(sortPop != null && sortPop.isShowing()){
			sortPop.dismiss();
		}else{
				 popsPop = new ProjectSelectPop(getActivity(),preseter.requestBean);
				 popsPop.showAsDropDown(topLine);
				popsPop.setFocusable(true); 
				popsPop.setTouchable(true); 
				popsPop.setOutsideTouchable(true);
				popsPop.update();
				ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
			 }
			preseter.updateTopBarStatus(3);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(sortPop != null && sortPop.isShowing()){
			sortPop.dismiss();
		}
		if(popsPop != null){
			if (popsPop.isShowing()) {
				ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
				popsPop.dismiss();
			}
		}
		if(preseter!=null){
			preseter.updateTopBarStatus(2);
			preseter.requestData(2);
			preseter.requestBean = new ProjectSelectMode();
			super.onActivityResult(requestCode, resultCode, data);
			// Result code RESULT_OK_PRORECOMMED takes msgwarnView out of the list headers.
			switch (resultCode) {
			case ProRecommendActivity.RESULT_OK_PRORECOMMED:
				if(mListView!=null){
					mListView.removeHeaderView(msgwarnView);
				}
				break;
			default:
				break;
			}	
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		if(sortPop != null){
			if (sortPop.isShowing()) 
			sortPop.dismiss();
		}
		if(popsPop != null){
			if (popsPop.isShowing()) {
				popsPop.dismiss();
				ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
			}
		}
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("TabProjectFragment"); 
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("TabProjectFragment");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * These getters let the presenter reach the sort label, filter label, refresh layout, tip
	 * views, progress overlay, list, button and error container so it can switch between loading,
	 * empty, error and data states.
	 */
	@Override
	public TextView getSortView() {
		return tv_sort;
	}
	
	@Override
	public TextView getFilterView() {
		return this.tv_filter;
	}
	
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
		    // 加载下拉图标
			
		   Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.up_from_bottom);
		   mListView.setAnimation(animation);
		   // true marks a refresh, and onLoadMore passes false for paging. The banner is fetched
		   // again alongside it.
		   preseter.requsetPullData(true,mListView);
		   preseter.requestAdvertData(); //获取广播图
		}
	}
	

	@Override
	public SwipyRefreshLayout getSwipyRefreshLayout() {
		return swipe_refresh;
	}

	@Override
	public TextView getTipsView() {
		return tv_tips;
	}

	@Override
	public FrameLayout getProgressView() {
		return fl_progressbar;
	}
	
	@Override
	public ExpertXListView getListView() {
		return mListView;
	}
	
	

	@Override
	public Button getButton() {
		return btnToFillIndfor;
	}
	@Override
	public SwipyRefreshLayout getSwipe_refresh() {
		return swipe_refresh;
	}
	
	
	@Override
	public ImageView getImageViewTipsView() {
		return iv_tips;
	}
	
	@Override
	public TextView getTipsAttentionView() {
		return tv_attention_tips;
	}
	
	@Override
	public RelativeLayout getRLContainerLayout() {
		return rl_error_container;
	}
	
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
		// Raises the list's static flag before asking the presenter for the next page.
		if(!ExpertXListView.sDirectLoading){
			ExpertXListView.sDirectLoading = true ;
		}
		preseter.requsetPullData(false,mListView);
		
	}

	@Override
	public void setBannerViewPagerHide(boolean isHide) {
		mAdView.setVisibility(isHide?View.GONE:View.VISIBLE);
	}
	
	
	@Override
	public void setArrayListBanner(ArrayList<BannerModel.BannerInfo> bannerInfo) {
		// The banner view gets the listener below, which both handles taps and loads each image.
		mAdView.setImageResources(bannerInfo, mAdCycleViewListener);
		
	}
	
	// 商圈广告图
		private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

			@Override
			public void onImageClick(BannerModel.BannerInfo info, int position, View imageView) {
				Intent intent = new Intent();
				switch (info.getType()) {
				case 1: // URL 
					intent.setClass(getActivity(), MyServerActivity.class);
					intent.putExtra("url", info.getLinkUrl());
					intent.putExtra("title", "");
					startActivity(intent);
					break;
				case 2: // 项目

					intent.setClass(getActivity(),ProjectDetailNewActivity.class);
					intent.putExtra("projectid",info.getPid());
					// Started for a result (code 5), so coming back from a project refreshes the
					// list through onActivityResult.
					TabProjectCompetitiveFragment.this.startActivityForResult(intent,5);
					break;
				case 3://动态

					intent.setClass(getActivity(), FeedDetailNewActivity.class);
				    intent.putExtra("feed_id", info.getPid());
				    startActivity(intent);
					break;
				case 4: // 人
					
					intent.setClass(getActivity(), PartnerDetailActivity.class);
			    	 intent.putExtra("user_id",info.getPid());
			    	 startActivity(intent);
					break;
				case 5: // 外跳转Uri
					String url = info.getLinkUrl();
					
					Intent it  = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
					// Points the view intent at one browser component; when that component is
					// missing, a chooser over any matching app is shown instead.
					it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
					try {
						startActivity(it);
					} catch (ActivityNotFoundException e) {
						// Without the component set on the intent, the chooser can list any app
						// that handles the link.
						it.setComponent(null);
						startActivity(Intent.createChooser(it, null));
					}
					
					break;
				case 6: // 主题集合
					
					intent.setClass(getActivity(), FeedAggregateActivity.class);
					intent.putExtra("topicid",info.getPid());
				    startActivity(intent);
					break;

				}
			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				// A new options object is built on every call. The view is cleared before loading,
				// images are cached in memory and on disk, and EXIF orientation is applied.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.resetViewBeforeLoading(true)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.considerExifParams(true)
						.build();
				ImageLoader.getInstance().displayImage(imageURL, imageView, options, new SimpleImageLoadingListener());
			}
		};

}
