/*
 * Lists items fetched by a presenter for the text in a search box, with a sort popup and a filter
 * popup over a pull-to-load list. The view getters of IPartner let SubFriendinvitPrensenter reach
 * the list, tips, progress and refresh views, and the fragment sends it each sort, filter, refresh
 * and load-more request together with the URL-encoded query. The call order matters: setEdit_key
 * must run before the view is created, initContentView builds the presenter, and onViewCreated
 * binds views, builds both popups and then fires the first load through process(). The fields
 * selected, searchStr and isFrist carry state between clicks.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.IPartner;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubFriendInviteFragment extends BaseFragment implements HomeActivity.TabNavigListListener, IPartner, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

    /**
     * Starts false, so the first ll_sort click loads data; every click after that opens or closes
     * the sort popup instead.
     */
    private boolean isFrist;

    ISearch iSearch;
    private EditText mEditText;

    public SubFriendInviteFragment() {
    }

    /**
     * Only the EditText is kept, not the ISearch itself. This must run before onViewCreated,
     * because process() clicks ll_sort there and onClick reads mEditText at once.
     */
    public void setEdit_key(ISearch iSearch) {
        this.mEditText = iSearch.getEditText();
    }

    /**
     * Stores the given string in the fragment's arguments under "subfriendkey", so it is restored
     * with the fragment after recreation.
     */
    public static final SubFriendInviteFragment newInstance(String str) {
        SubFriendInviteFragment subFriendInviteFragment=new SubFriendInviteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subfriendkey",str);
        subFriendInviteFragment.setArguments(bundle);
        return subFriendInviteFragment;

    }

    public SubFriendinvitPrensenter prenseter;
    private LinearLayout ll_topbar;
    private ImageView iv_arrow, iv_tips, iv_sort_arrow;
    private LinearLayout ll_sort, ll_filter;
    private TextView tv_sort, tv_hot_sort, tv_zuixin_sort, tv_zhineng_sort, tv_zonghe_sort, tv_all, tv_tips, tv_filter, tv_attention_tips;
    private SwipyRefreshLayout swipe_refresh;
    /**
     * pop holds the filter list and multiPop holds the sort options. onDestroy dismisses both and
     * sets them to null, and the null checks in the handlers then skip them.
     */
    private PopupWindow pop, multiPop;
    private ExpertXListView mListView;
    private ExpandableListView expandableListView;
    private Button bt_realse_project;
    private FrameLayout fl_progressbar;
    private RelativeLayout rl_error_container;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each fragment keeps its own presenter. filterPop() reads it from onViewCreated, which
        // relies on this running first.
        prenseter = new SubFriendinvitPrensenter(this, getActivity());
        return inflater.inflate(R.layout.sub_partner, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewFinder mFinder = new ViewFinder(view);
        ll_topbar = (LinearLayout) mFinder.find(R.id.in_bar);
        iv_arrow = (ImageView) mFinder.find(R.id.iv_arrow);
        ll_sort = (LinearLayout) mFinder.find(R.id.ll_sort);
        tv_sort = (TextView) mFinder.find(R.id.tv_sort);
        iv_sort_arrow = (ImageView) mFinder.find(R.id.iv_sort_arrow);
        tv_all = (TextView) mFinder.find(R.id.tv_all);
        tv_filter = (TextView) mFinder.find(R.id.tv_filter);
        ll_filter = (LinearLayout) mFinder.find(R.id.ll_filter);
        swipe_refresh = (SwipyRefreshLayout) mFinder.find(R.id.swipe_refresh);
        mListView = (ExpertXListView) mFinder.find(R.id.listView);
        // Only pull-to-load at the bottom is enabled on the list, and its header is removed. A
        // pull at the top goes through swipe_refresh's onRefresh(direction), and the list's own
        // onRefresh() is empty.
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        // Universal Image Loader pauses loading during a fling but not during a normal scroll, and
        // it forwards scroll events to onScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onScrollListener));
        tv_tips = (TextView) mFinder.find(R.id.tv_tips);
        iv_tips = (ImageView) mFinder.find(R.id.iv_tips);
        bt_realse_project = (Button) mFinder.find(R.id.bt_realse_project);
        fl_progressbar = (FrameLayout) mFinder.find(R.id.fl_progressbar);
        tv_attention_tips = (TextView) mFinder.find(R.id.tv_attention_tips);
        rl_error_container = (RelativeLayout) mFinder.find(R.id.rl_error_container);
        // filterPop uses the presenter built in initContentView. Both popups must exist before
        // process() runs, because the ll_sort click handler writes to the sort popup's text views.
        filterPop();
        multiselect();

        ll_sort.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
        bt_realse_project.setOnClickListener(this);

        // Touching the content closes any open popup
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("TTT", " viewviewviewview ");
                if (pop != null && pop.isShowing()) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    pop.dismiss();
                }
                if (multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }

                return false;
            }
        });


        // Runs last, once every view, listener and popup is in place, because it triggers the
        // first data request.
        process();

    }







    /**
     * Has no behaviour of its own; it only fills the custom-listener slot of
     * PauseOnScrollListener.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Hides the error container, hands the list to the presenter for its adapter, and then
     * simulates a click on ll_sort. Since isFrist is still false, that click requests sort 1
     * instead of opening the sort popup.
     */
    private void process() {
        rl_error_container.setVisibility(View.GONE);
        prenseter.setListViewAdapter(mListView);
        ll_sort.performClick();
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
    }

    /**
     * Builds the full-screen sort popup. Its four option rows and its dismiss area all send clicks
     * to onClick. The four text views are kept in fields so the ll_sort branch can mark the
     * current sort as selected.
     */
    private void multiselect() {
        View multiView = View.inflate(getActivity(), R.layout.view_partner_sort_pop, null);
        ViewFinder multiFinder = new ViewFinder(multiView);
        tv_hot_sort = (TextView) multiFinder.find(R.id.tv_hot_sort);
        tv_zhineng_sort = (TextView) multiFinder.find(R.id.tv_zhineng_sort);
        tv_zonghe_sort = (TextView) multiFinder.find(R.id.tv_zonghe_sort);
        tv_zuixin_sort = (TextView) multiFinder.find(R.id.tv_zuixin_sort);
        multiPop = new PopupWindow(getActivity());
        multiPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        multiPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        multiPop.setContentView(multiView);
        // A background drawable is set and the popup is neither focusable nor outside-touchable.
        // It is closed only by onClick branches or by the content touch listener, not by touches
        // outside it or the back key.
        multiPop.setBackgroundDrawable(new BitmapDrawable());
        multiPop.setOutsideTouchable(false);
        multiPop.setFocusable(false);
        multiFinder.find(R.id.ll_zonghe_sort).setOnClickListener(this);
        multiFinder.find(R.id.ll_zhineng_sort).setOnClickListener(this);
        multiFinder.find(R.id.ll_hot_sort).setOnClickListener(this);
        multiFinder.find(R.id.ll_zuixin_sort).setOnClickListener(this);
        multiFinder.find(R.id.view_sort_dismss).setOnClickListener(this);
    }

    /**
     * Builds the full-screen filter popup around an ExpandableListView whose adapter the presenter
     * supplies. Reset, confirm and the dismiss area are routed to onClick.
     */
    private void filterPop() {
        View filterView = View.inflate(getActivity(), R.layout.view_filter_pop, null);
        ViewFinder filterFinder = new ViewFinder(filterView);
        expandableListView = (ExpandableListView) filterFinder.find(R.id.expandableListView);
        // The footer is added before setExpandableListViewAdapter is called on the next line.
        expandableListView.addFooterView(View.inflate(getActivity(), R.layout.view_expanadble_footer, null));
        prenseter.setExpandableListViewAdapter(expandableListView);
        pop = new PopupWindow(getActivity());
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setContentView(filterView);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(false);
        filterFinder.find(R.id.bt_reset).setOnClickListener(this);
        filterFinder.find(R.id.bt_confirm).setOnClickListener(this);
        filterFinder.find(R.id.view_dismss).setOnClickListener(this);
    }


    /**
     * The sort in use: 1 to 4 matches the codes sent to updateTopBarStatus and requestData by the
     * four sort rows. It stays 0 only until the first ll_sort click sets it to 1.
     */
    private int selected = 0;
    /**
     * Holds the UTF-8 URL-encoded, trimmed search text. It is updated only when the box is
     * non-empty, so an empty box leaves the previous value in place.
     */
    private String searchStr = "";

    /**
     * Every click first refreshes searchStr from the search box. It then dispatches on the view
     * id, so each request below is sent with the current query.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(!StringUtils.isEmpty(mEditText.getText().toString())){
            try {
                searchStr = URLEncoder.encode(mEditText.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        switch (v.getId()) {
            case R.id.bt_realse_project:
                Log.i("TTT", " tv_tips tv_tips ");
                prenseter.goReleaseProjectPage();
                break;

            // Closes the sort popup and toggles the filter popup, flipping iv_arrow between the up
            // and down icons. It always ends by sending code 5 to updateTopBarStatus, whether the
            // popup opened or closed.
            case R.id.tv_filter:
            case R.id.ll_filter:
                MobclickAgent.onEvent(getActivity(), "fliter_partner");
                if (multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                } else {
                    iv_arrow.setImageResource(R.drawable.arrow_up_red_big);
                    pop.showAsDropDown(ll_topbar, 5, 0);
                }
                prenseter.updateTopBarStatus(5);
                break;

            case R.id.bt_reset:
                prenseter.resetPop();
                break;

            case R.id.view_dismss:
                iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                pop.dismiss();
                break;

            // Confirming closes the filter popup and requests data with code 5, the same code the
            // filter toggle sends to the top bar.
            case R.id.bt_confirm:
                iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                pop.dismiss();
                prenseter.requestData(5,searchStr);
                break;

            case R.id.view_sort_dismss:
                if (multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                break;

            // The four sort rows follow one pattern. Each closes the sort popup, and if a
            // different sort was in use it also closes the filter popup with a black arrow. It
            // then sets the label, sends its code (1 hot, 2 newest, 3 smart, 4 overall) to the top
            // bar and requestData, and stores the code in selected.
            case R.id.ll_hot_sort:
                MobclickAgent.onEvent(getActivity(), "sort_activity");
                if (multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                // The check compares with the old value of selected. For example, picking this row
                // with selected already 1 leaves the filter popup and its arrow untouched.
                if (selected != 1 && pop != null) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                    pop.dismiss();
                }
                tv_sort.setText("热度排序");
                prenseter.updateTopBarStatus(1);
                prenseter.requestData(1,searchStr);
                selected = 1;
                break;

            case R.id.ll_zuixin_sort:
                MobclickAgent.onEvent(getActivity(), "sort_new");
                if (multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                if (selected != 2 && pop != null) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                    pop.dismiss();
                }
                tv_sort.setText("最新排序");
                prenseter.updateTopBarStatus(2);
                prenseter.requestData(2,searchStr);
                selected = 2;
                break;

            case R.id.ll_zhineng_sort:
                MobclickAgent.onEvent(getActivity(), "sort_recommendation");
                if (multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                if (selected != 3 && pop != null) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                    pop.dismiss();
                }
                tv_sort.setText("智能排序");
                prenseter.updateTopBarStatus(3);
                prenseter.requestData(3,searchStr);
                selected = 3;
                break;

            case R.id.ll_zonghe_sort:
                if (multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                if (selected != 4 && pop != null) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                    pop.dismiss();
                }
                tv_sort.setText("综合排序");
                prenseter.updateTopBarStatus(4);
                prenseter.requestData(4,searchStr);
                selected = 4;
                break;

            case R.id.ll_sort:
                // The first click (from process()) loads the hot sort instead of opening the popup
                if (isFrist) {
                    if (multiPop != null && multiPop.isShowing()) {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                        multiPop.dismiss();
                    } else {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_up_red_big);
                        multiPop.showAsDropDown(ll_topbar, 5, 0);
                    }
                } else {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    prenseter.updateTopBarStatus(1);
                    prenseter.requestData(1,searchStr);
                    selected = 1;
                }
                isFrist = true;

                // Highlights the row for the current sort. If selected is 2 because the newest
                // sort was picked earlier, the next ll_sort click opens the popup with only
                // tv_zuixin_sort marked selected. A value of 0 matches no case.
                switch (selected) {
                    case 1:
                        tv_hot_sort.setSelected(true);
                        tv_zuixin_sort.setSelected(false);
                        tv_zhineng_sort.setSelected(false);
                        tv_zonghe_sort.setSelected(false);
                        break;

                    case 2:
                        tv_hot_sort.setSelected(false);
                        tv_zuixin_sort.setSelected(true);
                        tv_zhineng_sort.setSelected(false);
                        tv_zonghe_sort.setSelected(false);
                        break;

                    case 3:
                        tv_hot_sort.setSelected(false);
                        tv_zuixin_sort.setSelected(false);
                        tv_zhineng_sort.setSelected(true);
                        tv_zonghe_sort.setSelected(false);
                        break;

                    case 4:
                        tv_hot_sort.setSelected(false);
                        tv_zuixin_sort.setSelected(false);
                        tv_zhineng_sort.setSelected(false);
                        tv_zonghe_sort.setSelected(true);
                        break;
                }
                // Opening or closing the sort menu always closes the filter popup, so at most one
                // of the two popups is shown after this branch.
                if (pop != null && pop.isShowing()) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    pop.dismiss();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The popups are not tied to the fragment's view, so they are dismissed here. Setting them to
     * null makes the later null checks skip them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
        if (multiPop != null) {
            multiPop.dismiss();
            multiPop = null;
        }
    }

    /**
     * These getters return the views bound in onViewCreated, so they return null if the presenter
     * calls them before that point.
     */
    @Override
    public TextView getSortView() {
        return tv_sort;
    }

    @Override
    public TextView getAllView() {
        return tv_all;
    }

    @Override
    public TextView getFilterView() {
        return tv_filter;
    }

    @Override
    public void setNewVister(int get_community) {

    }

    /**
     * This screen has no warning view or light grid, so these IPartner methods return null.
     */
    @Override
    public View getWarnView() {
        return null;
    }

    @Override
    public GridView getLight_grid() {
        return null;
    }

    /**
     * Refreshes searchStr the same way onClick does. Only a top pull animates the list and calls
     * requsetPullData with true; a bottom pull reaches only the log line.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if(!StringUtils.isEmpty(mEditText.getText().toString())){
            try {
                searchStr = URLEncoder.encode(mEditText.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation upFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(upFromBottom);
            prenseter.requsetPullData(true, mListView,searchStr);
        }
        Log.d("TTT", "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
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
    public Button getRealseProjectButton() {
        return bt_realse_project;
    }

    /**
     * Starts the analytics page here and ends it in onPause under the same name, so each visible
     * period is counted as one page view.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TabProjectFragment");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabProjectFragment");
        MobclickAgent.onPause(getActivity());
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

    /**
     * Left empty because pull-to-refresh on the list is turned off in onViewCreated.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public View getGridView() {
        return null;
    }

    /**
     * Load-more passes false to requsetPullData, the opposite of a top refresh. It uses the stored
     * searchStr without reading the search box again.
     */
    @Override
    public void onLoadMore() {
        // sDirectLoading is a static field of ExpertXListView, so setting it to true here is seen
        // by every instance of that list.
        if (!ExpertXListView.sDirectLoading) {
            ExpertXListView.sDirectLoading = true;
        }
        prenseter.requsetPullData(false, mListView,searchStr);
    }
}
