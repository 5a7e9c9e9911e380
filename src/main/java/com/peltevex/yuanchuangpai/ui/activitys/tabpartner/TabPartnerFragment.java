/*
 * Shows the partner tab: a paged list with a sort popup, a filter popup, place and role pickers,
 * and a list header that counts recent visitors. The data requests are made by a presenter.
 * onViewCreated builds the views and popups, and the presenter reaches them through the IPartner
 * getters. Clicks, swipe refresh, load-more and string events from EventBus all become presenter
 * calls that take a numeric mode: 1 hot, 2 newest, 3 smart, 4 overall, and 5 after a filter
 * confirm or a place change. The presenter is static and is created in initContentView, so it
 * exists before onViewCreated hands it adapters. Role choices are written into the static
 * PartnerPrensenter.requestBean, which is also given to the place and role popups; onDestroy
 * unregisters, dismisses both popups and clears the presenter.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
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
import com.peltevex.android.lib.commons.view.AttrButton;
import com.peltevex.android.lib.commons.view.MyGrideView;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.NewVisterListActivity;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * The fragment acts as the presenter's view (IPartner), the home tab listener, the swipe-refresh
 * listener and the list's load-more listener at once, so one instance is passed to each of these.
 */
public class TabPartnerFragment extends BaseFragment implements HomeActivity.TabNavigListListener, IPartner,
        SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
    private ExpertXListView mListView;
    private TextView tv_all;
    private TextView tv_filter;

    private LinearLayout ll_filter;
    private LinearLayout ll_sort;
    private ImageView iv_search;
    private TextView tv_sort;
    private TextView tv_hot_sort;
    private TextView tv_zonghe_sort;
    private TextView tv_zhineng_sort;
    private LinearLayout tv_zuixin;
    private TextView tv_zuixin_sort;

    private TextView tv_title;
    private TextView tv_msg_count_txt;

    private ImageView msg_type;
    private ImageView iv_tips;
    private ImageView iv_sort_arrow;
    private ImageView iv_arrow;
    private RelativeLayout rl_msg_layout;
    private PopupWindow pop;
    private PopupWindow multiPop;
    private ExpandableListView expandableListView;
    private PartnerSelectPlacePop placePop;
    private List<String> list;
    private TextView tv_tips;
    private SwipyRefreshLayout swipe_refresh;//下拉刷新控件
    private Button bt_confirm;//确认按钮
    private FrameLayout fl_progressbar;
    private Button bt_realse_project;//没有数据时发布项目
    private TextView tv_attention_tips;
    private LinearLayout ll_topbar;
    private View top_line;
    private RelativeLayout rl_error_container;
    private boolean isFrist;
    /**
     * Static so the presenter can be reached without a fragment reference; it is replaced on each
     * initContentView and set to null in onDestroy, so it is only usable while a fragment is
     * alive.
     */
    public static PartnerPrensenter prenseter;
    private PartnerSelectTypesPop categorySelect;
    private MyGrideView light_grid;
    private View light_grid_view;
    private View msgwarnView;
    private int selected = 0;//1,热度 2，最新，3智能，4，综合

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here rather than in onViewCreated because filterPop and process, called from
        // onViewCreated, already call into it.
        prenseter = new PartnerPrensenter(this, getActivity());//合作伙伴合伙人 P层
        // The check keeps a recreated content view from registering the same instance twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fr_tab_partner, null);
    }

    /**
     * Dispatches string events by exact value or by prefix; views and popups used here are set
     * only in onViewCreated, so events that arrive before it finishes would reach null fields.
     */
    public void onEventMainThread(final String type) {
        if (type.equals("selectpeople")) {//打开筛选框
            // Simulates a tap so the filter popup is toggled by the same code path as a real
            // click, including the analytics event and the top-bar update.
            ll_filter.callOnClick();
        } else if (type.equals("selectplace")) {
            placePop.showAsDropDown(top_line, 5, 0);
        } else if (type.equals("place")) {
            prenseter.requestData(5);
        } else if (type.equals("place2")) {
            prenseter.requestData(5);

        } else if (type.contains("tabPositionPartner")) {    //角色，职位 合作伙伴
            // Skips the 18-character prefix plus one separator character and parses the rest, so
            // the string must end in a plain integer or parseInt throws.
            final int tabPosition = Integer.parseInt(type.substring(19, type.length()));
            // 把 tab 位置换算成角色类型
            int role_type = 0;
            // Tab position to role type: 0 stays 0, 6 becomes 1, 7 becomes 10, 8 becomes 7, and
            // any other position n becomes n+1, so position 3 gives role type 4 and position 9
            // gives 10.
            if (tabPosition == 0) {
                role_type = 0;
            } else if (tabPosition == 6) {
                role_type = 1;
            } else if (tabPosition == 7) {
                role_type = 10;
            } else if (tabPosition == 8) {
                role_type = 7;
            } else {
                role_type = tabPosition + 1;
            }
            // Written into the static request bean, so the new role stays in effect for later sort
            // and filter requests until another role event replaces it.
            PartnerPrensenter.requestBean.setRole_type(role_type);

            // Requests mode 2 whatever sort is currently selected, so a role change reloads the
            // list in the newest order.
            prenseter.requestData(2);
        } else if (type.contains("position")) {//角色
            // Skips the 8-character prefix plus one separator, so "position" followed by one
            // character and "3" yields 3 and then role type 4 through the same mapping as above.
            final int tabPosition = Integer.parseInt(type.substring(9, type.length()));
            // 把选中位置换算成角色类型
            int role_type = 0;
            if (tabPosition == 0) {//全部的时候
                role_type = 0;
            } else if (tabPosition == 6) {
                role_type = 1;
            } else if (tabPosition == 7) {
                role_type = 10;
            } else if (tabPosition == 8) {
                role_type = 7;
            } else {
                role_type = tabPosition + 1;
            }
            PartnerPrensenter.requestBean.setRole_type(role_type);

            prenseter.requestData(2);
        } else if (type.equals("selectparnt")) {//去跳到综合排序弹出框
            // A tap on the role bar opens the role popup through onClick's ll_sort case.
            ll_sort.callOnClick();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Header views are looked up in the fragment's view, while the visitor header and the
        // light grid are inflated separately, because they are not part of this layout.
        ViewFinder mFinder = new ViewFinder(view);
        top_line = mFinder.find(R.id.top_line);
        iv_search = (ImageView) mFinder.find(R.id.iv_search);

        //中间标题
        tv_title = (TextView) mFinder.find(R.id.tv_title);
        tv_title.setText("合伙人");

        // Inflated without a parent so it can later be added to and removed from the list as a
        // header by setNewVister and onActivityResult.
        msgwarnView = LayoutInflater.from(getActivity()).inflate(R.layout.msg_warn2, null);
        rl_msg_layout = (RelativeLayout) msgwarnView.findViewById(R.id.rl_msg_layout);
        tv_msg_count_txt = (TextView) msgwarnView.findViewById(R.id.tv_msg_count_txt); //消息提示布局
        msg_type = (ImageView) msgwarnView.findViewById(R.id.msg_type);//消息提示布局

        // Kept as a standalone view; the presenter can reach it through getGridView and reach the
        // grid inside it through getLight_grid.
        light_grid_view = View.inflate(getActivity(), R.layout.light_grid_view, null);
        light_grid = (MyGrideView) light_grid_view.findViewById(R.id.light_banner_grid);

        msg_type.setImageResource(R.drawable.feed_icon_visitor);

        ll_topbar = (LinearLayout) mFinder.find(R.id.in_bar);
        iv_arrow = (ImageView) mFinder.find(R.id.iv_arrow);

        ll_sort = (LinearLayout) mFinder.find(R.id.ll_sort);
        tv_sort = (TextView) mFinder.find(R.id.tv_sort);
        tv_sort.setTextColor(getResources().getColor(R.color.text_black));
        iv_sort_arrow = (ImageView) mFinder.find(R.id.iv_sort_arrow);

        tv_all = (TextView) mFinder.find(R.id.tv_all);
        tv_filter = (TextView) mFinder.find(R.id.tv_filter);
        ll_filter = (LinearLayout) mFinder.find(R.id.ll_filter);
                /*
                 * 下拉刷新布局
                 */
        swipe_refresh = (SwipyRefreshLayout) mFinder.find(R.id.swipe_refresh);
        mListView = (ExpertXListView) mFinder.find(R.id.listView);
        // 设置xlistview相关属性
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());

        // new list滑动加载图片的listener
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onScrollListener));

        tv_tips = (TextView) mFinder.find(R.id.tv_tips);
        iv_tips = (ImageView) mFinder.find(R.id.iv_tips);
        bt_realse_project = (Button) mFinder.find(R.id.bt_realse_project);
        fl_progressbar = (FrameLayout) mFinder.find(R.id.fl_progressbar);

        tv_attention_tips = (TextView) mFinder.find(R.id.tv_attention_tips);//重新加载文字提示
        rl_error_container = (RelativeLayout) mFinder.find(R.id.rl_error_container);//错误重新加载布局

        // Order matters: multiselect must run before process, because process clicks tv_zuixin,
        // which multiselect assigns.
        filterPop();
        multiselect();
        // Both pickers get the same static request bean that the role events write to.
        placePop = new PartnerSelectPlacePop(getActivity(), PartnerPrensenter.requestBean);//地区选择 pop
        categorySelect = new PartnerSelectTypesPop(getActivity(), PartnerPrensenter.requestBean, "position", null);

        // All taps go to this fragment's onClick and are told apart there by view id.
        iv_search.setOnClickListener(this); //搜搜按钮
        ll_sort.setOnClickListener(this);//角色选择点击
        tv_all.setOnClickListener(this);
        rl_msg_layout.setOnClickListener(this);//来访提示信息点击
        tv_filter.setOnClickListener(this);//筛选
        ll_filter.setOnClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
        bt_realse_project.setOnClickListener(this);
        rl_error_container.setOnClickListener(this);
        // Any touch on the root view closes whichever of the two popups is open and resets its
        // arrow; returning false leaves the touch for other handlers.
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
        // Starts the first load; the saved-place lookup below runs after it.
        process();

        //根据保存的地区 id 发出对应的城市名
        final String state_id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("state_id", "");
        if (!TextUtils.isEmpty(state_id)) {
            final List<AttrButton> listPlace = ReadFromLocalUtils.readFromRawPlaceSerach(getActivity());//本地读入地区数据
            for (int i = 0; i < listPlace.size(); i++) {
                if (listPlace.get(i).getState_code() == Integer.parseInt(state_id)) {
                    // Posts once for every place whose code matches, as "cityName:" followed by
                    // the place name.
                    EventBus.getDefault().post("cityName:" + listPlace.get(i).getName());
                }
            }
        }

    }

    /**
     * 设置列表适配器并按默认排序加载数据
     */
    private void process() {
        // Hides the error layout before reloading, so a retry starts with the list area visible.
        rl_error_container.setVisibility(View.GONE);
        prenseter.setListViewAdapter(mListView);//  listview适配器

        // Clicking the newest item runs the ll_zuixin_sort case in onClick, which requests the
        // banner, page mode 2 and new visitors, and sets selected to 2.
        tv_zuixin.performClick();

        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);

    }

    /**
     * Builds the sort popup, which fills the screen. It is neither focusable nor closed by outside
     * touches, so it closes only through the dismiss view, a sort choice, the filter toggle or the
     * root touch listener.
     */
    private void multiselect() {
        View multiView = View.inflate(getActivity(), R.layout.view_partner_sort_pop, null);
        ViewFinder multiFinder = new ViewFinder(multiView);
        tv_hot_sort = (TextView) multiFinder.find(R.id.tv_hot_sort);//热度
        tv_zhineng_sort = (TextView) multiFinder.find(R.id.tv_zhineng_sort);//智能
        tv_zonghe_sort = (TextView) multiFinder.find(R.id.tv_zonghe_sort);//综合
        tv_zuixin_sort = (TextView) multiFinder.find(R.id.tv_zuixin_sort);//最新

        multiPop = new PopupWindow(getActivity());
        multiPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        multiPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        multiPop.setContentView(multiView);
        multiPop.setBackgroundDrawable(new BitmapDrawable());
        multiPop.setOutsideTouchable(false);
        multiPop.setFocusable(false);

        multiFinder.find(R.id.ll_zonghe_sort).setOnClickListener(this);
        multiFinder.find(R.id.ll_zhineng_sort).setOnClickListener(this);
        multiFinder.find(R.id.ll_hot_sort).setOnClickListener(this);
        // Kept in a field only so process can click it for the default sort.
        tv_zuixin = (LinearLayout) multiFinder.find(R.id.ll_zuixin_sort);//默认排序项
        multiFinder.find(R.id.ll_zuixin_sort).setOnClickListener(this);
        multiFinder.find(R.id.view_sort_dismss).setOnClickListener(this);
    }

    /**
     * Builds the full-screen filter popup around an expandable list whose adapter the presenter
     * sets. Unlike the sort popup it takes focus, and it has reset, confirm and dismiss controls.
     */
    private void filterPop() {
        View filterView = View.inflate(getActivity(), R.layout.view_filter_pop, null);
        ViewFinder filterFinder = new ViewFinder(filterView);
        expandableListView = (ExpandableListView) filterFinder.find(R.id.expandableListView);
        // The footer is added before the adapter is set on the next line.
        expandableListView.addFooterView(View.inflate(getActivity(), R.layout.view_expanadble_footer, null));
        prenseter.setExpandableListViewAdapter(expandableListView);

        pop = new PopupWindow(getActivity());
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setContentView(filterView);

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);
        pop.setFocusable(true);

        bt_confirm = (Button) filterFinder.find(R.id.bt_confirm);
        filterFinder.find(R.id.bt_reset).setOnClickListener(this);


        bt_confirm.setOnClickListener(this);

        filterFinder.find(R.id.view_dismss).setOnClickListener(this);


    }

    /**
     * Handles taps from the header, both popups and the error and empty views. The base class also
     * sees every click first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_error_container://错误重新加载
                // Retries only when the error text contains the reload wording, so taps on the
                // error area showing any other message do nothing.
                if (tv_attention_tips.getText().toString().contains("重新加载")) {
                    process();
                }
                break;
            case R.id.bt_realse_project://没有数据时发布项目
                prenseter.goReleaseProjectPage();
                break;
            case R.id.tv_filter:
            case R.id.ll_filter:
                //友盟点击统计事件
                MobclickAgent.onEvent(getActivity(), "fliter_partner");

                // Opening the filter closes the sort popup first, so the two never show together.
                if (multiPop != null) {
                    if (multiPop.isShowing()) {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                        multiPop.dismiss();
                    }
                }

                // Toggles the filter popup; both branches set the same arrow image.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                } else {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    pop.showAsDropDown(top_line, 5, 0);
                }
                // Mode 5 is the filter status, the same mode that confirm and the place events use
                // when requesting data.
                prenseter.updateTopBarStatus(5);
                break;
            case R.id.rl_msg_layout://来访提示信息点击
                Intent intent = new Intent(getActivity(), NewVisterListActivity.class);//合伙人界面跳入新的访问界面 --》 全部来访者
                // Request code 0xc is 12. onActivityResult checks only the result code, and NewVister
                // removes the visitor header.
                startActivityForResult(intent, 0xc);
                break;
            case R.id.bt_reset:
                // Reset only clears the choices through the presenter; the popup stays open and
                // nothing is requested until confirm.
                prenseter.resetPop();
                break;
            case R.id.view_dismss:
                iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                pop.dismiss();
                break;
            case R.id.bt_confirm:
                iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                pop.dismiss();
                // Confirm closes the popup and requests mode 5, so the filter choices take effect
                // only here.
                prenseter.requestData(5);
                break;
            case R.id.view_sort_dismss:
                if (multiPop != null) {
                    if (multiPop.isShowing()) {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                        multiPop.dismiss();
                    }
                }
                break;
            // Each sort case closes the sort popup, closes the filter popup only when the sort
            // changes, then updates the label, the top bar and the data with its mode and records
            // it in selected.
            case R.id.ll_hot_sort:
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "sort_activity");

                if (multiPop != null) {
                    if (multiPop.isShowing()) {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                        multiPop.dismiss();
                    }
                }
                //之前未选中该排序时收起筛选框
                if (selected != 1) {
                    if (pop != null) {
                        iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                        pop.dismiss();
                    }
                }


                tv_sort.setText("热度排序");
                prenseter.updateTopBarStatus(1);
                prenseter.requestData(1);
                selected = 1;

                break;
            case R.id.ll_zhineng_sort:
                //友盟点击统计代码
                MobclickAgent.onEvent(getActivity(), "sort_recommendation");
                if (multiPop != null) {
                    if (multiPop.isShowing()) {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                        multiPop.dismiss();
                    }
                }
                //之前未选中该排序时收起筛选框
                if (selected != 3) {
                    if (pop != null) {
                        iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                        pop.dismiss();
                    }
                }

                tv_sort.setText("智能排序");
                prenseter.updateTopBarStatus(3);
                prenseter.requestData(3);
                selected = 3;
                break;
            case R.id.ll_zonghe_sort:
                if (multiPop != null) {
                    if (multiPop.isShowing()) {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                        multiPop.dismiss();
                    }
                }
                //之前未选中该排序时收起筛选框
                if (selected != 4) {
                    if (pop != null) {
                        iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                        pop.dismiss();
                    }
                }

                tv_sort.setText("综合排序");
                prenseter.updateTopBarStatus(4);
                prenseter.requestData(4);
                selected = 4;
                break;
            // Unlike the other sorts, this one also reloads the light banner and the visitor
            // count, and its label reads as recommended.
            case R.id.ll_zuixin_sort:
                //友盟点击统计代码
                MobclickAgent.onEvent(getActivity(), "sort_new");

                if (multiPop != null) {
                    if (multiPop.isShowing()) {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                        multiPop.dismiss();
                    }
                }

                //之前未选中该排序时收起筛选框
                if (selected != 2) {
                    if (pop != null) {
                        iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                        pop.dismiss();
                    }
                }

                tv_sort.setText("推荐");
                prenseter.updateTopBarStatus(2);
                prenseter.requestLightBanner();
                prenseter.requestData(2);
                prenseter.requestNewVisitor();
                selected = 2;
                break;
            case R.id.ll_sort: //角色选择点击
                // Sets the role popup's name from the application-wide partner flag before showing
                // it, so it shows the current role.
                categorySelect.setName(MyApplication.getInstance().getPartnerFlag());
                categorySelect.showAsDropDown(top_line, 5, 0);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses the result code, so the visitor header is removed whenever the visitor
        // list returns NewVister, whatever the request code.
        switch (resultCode) {
            case NewVisterListActivity.NewVister:
                if (mListView != null) {
                    mListView.removeHeaderView(msgwarnView);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initContentView, so a destroyed
        // fragment gets no more string events.
        EventBus.getDefault().unregister(this);
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
        if (multiPop != null) {
            multiPop.dismiss();
            multiPop = null;
        }
        // Clears the static presenter, so code that reaches it after destruction finds null.
        prenseter = null;
    }

    /**
     * These getters hand the presenter the views it updates: sort label, all label and filter
     * label.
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

    /**
     * Passed to the image pause listener; both callbacks are empty, so scrolling has no effect
     * beyond pausing image loads.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top swipe reloads. It shows the spinner, reloads the banner, refreshes the first
        // page and reloads visitors, the same as the initial load apart from the sort request.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            //初次进入刷新与正常的下拉刷新一样
            swipe_refresh.setRefreshing(true);
            prenseter.requestLightBanner();
            // true marks a refresh from the top; onLoadMore passes false for the next page.
            prenseter.requsetPullData(true, mListView);
            prenseter.requestNewVisitor();
        }
    }


    /**
     * getSwipyRefreshLayout and getSwipe_refresh below both return the same swipe_refresh field.
     */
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

    /**
     * The list whose adapter process set through the presenter.
     */
    @Override
    public ExpertXListView getListView() {
        return mListView;
    }

    @Override
    public Button getRealseProjectButton() {
        return bt_realse_project;
    }

    /**
     * Left empty because pull refresh is disabled on the list, so only onLoadMore is driven by it.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Sets the shared static loading flag before asking the presenter for the next page.
        if (!ExpertXListView.sDirectLoading) {
            ExpertXListView.sDirectLoading = true;
        }
        prenseter.requsetPullData(false, mListView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause, so time on this tab
        // is recorded between them.
        MobclickAgent.onPageStart("TabPartnerFragment"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabPartnerFragment");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public SwipyRefreshLayout getSwipe_refresh() {
        return swipe_refresh;
    }

    /**
     * The error-state image, text and container are exposed together so the presenter can show or
     * hide the retry layout that onClick handles.
     */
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
     * 设置提示来访者的头部
     */
    @Override
    public void setNewVister(final int count) {
        // Counts of zero or less leave the header as it is. A positive count removes the header
        // and adds it again, so repeated calls never leave two copies.
        if (mListView != null) {

            final ViewGroup.LayoutParams lp = rl_msg_layout.getLayoutParams();

            if (count > 0) {
                mListView.removeHeaderView(msgwarnView);
                // 1 to 9 shows the count in a 180dp-wide bar; 10 to 99 shows the count and
                // anything above shows "99+", both in a 200dp bar. For example, 150 gives "99+" at
                // 200dp.
                if (count < 10) {
                    tv_msg_count_txt.setText(count + "人刚刚浏览了你");
                    lp.width = ActivityUtils.dip2px(getActivity(), 180);
                    lp.height = ActivityUtils.dip2px(getActivity(), 48);
                    rl_msg_layout.setLayoutParams(lp);
                } else if (count >= 10) {
                    if (count > 99) {
                        tv_msg_count_txt.setText("99+人刚刚浏览了你");
                    } else {
                        tv_msg_count_txt.setText(count + "人刚刚浏览了你");
                    }

                    lp.width = ActivityUtils.dip2px(getActivity(), 200);
                    lp.height = ActivityUtils.dip2px(getActivity(), 48);

                    rl_msg_layout.setLayoutParams(lp);
                }

                mListView.addHeaderView(msgwarnView);
            }

        }
    }

    /**
     * The visitor header view, for the presenter's use.
     */
    @Override
    public View getWarnView() {
        return msgwarnView;
    }

    /**
     * The grid inside the light banner view, distinct from getGridView, which returns the view
     * that holds it.
     */
    @Override
    public GridView getLight_grid() {
        return light_grid;
    }

    @Override
    public View getGridView() {
        return light_grid_view;
    }

}
