/*
 * Shows a paged list of business-circle friends for a search string. It adds EventBus string
 * events that open the category and sort popups or reload the list. Views are found here and
 * handed to BusinessCirclePrensenter through the IBusinessCircle getters; the presenter runs each
 * request. searchStr is shared by every request path and is saved and restored with the fragment.
 * The EventBus subscription starts in initContentView and ends in onDestroy, so events can arrive
 * whenever the instance exists.
 */
package com.peltevex.yuanchuangpai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.friend.BusinessCirclePrensenter;
import com.peltevex.yuanchuangpai.ui.activitys.friend.IBusinessCircle;
import com.peltevex.yuanchuangpai.ui.activitys.search.ISearch;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.FriendSelectSortPop;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.ProjectFriendSelectTypesPop;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSelectMode;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TabFriendAllFragment extends BaseFragment implements IBusinessCircle, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
    public FrameLayout fl_progressbar;
    /** 该--适配器管理 */
    public BusinessCirclePrensenter preseter;
    public SwipyRefreshLayout swipe_refresh;
    private ExpertXListView listView;

    /** 搜索的字符串 */
    private String searchStr = "";

    /** 错误的容器 */
    public LinearLayout rl_error_container;
    private TextView tv_tips;
    private TextView tv_attention_tips;
    public ImageView iv_tips;
    /** 头部的弹框 */
    private ProjectFriendSelectTypesPop categorySelect;
    /** 排序弹框 */
    private FriendSelectSortPop sortSelect;
    /** 筛选的model */
    private ProjectSelectMode typeBean;
    /** 顶部文本输入框 */
    private EditText mEditText;
    /** 点击文本获得框弹得对话框显示的位置 */
    private View view_line;

    public TabFriendAllFragment() {

    }

    /**
     * The key becomes the first search string. The system recreates fragments through the
     * no-argument constructor, and onViewCreated takes the search string back from the saved state.
     */
    public TabFriendAllFragment(String key) {
        // Not put into fragment arguments. Only onSaveInstanceState carries the string across
        // recreation.
        this.searchStr = key;

    }

   

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initContentView can run more than once for one instance, and this check keeps the same
        // subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Created here because onViewCreated needs it for setListViewAdapter and the first load.
        preseter = new BusinessCirclePrensenter(this, getActivity());
        return View.inflate(getActivity(), R.layout.fragment_friend_all, null);
    }

    public final static TabFriendAllFragment newInstance(String key) {
        TabFriendAllFragment fragment = new TabFriendAllFragment(key);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The string stored by saveData(searchStr) is cast back to String and overrides any
        // constructor key.
        if (savedInstanceState != null) {
            init(savedInstanceState);
            searchStr = (String) mFragmentData;
        }
        // The category and sort popups share this ProjectSelectMode instance.
        typeBean = new ProjectSelectMode();
        view_line = view.findViewById(R.id.view_line);
        categorySelect = new ProjectFriendSelectTypesPop(getActivity(), typeBean);
        sortSelect = new FriendSelectSortPop(getActivity(), typeBean);
        // listView has to be found before setListViewAdapter uses it.
        initView(view);
        initErroView(view);
        preseter.setListViewAdapter(listView);
        // true means a fresh first-page load. onLoadMore passes false for the next page.
        preseter.requsetData(true, searchStr);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveData(searchStr);
        super.onSaveInstanceState(outState);
    }

    /**
     * This is the only place mEditText is set. Without it, onRefresh never changes searchStr.
     */
    public void setEdit_key(ISearch search) {
        this.mEditText = search.getEditText();
    }

    private void initErroView(View view) {
        rl_error_container = (LinearLayout) view.findViewById(R.id.rl_error_container);
        // Found in the activity's layout rather than the fragment's view. A missing
        // intent_erro_layout leaves errorView null and the following lookups throw.
        View errorView = getActivity().findViewById(R.id.intent_erro_layout);
        iv_tips = (ImageView) errorView.findViewById(R.id.iv_tips);
        tv_tips = (TextView) errorView.findViewById(R.id.tv_tips);
        tv_attention_tips = (TextView) errorView.findViewById(R.id.tv_attention_tips);
        // Starts hidden. A tap reloads from the first page with the current searchStr.
        rl_error_container.setVisibility(View.GONE);
        rl_error_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preseter.requsetData(true, searchStr);
            }
        });
    }

    private void initView(View view) {
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        // The first load shows the progress frame while the swipe layout stays hidden.
        swipe_refresh.setVisibility(View.GONE);

        fl_progressbar = (FrameLayout) view.findViewById(R.id.fl_progressbar);
        fl_progressbar.setVisibility(View.VISIBLE);

        listView = (ExpertXListView) view.findViewById(R.id.cicle_listview);
        listView.setXListViewListener(this);
        // Pull-up paging on the list calls onLoadMore. The list's own pull-down is off, so top
        // refreshes come only from SwipyRefreshLayout.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.removeHeaderView(listView.getHeaderView());
    }

    /**
     * As an EventBus subscriber method, this receives every posted String on the main thread.
     * Strings matching none of the branches are ignored.
     */
    public void onEventMainThread(String state) {
        if (state.equals("arrowfriendall")) {
            // The label is set from the application's friend flag before the popup opens.
            categorySelect.setName(MyApplication.getInstance().getFriendFlag());
            // Opens below view_line, shifted 5 pixels to the right.
            categorySelect.showAsDropDown(view_line, 5, 0);
        } else if (state.equals("arrowfriendsort")) {
            sortSelect.showAsDropDown(view_line, 5, 0);
        } else if (state.contains("gridFriend") || state.equals("Friendsort")) {
            // A reload after a selection starts again from the first page, with the current
            // searchStr.
            preseter.requsetData(true, searchStr);
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
    }

    /**
     * Has no effect, because the list's pull-to-refresh is turned off in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // sDirectLoading is static, so setting it affects every ExpertXListView.
        if (!ExpertXListView.sDirectLoading)
            ExpertXListView.sDirectLoading = true;
        preseter.requsetData(false, searchStr);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Non-empty text is trimmed and URL-encoded as UTF-8, for example "a b" becomes "a+b".
        // Empty text keeps the old searchStr. Spaces-only text passes the check and becomes "".
        if (mEditText != null && !StringUtils.isEmpty(mEditText.getText().toString())) {
            try {
                searchStr = URLEncoder.encode(mEditText.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        // Only a swipe from the TOP reloads. Other directions may still change searchStr.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            swipe_refresh.setRefreshing(true);
            preseter.requsetData(true, searchStr);
        }
    }

    @Override
    public FrameLayout getProgressView() {
        return fl_progressbar;
    }

    @Override
    public LinearLayout getRLContainerLayout() {
        return rl_error_container;
    }

    @Override
    public ExpertXListView getListView() {
        return listView;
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
    public TextView getTipsAttentionView() {
        return tv_attention_tips;
    }

    @Override
    public ImageView getImageViewTipsView() {
        return iv_tips;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results are passed to the presenter as they arrive.
        preseter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Ends the subscription made in initContentView. The check lets onDestroy run even if
        // registration never happened.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

   
}
