/*
 * Shows a paged list of business-circle friends for a search string. It loads when the view is
 * created, loads the next page on pull-up, and reloads on a top swipe or a tap on the error area.
 * The fragment only finds views and starts requests: BusinessCirclePrensenter gets the views
 * through the IBusinessCircle getters and runs each request. searchStr is the one piece of state
 * that every request carries. It is saved with the fragment and read back when the fragment is
 * recreated.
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
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.friend.BusinessCirclePrensenter;
import com.peltevex.yuanchuangpai.ui.activitys.friend.IBusinessCircle;
import com.peltevex.yuanchuangpai.ui.activitys.search.ISearch;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.FriendSelectSortPop;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.ProjectFriendSelectTypesPop;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSelectMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubTabFriendAllFragment extends BaseFragment implements IBusinessCircle, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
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

    public SubTabFriendAllFragment() {

    }

    /**
     * The key becomes the first search string. When the system recreates the fragment it calls the
     * no-argument constructor, and onViewCreated takes the search string back from the saved state.
     */
    public SubTabFriendAllFragment(String key) {
        this.searchStr = key;
    }

 

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must exist before onViewCreated, which uses it for setListViewAdapter and
        // the first request.
        preseter = new BusinessCirclePrensenter(this, getActivity());
        return View.inflate(getActivity(), R.layout.fragment_friend_all, null);
    }

    /**
     * The key goes only through the constructor, not into fragment arguments.
     */
    public final static SubTabFriendAllFragment newInstance(String key) {
        SubTabFriendAllFragment fragment = new SubTabFriendAllFragment(key);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with saveData(searchStr) in onSaveInstanceState: the saved value is cast back to
        // String and replaces any key from the constructor.
        if (savedInstanceState != null) {
            init(savedInstanceState);
            searchStr = (String) mFragmentData;
        }
        // Both popups are given the same ProjectSelectMode instance.
        typeBean = new ProjectSelectMode();
        view_line = view.findViewById(R.id.view_line);
        categorySelect = new ProjectFriendSelectTypesPop(getActivity(), typeBean);
        sortSelect = new FriendSelectSortPop(getActivity(), typeBean);
        // initView must run before setListViewAdapter, because it is what finds listView. The
        // first request uses the constructor key or the restored string.
        initView(view);
        initErroView(view);
        preseter.setListViewAdapter(listView);
        // true asks for a fresh first load, as opposed to false in onLoadMore, which asks for the
        // next page.
        preseter.requsetData(true, searchStr);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Whatever searchStr holds at this point is what comes back on recreation, including text
        // that onRefresh encoded.
        saveData(searchStr);
        super.onSaveInstanceState(outState);
    }

    /**
     * mEditText is set only here. Until this is called, onRefresh leaves searchStr as it is.
     */
    public void setEdit_key(ISearch search) {
        this.mEditText = search.getEditText();
    }

    private void initErroView(View view) {
        rl_error_container = (LinearLayout) view.findViewById(R.id.rl_error_container);
        // Looked up in the activity, not in this fragment's view, so the activity layout must hold
        // intent_erro_layout. Otherwise errorView is null and the next line throws.
        View errorView = getActivity().findViewById(R.id.intent_erro_layout);
        iv_tips = (ImageView) errorView.findViewById(R.id.iv_tips);
        tv_tips = (TextView) errorView.findViewById(R.id.tv_tips);
        tv_attention_tips = (TextView) errorView.findViewById(R.id.tv_attention_tips);
        // Hidden at first. A tap repeats a fresh first-page request with the current searchStr.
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
        // The swipe layout starts hidden and the progress frame visible, so the first load shows
        // only the progress frame.
        swipe_refresh.setVisibility(View.GONE);

        fl_progressbar = (FrameLayout) view.findViewById(R.id.fl_progressbar);
        fl_progressbar.setVisibility(View.VISIBLE);

    
        listView = (ExpertXListView) view.findViewById(R.id.cicle_listview);
        listView.setXListViewListener(this);
        // The list's own pull-to-refresh is off. A top refresh comes from SwipyRefreshLayout, and
        // pulling up at the end calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.removeHeaderView(listView.getHeaderView());  //移除头布局
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

  

    /**
     * The list's pull-to-refresh is disabled in initView, so this no-argument callback does
     * nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // sDirectLoading is a static flag on ExpertXListView, shared by every list. It is set
        // before the next-page request.
        if (!ExpertXListView.sDirectLoading)
            ExpertXListView.sDirectLoading = true;
        preseter.requsetData(false, searchStr);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The text is trimmed and URL-encoded as UTF-8, so "a b" becomes "a+b". An empty field
        // leaves the previous searchStr in place. The emptiness check runs before trimming, so a
        // field of only spaces sets searchStr to "".
        if (mEditText != null && !StringUtils.isEmpty(mEditText.getText().toString())) {
            try {
                searchStr = URLEncoder.encode(mEditText.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        // Only a TOP swipe starts a request. A BOTTOM swipe can still change searchStr but loads
        // nothing.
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

    /**
     * Every result that reaches this fragment goes to the presenter unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        preseter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

   
}
