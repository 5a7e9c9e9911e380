/*
 * Shows a searchable project list in which the sort and filter popups, pull-to-refresh and
 * load-more all feed one presenter. The fragment builds the views and hands them to the static
 * SubProjectPrensenter through the ProjectPartner getters. It turns each user action into a
 * requestData or requsetPullData call that carries the URL-encoded text of the search box supplied
 * through setEdit_key. searchStr is shared state: it is refreshed from the box before sort clicks,
 * swipe refreshes and activity results, and load-more reuses it unchanged. Setup order matters,
 * because filterPop must create the sort popup's views before process clicks the default sort to
 * make the first request.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BannerModel;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.PersonalInfoEditingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectPartner;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSelectMode;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSelectPop;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSortPop;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The fragment is its own listener for clicks, swipe refresh and the list's load-more. Pull
 * refresh on ExpertXListView is switched off, so only the top swipe reloads from the start.
 */
public class SubProjectFragment extends BaseFragment implements HomeActivity.TabNavigListListener, ProjectPartner,
		SwipyRefreshLayout.OnRefreshListener,ExpertXListView.IXListViewListener {
	private TextView tv_sort;
	private ExpertXListView mListView;
	
	private Button btnToFillIndfor;
	private ImageView iv_tips;
	private FrameLayout fl_progressbar;
	private TextView tv_tips;
	private TextView tv_filter;
	private LinearLayout ll_topbar,ll_sort,ll_filter;
	private ImageView ivSortLeader, ivSslectLeader;
	private TextView tvAllSort,tv_attention_tips;
	private RelativeLayout rl_error_container;
	private SwipyRefreshLayout swipe_refresh;
	/**
	 * Holds the URL-encoded query. It starts empty, so requests carry no search text until the box
	 * has some.
	 */
	private String searchStr = "";
	private EditText mEditText;
	/**
	 * Static and overwritten by every initContentView call, so the most recently inflated fragment
	 * owns it. onDestroy clears it only while it still belongs to this instance.
	 */
	public static SubProjectPrensenter preseter;
	public static View tabProjectView;
	/**
	 * Null until the first filter open, and rebuilt on every open after that.
	 */
	private ProjectSelectPop popsPop;
	private ProjectSortPop sortPop;

    /**
     * Must run before onRefresh or onActivityResult, which read mEditText without a null check.
     * onClick skips reading the box while this is unset.
     */
    public void setEdit_key(ISearch search) {
        mEditText = search.getEditText();
    }

	/**
	 * The key goes into the arguments bundle, which the framework restores when it re-creates the
	 * fragment.
	 */
	public static final SubProjectFragment newInstance(String subporjectkey) {
		SubProjectFragment f = new SubProjectFragment();
		Bundle bundle = new Bundle();
		bundle.putString("subporjectkey", subporjectkey);
		f.setArguments(bundle);
		return f;

	}

	@Override
	protected View initContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The presenter is created before the view exists and is bound to the list later in
		// process.
		preseter = new SubProjectPrensenter(this, getActivity());
		tabProjectView = inflater.inflate(R.layout.sub_project, null);
		return tabProjectView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewFinder mFinder = new ViewFinder(view);
		ll_topbar = (LinearLayout) mFinder.find(R.id.in_bar);
		ll_sort = (LinearLayout)mFinder.find(R.id.ll_sort);
		tv_sort = (TextView) mFinder.find(R.id.tv_sort);
		ivSortLeader = (ImageView) mFinder.find(R.id.iv_sort_arrow);
		ivSslectLeader = (ImageView) mFinder.find(R.id.iv_arrow);
		tv_sort.setText("综合排序");
		tv_filter = (TextView) mFinder.find(R.id.tv_filter);
		ll_filter = (LinearLayout)mFinder.find(R.id.ll_filter);
		swipe_refresh = (SwipyRefreshLayout) mFinder.find(R.id.project_swipe_refresh);
		mListView = (ExpertXListView) mFinder.find(R.id.listView);
		mListView.setXListViewListener(this);
		// The list itself only loads more at the bottom, while refreshing from the top is left to
		// swipe_refresh.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
        // Lets images load during slow scrolls but pauses them during flings, and forwards events
        // to onScrollListener. That field is set at construction, so it is non-null here.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true,onScrollListener));
		tv_tips = (TextView) mFinder.find(R.id.tv_tips);
		btnToFillIndfor = (Button) mFinder.find(R.id.btnToFillIndfor);
		iv_tips = (ImageView) mFinder.find(R.id.iv_tips);
		fl_progressbar = (FrameLayout) mFinder.find(R.id.fl_progressbar);
		tv_attention_tips = (TextView) mFinder.find(R.id.tv_attention_tips);
		rl_error_container = (RelativeLayout) mFinder.find(R.id.rl_error_container);
		// Must come before process, because process clicks tvAllSort, which filterPop creates.
		filterPop();
		ll_sort.setOnClickListener(this);
		tv_sort.setOnClickListener(this);
		tv_filter.setOnClickListener(this);
		btnToFillIndfor.setOnClickListener(this);
		ll_filter.setOnClickListener(this);
		process();
	}

	private void filterPop() {
		sortPop = new ProjectSortPop(getActivity());
		View sortView = sortPop.getContentView();
		tvAllSort = (TextView) sortView.findViewById(R.id.tvAllSort);
		TextView tvHotSort = (TextView) sortView.findViewById(R.id.tvHotSort);
		TextView tvLatestSort = (TextView) sortView.findViewById(R.id.tvLatestSort);
		TextView tvFateSort = (TextView) sortView.findViewById(R.id.tvFateSort);
		View disMissView = sortView.findViewById(R.id.view_dismss);
		tvAllSort.setOnClickListener(this);
		tvHotSort.setOnClickListener(this);
		tvLatestSort.setOnClickListener(this);
		tvFateSort.setOnClickListener(this);
		disMissView.setOnClickListener(this);
	}

	private void process() {
		rl_error_container.setVisibility(View.GONE);
		swipe_refresh.setOnRefreshListener(this);
		// The adapter is attached before the first request so that the loaded data has somewhere
		// to go.
		preseter.setListViewAdapter(mListView);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		// Runs the tvAllSort branch of onClick, which makes the initial request with sort code 1
		// and resets the filter bean.
		tvAllSort.performClick();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Each click first refreshes searchStr from the trimmed box text, so "  a b " becomes
		// "a+b". An empty box leaves the previous value in place.
		if (mEditText != null) {
			if (mEditText.getText() != null
					&& !StringUtils.isEmpty(mEditText.getText().toString())) {
				try {
					searchStr = URLEncoder.encode(mEditText.getText()
							.toString().trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

				}
			}
		}

		switch (v.getId()) {
		case R.id.btnToFillIndfor:// 前往完善资料按钮
			Intent intent = new Intent(getActivity(), PersonalInfoEditingActivity.class);
			startActivityForResult(intent, 1002);
			break;
		case R.id.title_right_btn:
			if (sortPop != null && sortPop.isShowing()) {
				sortPop.dismiss();
			}
			if (popsPop != null && popsPop.isShowing()) {
				popsPop.dismiss();
			}
			getActivity().startActivity(
					new Intent(getActivity(), ProjectCreateActivity.class));
			break;
		case R.id.tv_filter:
		case R.id.ll_filter:
			MobclickAgent.onEvent(getActivity(), "prjlist_filter"); 

			toSortFilter();
			break;
		case R.id.view_dismss:
			sortPop.dismiss();
			break;
		case R.id.tvAllSort:

			MobclickAgent.onEvent(getActivity(), "prjlist_comp"); 

			sortPop.dismiss();
			tv_sort.setText("综合排序");
			// Each sort choice updates the label, passes status 1 to the presenter and requests
			// its own code: 1, 4, 5 or 2 in the order of the four options.
			preseter.updateTopBarStatus(1);
			preseter.requestData(1, searchStr);
			// Resetting after the request means the next filter popup opens with a fresh
			// ProjectSelectMode instead of the previous selection.
			SubProjectPrensenter.requestBean = new ProjectSelectMode();
			break;
		case R.id.tvHotSort:

			MobclickAgent.onEvent(getActivity(), "prjlist_hot"); 

			sortPop.dismiss();
			tv_sort.setText("热度排序");
			preseter.updateTopBarStatus(1);
			preseter.requestData(4, searchStr);
			SubProjectPrensenter.requestBean = new ProjectSelectMode();
			break;
		case R.id.tvLatestSort:

			MobclickAgent.onEvent(getActivity(), "prjlist_new"); 

			sortPop.dismiss();
			tv_sort.setText("最新排序");
			preseter.updateTopBarStatus(1);
			preseter.requestData(5, searchStr);
			SubProjectPrensenter.requestBean = new ProjectSelectMode();
			break;
		case R.id.tvFateSort:
			MobclickAgent.onEvent(getActivity(), "prjlist_smart"); 

			sortPop.dismiss();
			tv_sort.setText("智能推荐");
			preseter.updateTopBarStatus(1);
			preseter.requestData(2, searchStr);
			SubProjectPrensenter.requestBean = new ProjectSelectMode();
			break;
		case R.id.ll_sort:
		case R.id.tv_sort:
			toSortProject();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the sort popup under the top bar after closing any open filter popup, so the two
	 * never show together.
	 */
	private void toSortProject() {
		if (popsPop != null && popsPop.isShowing()) {
			popsPop.dismiss();
		}
		if (sortPop != null && sortPop.isShowing()) {
			sortPop.dismiss();
		} else {
			if (ll_topbar != null) {
				sortPop.showAsDropDown(ll_topbar);
			}
		}
	}

	/**
	 * If the sort popup is open, a filter click only closes it. Otherwise a new filter popup is
	 * built from the current requestBean. Status 3 is sent in both cases.
	 */
	private void toSortFilter() {
		if (sortPop != null && sortPop.isShowing()) {
			sortPop.dismiss();
		} else {
			popsPop = new ProjectSelectPop(getActivity(),
					SubProjectPrensenter.requestBean);
			popsPop.showAsDropDown(ll_topbar);
			popsPop.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
			popsPop.setTouchable(true);// 设置PopupWindow可触摸
			popsPop.setOutsideTouchable(true);
			popsPop.update();// 刷新状态
		}
		preseter.updateTopBarStatus(3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The field is set here, so load-more uses the same query as this reload.
		// mEditText is not null-checked, so setEdit_key must have been called before any result
		// arrives.
		searchStr = "";
		if (!StringUtils.isEmpty(mEditText.getText().toString())) {
			try {
				searchStr = URLEncoder.encode(mEditText.getText().toString()
						.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}

		}

		if (sortPop != null && sortPop.isShowing()) {
			sortPop.dismiss();
		}
		if (popsPop != null && popsPop.isShowing()) {
			popsPop.dismiss();
		}
		// Returning from any started activity dismisses both popups and reloads with sort code 2
		// and status 2, whatever the request or result code.
		preseter.updateTopBarStatus(2);
		preseter.requestData(2, searchStr);
		SubProjectPrensenter.requestBean = new ProjectSelectMode();

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sortPop != null && sortPop.isShowing()) {
			sortPop.dismiss();
		}
		if (popsPop != null && popsPop.isShowing()) {
			popsPop.dismiss();
		}
		// The listView lookup confirms that the static view is this fragment's own, so a newer
		// instance's presenter and view are left in place.
		if (tabProjectView != null && tabProjectView.findViewById(R.id.listView) == mListView) {
			tabProjectView = null;
			preseter = null;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so the analytics
        // pair up.
        MobclickAgent.onPageStart("TabProjectFragment"); // 统计页面
        MobclickAgent.onResume(getActivity());          // 统计时长
    }

	@Override
	public void onPause() {
		
		super.onPause();
		 MobclickAgent.onPageEnd("TabProjectFragment");
		 MobclickAgent.onPause(getActivity()); //统计时长
	}

	@Override
	public TextView getSortView() {
		return tv_sort;
	}
	
	@Override
	public TextView getFilterView() {
		return tv_filter;
	}
	@Override
	public RelativeLayout getRLContainerLayout() {
		return rl_error_container;
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Like onClick, this keeps the old searchStr when the box is empty.
		if (!StringUtils.isEmpty(mEditText.getText().toString())) {
			try {
				searchStr = URLEncoder.encode(mEditText.getText().toString()
						.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}

		}
		// Only a top swipe reloads, passing true to the presenter. Swipes in other directions do
		// nothing here.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom); 
			mListView.setAnimation(animation);
			preseter.requsetPullData(true,mListView, searchStr);
		}
	}

	@Override
	public SwipyRefreshLayout getSwipyRefreshLayout() {
		return swipe_refresh;
	}

	@Override
	public void setArrayListBanner(ArrayList<BannerModel.BannerInfo> data) {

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
	public void setBannerViewPagerHide(boolean visibility) {

	}

	@Override
	public void onRefresh() {

	}
	@Override
	public void onLoadMore() {
		// Sets the shared static loading flag, then asks for the next page with false, reusing the
		// last searchStr so that paging stays on the same query.
		if (!ExpertXListView.sDirectLoading) {
			ExpertXListView.sDirectLoading = true;
		}
		preseter.requsetPullData(false, mListView, searchStr);
	}

	/**
	 * Receives the events forwarded by PauseOnScrollListener and does nothing with them.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
}
