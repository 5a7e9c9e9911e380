/*
 * Shows the project list tab: it inflates the layout, wires the list, pull-to-refresh, the sort
 * and filter popups and the error area, and sends every data request through a ProjectPrensenter
 * that receives this fragment as its ProjectPartner. The first load runs through process(), which
 * simulates a click on the "推荐" sort entry so the presenter asks for sort code 5. Events posted as
 * strings on EventBus change the industry in the shared static ProjectPrensenter.requestBean and
 * reload the list, or open the sort or filter popup. The presenter and the root view are kept in
 * static fields, so every instance of this fragment shares them.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.custom.view.CategoryTabStrip;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.response.BannerModel;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.PersonalInfoEditingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.ProjectSelectTypesPop;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabProjectFragment extends BaseFragment implements HomeActivity.TabNavigListListener, ProjectPartner, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
    public static View tabProjectView;
    /**
     * Static and replaced each time initContentView runs, so it always points at the presenter of
     * the most recently created view.
     */
    public static ProjectPrensenter preseter;
    private ImageButton title_left_image_btn;
    private Button btnToFillIndfor;
    private RelativeLayout rl_error_container;
    private Button toCreateProjec;
    private LinearLayout ll_topbar, ll_filter, ll_sort;
    private ExpertXListView mListView;
    private SwipyRefreshLayout swipe_refresh;
    private TextView tvAllSort, tvLatestSort, tv_tips, tv_filter, tv_sort, tv_attention_tips;
    private View topLine;
    private ImageView icon_category, ivSortLeader, ivSslectLeader;
    private ImageView iv_search, iv_tips, msg_type;
    private FrameLayout fl_progressbar;
    private ProjectSortPop sortPop;
    private ProjectSelectTypesPop categorySelect;
    //项目的类型选择（快速筛选）
    private ProjectSelectPop popsPop;
    private ProjectType projectType;
    private CategoryTabStrip tabs;
    private List<String> list;
    View msgwarnView;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before the view exists, and onViewCreated uses it through
        // process(), so this order must hold.
        preseter = new ProjectPrensenter(this, getActivity());
        // The guard keeps a recreated view from registering the same fragment twice; onDestroy
        // undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabProjectView = inflater.inflate(R.layout.home_tab_project, null);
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
        topLine = mFinder.find(R.id.top_line);
        ll_topbar = (LinearLayout) mFinder.find(R.id.in_bar);
        //项目选择排序的图标
        ll_sort = (LinearLayout) mFinder.find(R.id.ll_sort);
        tv_sort = (TextView) mFinder.find(R.id.tv_sort);
        title_left_image_btn = (ImageButton) mFinder.find(R.id.title_left_image_btn);
        ivSortLeader = (ImageView) mFinder.find(R.id.iv_sort_arrow);
        ivSslectLeader = (ImageView) mFinder.find(R.id.iv_arrow);
        tv_sort.setText("推荐");
        tv_sort.setTextColor(getResources().getColor(R.color.text_black));
        //项目选择筛选的图标
        tv_filter = (TextView) mFinder.find(R.id.tv_filter);
        ll_filter = (LinearLayout) mFinder.find(R.id.ll_filter);
        //swipy 刷新
        swipe_refresh = (SwipyRefreshLayout) mFinder.find(R.id.project_swipe_refresh);
        //展现的listview
        mListView = (ExpertXListView) mFinder.find(R.id.listView);
        //上拉加载更多
        mListView.setXListViewListener(this);
        // Only pull-up loading is enabled here; pull-down refresh comes from swipe_refresh, which
        // calls onRefresh(SwipyRefreshLayoutDirection).
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        //底部提示栏
        tv_tips = (TextView) mFinder.find(R.id.tv_tips);
        //除此之外的底部提示栏
        tv_attention_tips = (TextView) mFinder.find(R.id.tv_attention_tips);
        //填写个人资料
        btnToFillIndfor = (Button) mFinder.find(R.id.btnToFillIndfor);
        //加载
        fl_progressbar = (FrameLayout) mFinder.find(R.id.fl_progressbar);
        //我要发起
        toCreateProjec = (Button) mFinder.find(R.id.title_right_btn);
        iv_tips = (ImageView) mFinder.find(R.id.iv_tips);
        //加载失败时的提示区域
        rl_error_container = (RelativeLayout) mFinder.find(R.id.rl_error_container);
        // the industry strip is in the header of the page that holds this list
        tabs = (CategoryTabStrip) getParentFragment().getView().findViewById(R.id.category_strip);
        //初始化排序弹窗
        filterPop();
        rl_error_container.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        toCreateProjec.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        btnToFillIndfor.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        title_left_image_btn.setOnClickListener(this);
        process();
        // Built after the first load, so the sort dropdown reads requestBean as it stands once
        // that load has been issued.
        categorySelect = new ProjectSelectTypesPop(getActivity(), ProjectPrensenter.requestBean);
    }


    /**
     * 处理 EventBus 发来的字符串事件
     * @param msg
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("selectproject")) { //点击快速筛选
            tv_filter.callOnClick();
        }
        // Checked with contains, not equals, so the tab index can follow the prefix; the text from
        // index 19 to the end must parse as an int, or parseInt throws NumberFormatException.
        if (msg.contains("tabPositionProject")) { //点击小分类
            int tabPosition = Integer.parseInt(msg.substring(19, msg.length()));
            ProjectPrensenter.requestBean.setIndustry(tabPosition);
            preseter.requestData(5);
        }
        // Same as the tab case, but parses from index 9 and also scrolls the parent's
        // CategoryTabStrip to the chosen position; a message matching both substrings would reload
        // twice.
        if (msg.contains("porition")) {
            int tabPosition = Integer.parseInt(msg.substring(9, msg.length()));
            ProjectPrensenter.requestBean.setIndustry(tabPosition);
            preseter.requestData(5);
            tabs.setScroll(tabPosition);
        }
        if (msg.equals("selectarrow")) { //点击分类选择
            tv_sort.callOnClick();
        }
    }

    /**
     * Looks up the four sort options and the dismiss area in the sort popup's content view and
     * routes all their clicks to onClick.
     */
    private void filterPop() {
        sortPop = new ProjectSortPop(getActivity());
        View sortView = sortPop.getContentView();
        tvAllSort = (TextView) sortView.findViewById(R.id.tvAllSort);
        TextView tvHotSort = (TextView) sortView.findViewById(R.id.tvHotSort);
        tvLatestSort = (TextView) sortView.findViewById(R.id.tvLatestSort);
        TextView tvFateSort = (TextView) sortView.findViewById(R.id.tvFateSort);
        View disMissView = sortView.findViewById(R.id.view_dismss);

        tvAllSort.setOnClickListener(this);
        tvHotSort.setOnClickListener(this);
        tvLatestSort.setOnClickListener(this);
        tvFateSort.setOnClickListener(this);
        disMissView.setOnClickListener(this);
    }

    /**
     * Resets the error area and reloads from scratch by simulating a tap on the "推荐" sort entry,
     * which sends request code 5 and resets the filter; it is used for the first load and for
     * retrying.
     */
    private void process() {
        rl_error_container.setVisibility(View.GONE);
        swipe_refresh.setOnRefreshListener(this);
        preseter.setListViewAdapter(mListView);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        tvLatestSort.performClick();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_error_container:
                // A tap on the error area retries only while the tips text contains "重新加载"; any
                // other message in that area ignores the tap.
                if (tv_attention_tips.getText().toString().contains("重新加载")) {
                    process();
                }
                break;
            case R.id.ll_sort:
            case R.id.tv_sort:
                // categorySelect is only set at the end of onViewCreated, so this branch relies on
                // that having run.
                categorySelect.setName(MyApplication.getInstance().getProjectFlag());
                categorySelect.showAsDropDown(topLine, 5, 0);
                break;
            case R.id.title_left_image_btn:
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("searchType", 1));
                break;
            case R.id.btnToFillIndfor:
                Intent intent2 = new Intent(getActivity(), PersonalInfoEditingActivity.class);
                // The result returns to onActivityResult, which reloads the list whatever the
                // request code.
                startActivityForResult(intent2, 1002);
                break;
            case R.id.title_right_btn:
                if (sortPop != null && sortPop.isShowing()) {
                    sortPop.dismiss();
                }
                if (popsPop != null && popsPop.isShowing()) {
                    popsPop.dismiss();
                    ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
                }
                getActivity().startActivity(new Intent(getActivity(), ProjectCreateActivity.class));
                break;
            case R.id.tv_filter:
            case R.id.ll_filter:
                MobclickAgent.onEvent(getActivity(), "prjlist_filter");
                toSortFilter();
                break;
            case R.id.view_dismss:
                sortPop.dismiss();
                break;
            //选择排序类型
            //按综合排序
            case R.id.tvAllSort:
                MobclickAgent.onEvent(getActivity(), "prjlist_comp");
                // Each sort option follows the same order: dismiss the popup, set the label,
                // update the top bar, request data with its code, then replace requestBean with a
                // fresh ProjectSelectMode. The request is built from the old filter, and only
                // later requests start unfiltered. The codes are 1 for "综合排序", 4 for "热度排序", 5 for
                // "推荐" and 2 for "智能推荐".
                sortPop.dismiss();
                tv_sort.setText("综合排序");
                preseter.updateTopBarStatus(1);
                preseter.requestData(1);
                ProjectPrensenter.requestBean = new ProjectSelectMode();
                break;
            //按热度排序
            case R.id.tvHotSort:
                MobclickAgent.onEvent(getActivity(), "prjlist_hot");
                sortPop.dismiss();
                tv_sort.setText("热度排序");
                preseter.updateTopBarStatus(1);
                preseter.requestData(4);
                ProjectPrensenter.requestBean = new ProjectSelectMode();
                break;
            //按照最新排序
            case R.id.tvLatestSort:
                MobclickAgent.onEvent(getActivity(), "prjlist_new");
                sortPop.dismiss();
                tv_sort.setText("推荐");
                preseter.updateTopBarStatus(1);
                preseter.requestData(5);
                ProjectPrensenter.requestBean = new ProjectSelectMode();
                break;
            //按智能推荐
            case R.id.tvFateSort:
                MobclickAgent.onEvent(getActivity(), "prjlist_smart");
                sortPop.dismiss();
                tv_sort.setText("智能推荐");
                preseter.updateTopBarStatus(1);
                preseter.requestData(2);
                ProjectPrensenter.requestBean = new ProjectSelectMode();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    private void toSortProject() {
        if (popsPop != null && popsPop.isShowing()) {
            popsPop.dismiss();
            ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
        }
        if (sortPop != null && sortPop.isShowing()) {
            sortPop.dismiss();
        } else {
            if (ll_topbar != null)
                sortPop.showAsDropDown(ll_topbar);
        }
    }

    /**
     * If the sort popup is open, this call only closes it; otherwise it opens a fresh filter popup
     * under topLine. Top bar status 3 is applied in both cases.
     */
    private void toSortFilter() {
        if (sortPop != null && sortPop.isShowing()) {
            sortPop.dismiss();
        } else {
            popsPop = new ProjectSelectPop(getActivity(), ProjectPrensenter.requestBean);
            popsPop.showAsDropDown(topLine);
            // The PopupWindow setters are called after showAsDropDown, so update() is needed for
            // the focusable, touchable and outside-touch settings to take effect on the window
            // already shown.
            popsPop.setFocusable(true);
            popsPop.setTouchable(true); // 设置PopupWindow可触摸
            popsPop.setOutsideTouchable(true);
            popsPop.update();
            ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
        }
        preseter.updateTopBarStatus(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity closes both popups and reloads the list with request code 2 and
        // top bar status 2, then resets the filter, whatever the request code or result.
        if (sortPop != null && sortPop.isShowing()) {
            sortPop.dismiss();
        }
        if (popsPop != null && popsPop.isShowing()) {
            ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
            popsPop.dismiss();
        }
        // When the presenter is null, nothing is reloaded and the superclass never sees the
        // result.
        if (preseter != null) {
            preseter.updateTopBarStatus(2);
            preseter.requestData(2);
            ProjectPrensenter.requestBean = new ProjectSelectMode();
            super.onActivityResult(requestCode, resultCode, data);
            switch (resultCode) {
                // Result RESULT_OK_PRORECOMMED removes the msgwarnView header from the list.
                case ProRecommendActivity.RESULT_OK_PRORECOMMED:
                    if (mListView != null) {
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The popups are closed here so that no window is left attached to the destroyed activity.
        if (sortPop != null && sortPop.isShowing()) {
            sortPop.dismiss();
        }
        if (popsPop != null && popsPop.isShowing()) {
            popsPop.dismiss();
            ivSslectLeader.setImageResource(R.drawable.arrow_dwon_red_big);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one in onPageEnd inside onPause for
        // Umeng to pair them into one page visit.
        MobclickAgent.onPageStart("TabProjectFragment"); //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
        //统计时长
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabProjectFragment");
        MobclickAgent.onPause(getActivity());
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
    public void setArrayListBanner(ArrayList<BannerModel.BannerInfo> infos) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a swipe from the top reloads, passing true to requsetPullData; other directions do
        // nothing.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            preseter.requsetPullData(true, mListView);
        }
    }


    //获取刷新布局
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

    /**获取MyListview*/
    @Override
    public ExpertXListView getListView() {
        return mListView;
    }

    /**获取button填写个人信息*/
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

    /**主体布局*/
    @Override
    public RelativeLayout getRLContainerLayout() {
        return rl_error_container;
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Sets the static ExpertXListView flag before asking the presenter for the next page,
        // which passes false to requsetPullData.
        if (!ExpertXListView.sDirectLoading) {
            ExpertXListView.sDirectLoading = true;
        }
        preseter.requsetPullData(false, mListView);
    }

    @Override
    public void setBannerViewPagerHide(boolean isHide){

    }


    // mListView滚动监听器
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
}
