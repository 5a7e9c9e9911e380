/*
 * Fragment that lists search results fetched by a presenter, using a query read from an edit text
 * supplied by a host search screen. The order of calls matters: setEdit_key must run first, then
 * initContentView creates the presenter and reads the query, then onViewCreated binds the views,
 * configures the list and makes the first request through process. Later pages load through the
 * list's load-more callback, and a top swipe re-reads the query and reloads. The presenter drives
 * progress, error and tip display through the view getters at the end of the file.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.ILightPartner;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.LightPartnerPrensenter;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.ypy.eventbus.EventBus;

public class SubLightPartnerFragment extends BaseFragment implements HomeActivity.TabNavigListListener, ILightPartner, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {


    private ExpertXListView listView;

    private View footerView;
    private TextView tv_demand;
    /**
     * Static, so one value is shared by every instance; each request passes it as the service
     * type, starting from "0".
     */
    public static String servicetype = "0";

    private ImageView iv_tips;
    private TextView tv_tips;
    private View ll_title;
    private TextView tv_attention_tips;

    private FrameLayout fl_progressbar;

    private RelativeLayout rl_error_container;

    private TextView tv_sel_sevicetype;

    private EditText mEditText;

    /**
     * Created once and kept, so the same presenter survives when the fragment's view is rebuilt.
     */
    public LightPartnerPrensenter prenseter;

    private SwipyRefreshLayout swipe_refresh;

    private SharedPreferences sp;

    private TextView tv_expert;

    private RelativeLayout rl_seach;

    /**
     * Holds the query from the last full request; load-more reuses it without re-reading, so later
     * pages match the query the list was loaded with.
     */
    String searchStr = "";

    /**
     * The key is stored in the arguments bundle under "sublightpartnerkey" so it survives fragment
     * recreation.
     */
    public static final SubLightPartnerFragment newInstance(String key) {
        SubLightPartnerFragment fragment = new SubLightPartnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sublightpartnerkey", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be called before the view is created, because initContentView and process dereference
     * mEditText without a null check.
     */
    public void setEdit_key(ISearch search) {
        mEditText = search.getEditText();
    }


    @Override
    public void onResume() {
        // Page tracking starts before super.onResume, and onPause ends it, so each visible period
        // is counted once.
        MobclickAgent.onPageStart("SubLightPartnerFragment"); //统计页面
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("SubLightPartnerFragment");
        MobclickAgent.onPause(getActivity());
        super.onPause();
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps an existing presenter instead of replacing it on view recreation.
        if (prenseter == null)
            prenseter = new LightPartnerPrensenter(this, getActivity());
        searchStr = mEditText.getText().toString().trim();
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Inflated without a parent, so the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.sub_light_partner, null);


        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewFinder mFinder = new ViewFinder(view);

        // The footer is inflated separately because it lives inside the list rather than in the
        // fragment layout.
        footerView = View.inflate(getActivity(), R.layout.activity_light_foot, null);
        tv_demand = (TextView) footerView.findViewById(R.id.tv_demand);
        tv_expert = (TextView) mFinder.find(R.id.tv_expert);
        swipe_refresh = (SwipyRefreshLayout) mFinder.find(R.id.swipe_refresh);
        listView = (ExpertXListView) mFinder.find(R.id.listView);
        fl_progressbar = (FrameLayout) mFinder.find(R.id.fl_progressbar);
        rl_error_container = (RelativeLayout) mFinder.find(R.id.rl_error_container);
        iv_tips = (ImageView) mFinder.find(R.id.iv_tips);
        tv_tips = (TextView) mFinder.find(R.id.tv_tips);
        tv_attention_tips = (TextView) mFinder.find(R.id.tv_attention_tips);
        tv_sel_sevicetype = (TextView) mFinder.find(R.id.tv_sel_sevicetype);
        ll_title = mFinder.find(R.id.ll_title);

        // Clearing the header and disabling pull refresh leaves top refresh to the swipe layout,
        // while the list keeps only bottom load-more.
        listView.getHeaderView().removeAllViews();
        listView.addFooterView(footerView);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);

        rl_error_container.setOnClickListener(this);
        tv_demand.setOnClickListener(this);

        tv_sel_sevicetype.setOnClickListener(this);

        // Runs after every view is bound, since the presenter reaches them through the getters
        // below.
        process();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-reads the query so the first request and each retry use the current text.
     */
    private void process() {
        searchStr = mEditText.getText().toString().trim();

        MobclickAgent.onEvent(getActivity(), "light_partner_search");
        // The adapter is attached before requesting so returned rows have a list to fill.
        prenseter.setListViewAdapter(listView);
        prenseter.requestData(servicetype, "", searchStr);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red,
                R.color.refresh_blue, R.color.refresh_yellow,
                R.color.refresh_green);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent_demand = null;
        switch (v.getId()) {
            case R.id.rl_error_container:
                // Retries only when the attention tip shows the reload prompt; other tip texts
                // leave a tap on the error area without effect.
                if (tv_attention_tips.getText().toString().contains("重新加载")) {
                    process();
                }
                break;
            case R.id.tv_demand:
                // Opens a form page inside MyServerActivity, passing the page address and a title
                // as extras.
                intent_demand = new Intent(getActivity(), MyServerActivity.class);
                intent_demand.putExtra("url", "http://form.mikecrm.com/f.php?t=i67a6S");
                intent_demand.putExtra("title", "服务收集");
                startActivity(intent_demand);
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Sets the shared static flag before the request; once set, it stays true here.
        if (!ExpertXListView.sDirectLoading) {
            ExpertXListView.sDirectLoading = true;
        }
        // Passes false for the first argument, while the top swipe passes true, and reuses the
        // stored searchStr and servicetype.
        prenseter.requsetPullData(false, listView, servicetype, searchStr);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top swipe reloads; other directions do nothing.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.up_from_bottom);
            // The slide-up animation is attached to the list just before the reload request.
            listView.setAnimation(animation);

            // The query is read again here, so a changed search text takes effect on refresh and
            // then carries into later load-more calls.
            searchStr = mEditText.getText().toString().trim();
            prenseter.requsetPullData(true, listView, servicetype, searchStr);
        }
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
     * The getters below give the presenter the fragment's views; getSwipyRefreshLayout and
     * getSwipe_refresh return the same layout.
     */
    @Override
    public SwipyRefreshLayout getSwipyRefreshLayout() {
        return swipe_refresh;
    }

    @Override
    public FrameLayout getProgressView() {
        return fl_progressbar;
    }

    @Override
    public RelativeLayout getRLContainerLayout() {
        return rl_error_container;
    }

    @Override
    public TextView getTipsView() {
        return tv_tips;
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
    public ExpertXListView getListView() {
        return listView;
    }

    @Override
    public SwipyRefreshLayout getSwipe_refresh() {
        return swipe_refresh;
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    /**
     * Returns null, so any caller must cope with the absence of a line view.
     */
    @Override
    public View getViewLine() {
        return null;
    }

}
