/*
 * Shows the light-partner list, filtered by a service type and an area type. Filter changes arrive
 * as String events on EventBus. initContentView creates the presenter and registers for events.
 * onViewCreated finds the views and calls process(), which sets the list adapter, requests the
 * first page and the areas, and builds the service-type popup. The presenter reaches the
 * fragment's views through the ILightPartner getters and loads further pages when the list is
 * pulled. The current filters are kept in static fields, so they outlast this fragment and are
 * shared by every instance.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.ServiceTypeValue;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.LightAreasPop;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.LightSelectTypesPop2;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class TabLightPartnerFragment extends BaseFragment implements HomeActivity.TabNavigListListener,
        ILightPartner, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

    private SwipyRefreshLayout swipe_refresh;
    private FrameLayout fl_progressbar;
    private RelativeLayout rl_error_container;
    private TextView tv_tips;
    private ImageView iv_tips;
    private TextView tv_attention_tips;
    // 主列表视图
    private ExpertXListView listView;
    //footview
    private View footerView;
    private View explainView;
    private View ll_title;
    /**
     * Current service-type filter id; "0" is the value used for the first tab and when an event
     * carries no id.
     */
    public static String servicetype = "0";
    /**
     * Current area filter; empty means no area is selected.
     */
    public static String lightareatype = "";
    public LightPartnerPrensenter prenseter;
    private TextView tv_light_pre;
    private TextView tv_demand;
    private ImageView iv_cancle;
    private SharedPreferences sp;
    private LightSelectTypesPop2 seviceTypePop;
    private LightAreasPop lightareaPop;
    List<ServiceTypeValue> list;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The presenter is created once per instance, so it is kept if the view is inflated again.
        if (prenseter == null) {
            prenseter = new LightPartnerPrensenter(this, getActivity());
        }
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The isRegistered check stops a second register call when the content view is built
        // again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = inflater.inflate(R.layout.fr_tab_lightpartner, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sp.getInt("lightprocess", 0);
        ViewFinder mFinder = new ViewFinder(view);
        ProjectType pt = ReadFromLocalUtils.readFromRawProjrctPlace(getActivity());
        list = pt.getLight_service_type();
        footerView = View.inflate(getActivity(),
                R.layout.activity_light_foot, null);
        tv_demand = (TextView) footerView.findViewById(R.id.tv_demand);
        swipe_refresh = (SwipyRefreshLayout) mFinder
                .find(R.id.swipe_refresh);
        listView = (ExpertXListView) mFinder.find(R.id.listView);
        fl_progressbar = (FrameLayout) mFinder
                .find(R.id.fl_progressbar);
        rl_error_container = (RelativeLayout) mFinder
                .find(R.id.rl_error_container);
        iv_tips = (ImageView) mFinder.find(R.id.iv_tips);
        tv_tips = (TextView) mFinder.find(R.id.tv_tips);
        tv_attention_tips = (TextView) mFinder
                .find(R.id.tv_attention_tips);
        ll_title = mFinder.find(R.id.ll_title);

        // The pull-refresh header is emptied and pull-to-refresh turned off, so refresh from the
        // top comes only from swipe_refresh, while the list itself handles loading more.
        listView.getHeaderView().removeAllViews();
        listView.addFooterView(footerView);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        rl_error_container.setOnClickListener(this);
        tv_demand.setOnClickListener(this);
        ll_title.setOnClickListener(this);

        // process needs the list view and swipe_refresh found above, so it runs last.
        process();
    }

    /**
     * Dispatches String events by content: the first branch whose marker the string contains wins,
     * so the order of checks matters.
     */
    public void onEventMainThread(String s) {
        // For example "servicetype:12" sets the filter to "12", while "servicetype:" splits into
        // one part and resets it to "0".
        if (s.contains("servicetype:")) {
            String[] split = s.split(":");
            if (split.length > 1) {
                servicetype = split[1];
            } else if (split.length == 1) {
                servicetype = "0";
            }

            prenseter.requestData(servicetype, lightareatype, "");
        } else if (s.contains("getlightAreaPop")) {
            // The area popup is built only when this event arrives, because it needs the
            // presenter's requestBean.
            lightareaPop = new LightAreasPop(getActivity(), prenseter.requestBean);
        } else if (s.contains("lisition:")) {
            int position;

            // The prefix "lisition:" is 9 characters, so "lisition:3" gives "3" and the filter
            // becomes the id of the fourth service type; an empty rest means position 0.
            String positionStr = s.substring(9, s.length());

            if (TextUtils.isEmpty(positionStr)) {
                position = 0;
            } else {
                position = Integer.parseInt(positionStr);
            }
            servicetype = list.get(position).getId();
            prenseter.requestData(servicetype, lightareatype, "");
        } else if (s.contains("lightetype:")) {
            String[] split = s.split(":");
            if (split.length > 1) {
                lightareatype = split[1];
            } else if (split.length == 1) {
                lightareatype = "";
            }
            prenseter.requestData(servicetype, lightareatype, "");
        } else if (s.contains("LigPosition:")) {
            int tabPosition;

            // "LigPosition:" is 12 characters, so "LigPosition:2" gives tab 2 and the third
            // service type's id; tab 0 always means "0" instead of a list entry.
            tabPosition = Integer.parseInt(s.substring(12, s.length()));
            if (tabPosition == 0) {
                servicetype = "0";
                prenseter.requestData(servicetype, lightareatype, "");

            } else {
                servicetype = list.get(tabPosition).getId();
                prenseter.requestData(servicetype, lightareatype, "");
            }
        } else if (s.contains("selectlightparnt")) {
            ll_title.callOnClick();
        } else if (s.contains("lightAreaclick")) {
            // Needs a "getlightAreaPop" event to have come earlier, since lightareaPop is null
            // until then.
            lightareaPop.showAsDropDown(ll_title, 5, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and dismisses both popups so none of them stays attached to
        // the finished window.
        EventBus.getDefault().unregister(this);
        if (seviceTypePop != null) {
            seviceTypePop.dismiss();
        }
        if (lightareaPop != null) {
            lightareaPop.dismiss();
        }
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("TabLightFragment");
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("TabLightFragment");
        super.onPause();
    }

    /**
     * Sets the adapter before the first request so the data has a target; it also runs again when
     * the error view asks to reload, which builds a new service-type popup.
     */
    private void process() {
        prenseter.setListViewAdapter(listView);
        prenseter.requestData(servicetype, lightareatype, "");
        prenseter.requestAreas();
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red,
                R.color.refresh_blue, R.color.refresh_yellow,
                R.color.refresh_green);

        seviceTypePop = new LightSelectTypesPop2(getActivity(), prenseter.requestBean);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_error_container:
                String text = tv_attention_tips.getText().toString();
                // A tap on the error view reloads only when its message says to reload; other
                // error states ignore the tap.
                if (text.contains("重新加载")) {
                    process();
                }
                break;
            case R.id.tv_demand:
                // Both help entries open MyServerActivity with a page address in "url" and a
                // screen title in "title".
                Intent intent_demand = new Intent(getActivity(), MyServerActivity.class);
                intent_demand.putExtra("url", "http://form.mikecrm.com/f.php?t=i67a6S");
                intent_demand.putExtra("title", "服务收集");
                startActivity(intent_demand);
                break;
            case R.id.tv_light_pre:
                Intent intentf = new Intent(getActivity(), MyServerActivity.class);
                intentf.putExtra("url", "http://help.example/explain.html");
                intentf.putExtra("title", "轻合伙服务说明");
                startActivity(intentf);
                break;
            case R.id.iv_cancle:
                // Saves progress value 2 under "lightprocess".
                sp.edit().putInt("lightprocess", 2).commit();
                break;
            case R.id.ll_title:
                // Updates the popup with the application's stored position before showing it below
                // the title bar, 5 pixels to the right.
                seviceTypePop.setName(MyApplication.getInstance().getPosition());
                seviceTypePop.showAsDropDown(ll_title, 5, 0);
                break;
            default:
                break;
        }
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    };

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
    }


    @Override
    public void onLoadMore() {
        // Sets the list's shared static loading flag before asking the presenter for the next page
        // of the current service type.
        if (!ExpertXListView.sDirectLoading)
            ExpertXListView.sDirectLoading = true;

        prenseter.requsetPullData(false, listView, servicetype);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a swipe from the top triggers a reload: the list is animated and the presenter is
        // asked with true instead of the false used for the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            listView.setAnimation(mAnimation);
            prenseter.requsetPullData(true, listView, servicetype);
        }
    }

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

    @Override
    public View getViewLine() {
        return null;
    }
}
