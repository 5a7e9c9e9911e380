/*
 * Home feed tab that shows a paged list and a full-screen label picker for publishing a post, and
 * hands list loading, notification counts and navigation to a VenturePresenter. It exposes its
 * views to that presenter through getters and receives labels, counts and completion status
 * through view callbacks. The fragment view is inflated in initContentView, which also subscribes
 * the fragment to EventBus and to the feed info-change observer; onDestroy drops both.
 * onViewCreated then binds the widgets, builds the popup and calls process, which creates the
 * presenter before any listener is attached. Opening the picker hides the release button and posts
 * "iv_realeaseHide" on EventBus, and every way of closing it restores the button and posts
 * "iv_realeaseShow".
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.LocationMessage;
import com.peltevex.yuanchuangpai.beans.response.LabelInfoModel;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.InsertUserInforPop;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.NotifyNewMsgFragment;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Acts as the presenter's view: the IVentureView getters return widgets found in onViewCreated, so
 * they return null until that has run.
 */
public class IndexFragment extends BaseFragment implements HomeActivity.TabNavigListListener, IVentureView, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
    public static int showPublishProjView = 0;
    public static int pageIdx = 1;
    /**
     * 顶部固定按钮
     */
    private TextView tv_title;
    private ImageView iv_release;//发布动态

    private RelativeLayout rl_error_container;
    private TextView tv_tips;
    private TextView tv_attention_tips;//无关注时显示
    private ImageView iv_tips;

    public VenturePresenter presenter;

    private View view;

    SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;

    private FrameLayout fl_progressbar;//progressBar

    // 发布动态布局
    private ImageView iv_canle;

    private RelativeLayout rl_relase;// 发布动态

    private LinearLayout ll_feed_label_container;// 标签布局

    /**
     * Full-screen popup holding the label buttons, the close icon and the manual-publish row;
     * built once per view creation and reused on every open.
     */
    private PopupWindow labelPop;// 标签弹出框

    private View view_sort_dismss;


    /**
     * 提示消息的总布局
     */
    private RelativeLayout rl_msg_layout;
    /**
     * 提示消息条数
     */
    private TextView tv_msg_count_txt;

    /**
     * Notification banner that setNotifyHeadView adds as a list header only while the unread count
     * is positive.
     */
    private View msgwarnView;// 消息布局

    private String pagename = "IndexFragment";


    /**
     * 标签选择动画
     */
    private Animation begin_animation, end_animation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        // Umeng analytics session tracking is tied to this fragment's resume and pause.
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        super.onPause();
    }

    @Override
    protected View initContentView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied from a
        // container.
        view = inflater.inflate(R.layout.home_tab_feed, null);


        // initContentView can run again when the view is recreated, and EventBus rejects a second
        // registration of the same subscriber, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with the unregister in onDestroy; the callback only updates feed_is_publish,
        // which gates the release button.
        MyApplication.getInstance().getInfoChangeObserver().register(InfoChangeObserver.RegType.feed, IChangeInfo);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initContentView so no further events reach a destroyed
        // fragment.
        MyApplication.getInstance().getInfoChangeObserver().unregister(InfoChangeObserver.RegType.feed, IChangeInfo);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 项目被删除时置为 true，新增项目时置为 false
     */
    boolean feed_is_publish = false;
    /**
     * Ignores changes without a userId. If one change carries both is_pro_del and add_pro as true,
     * add_pro is checked second, so the flag ends up false.
     */
    InfoChangeObserver.IOnChanged IChangeInfo = new InfoChangeObserver.IOnChanged() {
        public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {
            String userId = (String) changedInfo.get("userId");
            if (userId != null) {
                Boolean isdelComment = (Boolean) changedInfo.get("is_pro_del");
                Boolean addPro = (Boolean) changedInfo.get("add_pro");
                if (isdelComment != null && isdelComment == true) {
                    feed_is_publish = true;
                }
                if (addPro != null && addPro == true) {
                    feed_is_publish = false;
                }
            }
        }
    };


    /**
     * 初始化布局
     */
    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_error_container = (RelativeLayout) view.findViewById(R.id.rl_error_container);
        rl_error_container.setOnClickListener(this);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        tv_attention_tips = (TextView) view.findViewById(R.id.tv_attention_tips);
        iv_tips = (ImageView) view.findViewById(R.id.iv_tips);

        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.list_refresh);
        fl_progressbar = (FrameLayout) view.findViewById(R.id.fl_progressbar);
        mListView = (ExpertXListView) view.findViewById(R.id.feed_list);
        mListView.setXListViewListener(this);//上拉下拉加载更多监听
        mListView.setPullLoadEnable(true);//上拉加载可用
        mListView.setPullRefreshEnable(false);//下拉刷新不可用
        // Image loading continues during normal scrolling but pauses during a fling; scroll events
        // are also forwarded to onScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onScrollListener));


        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_release = (ImageView) view.findViewById(R.id.iv_release);

        //移除头部listviewHeader
        mListView.removeHeaderView(mListView.getHeaderView());

        //标签动画
        begin_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.capt_begin_roate);
        end_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.capt_end_roate);
        begin_animation.setInterpolator(new OvershootInterpolator());
        begin_animation.setFillAfter(true);
        end_animation.setInterpolator(new OvershootInterpolator());
        end_animation.setFillAfter(true);


        // 标签 布局
        View multiView = View.inflate(getActivity(), R.layout.view_feed_label_pop, null);
        multiView.setFocusable(true);


        ll_feed_label_container = (LinearLayout) multiView.findViewById(R.id.ll_feed_label_container);// 标签布局

        iv_canle = (ImageView) multiView.findViewById(R.id.iv_canle);// 关闭标签布局

        rl_relase = (RelativeLayout) multiView.findViewById(R.id.rl_relase);// 手动发布点击跳转

        view_sort_dismss = multiView.findViewById(R.id.view_sort_dismss);

        // 创建一个PopuWidow对象,设置宽高
        labelPop = new PopupWindow(getActivity());
        labelPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        labelPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        labelPop.setContentView(multiView);

        // A background drawable is set so the focusable popup can be closed with the back key,
        // which then goes through the dismiss listener below.
        labelPop.setBackgroundDrawable(new BitmapDrawable());
        labelPop.setOutsideTouchable(false);
        labelPop.setFocusable(true);
        // Runs on every dismissal, including back-key closes that skip onClick, so the release
        // button is always restored and its show event posted.
        labelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                labelPop.dismiss();
                iv_release.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("iv_realeaseShow");
                iv_release.startAnimation(end_animation);
            }
        });
        process();
        // 消息提示框
        msgwarnView = View.inflate(getActivity(), R.layout.msg_warn, null);
        /**
         * 消息提示总布局
         */
        rl_msg_layout = (RelativeLayout) msgwarnView
                .findViewById(R.id.rl_msg_layout);
        /**
         * 消息提示条数
         */
        tv_msg_count_txt = (TextView) msgwarnView
                .findViewById(R.id.tv_msg_count_txt);

        // Comes last because it attaches listeners to rl_msg_layout, which only exists once the
        // banner above is inflated.
        setViewListener();
    }



    /**
     * Two cases. With empty latitude and longitude and a visible release button, it hides the
     * button and calls callOnClick, which runs the iv_release branch of onClick. Otherwise it
     * reports the coordinates to the server.
     */
    public void onEventMainThread(LocationMessage message) {
        if(message.getLatitude().isEmpty()&&message.getLongitude().isEmpty()){
            Log.e("TTT","TTTTT发布动态1");
            Log.e("TTT","TTTTTgetVisibility："+iv_release.getVisibility());
            if(iv_release.getVisibility() == View.VISIBLE){
                Log.e("TTT","TTTTTgetVisibility1："+iv_release.getVisibility());
                Log.e("TTT","TTTTT发布动态11");
                iv_release.setVisibility(View.GONE);
                Log.e("TTT","TTTTTgetVisibility2："+iv_release.getVisibility());
                Log.e("TTT","TTTTT发布动态111");
                iv_release.callOnClick();
                Log.e("TTT","TTTTTgetVisibility3："+iv_release.getVisibility());
            }
            Log.e("TTT","TTTTT发布动态2");
        }else {
            // Builds a GET request with the login code, the latitude as location_x, the longitude
            // as location_y and the app version code; all callbacks below are empty, so the
            // response and errors are ignored.
            String locationUrl = "https://service.example/user/location?login_code="
                    + MyApplication.login_code + "&location_x=" + message.getLatitude() + "&location_y="
                    + message.getLongitude()
                    + "&version="
                    + ActivityUtils.getAppVersionCode(getActivity());
            RequestManager.getInstance().get(locationUrl,
                    new RequestManager.RequestListener() {
                        @Override
                        public void onSuccess(String response, String url, int actionId) {

                        }

                        @Override
                        public void onRequest() {

                        }

                        @Override
                        public void onError(String errorMsg, String url, int actionId) {
                        }
                    }, 0);
        }
    }


    private void setViewListener() {
        tv_title.setOnClickListener(this);
        iv_release.setOnClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
        rl_relase.setOnClickListener(this);
        iv_canle.setOnClickListener(this);

        view_sort_dismss.setOnClickListener(this);
        rl_msg_layout.setOnClickListener(this);
        // Item clicks are registered but do nothing here.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    /**
     * Called once from onViewCreated and again from the error-container retry. Each call creates a
     * new presenter and runs its init, replacing the previous one.
     */
    private void process() {
        DisplayMetrics metric = new DisplayMetrics();
        (getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metric);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        presenter = new VenturePresenter(getActivity(), this);
        loadInitData();

    }

    public void loadInitData() {
        presenter.init();
    }


    /**
     * super.onClick runs first for every click, then the ids below are dispatched; any other id
     * only gets the base handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title:
                //返回项目顶部
                presenter.scrollToTop();
                break;
            case R.id.rl_error_container://异常情况重新处理
                // A retry happens only while the error image is visible, so taps on the container
                // in other states do nothing.
                if (iv_tips.getVisibility() == View.VISIBLE) {
                    process();
                }
                break;
            case R.id.iv_release://展示发布动态标签
                // 发布动态检验
                if (feed_is_publish == true && ActivityUtils.isProjectDialog(getActivity()) || ActivityUtils.isNoneProject(getActivity())) {
                    return;
                }
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);


                DisplayMetrics metric = new DisplayMetrics();
                (getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metric);
                v.measure(w, h);
                iv_release.startAnimation(begin_animation);

                iv_release.setVisibility(View.GONE);
                EventBus.getDefault().post("iv_realeaseHide");
                iv_canle.startAnimation(begin_animation);
                final int statusBarHeight = ActivityUtils.getStatusBarHeight(getActivity());

                // Sized to the screen minus the status bar, for example 1920 − 75 = 1845 px, so
                // the popup anchored at the bottom does not cover the status bar.
                labelPop.setHeight(metric.heightPixels - statusBarHeight);
                labelPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                int[] titleButtonlocation = new int[2];
                v.getLocationOnScreen(titleButtonlocation);
                iv_release.invalidate();
                break;
            case R.id.rl_msg_layout:
                Intent intent3 = new Intent(getActivity(), NotifyNewMsgFragment.class);
                // Request code 10; the result comes back through onActivityResult, which forwards
                // it to the presenter.
                startActivityForResult(intent3, 10);
                break;
            case R.id.iv_canle:// 关闭按钮
            case R.id.view_sort_dismss:// 关闭按钮
                // The close icon and the dismiss area behave the same way: dismiss the popup, show
                // the release button and post the show event.
                labelPop.dismiss();
                iv_release.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("iv_realeaseShow");
                iv_release.startAnimation(end_animation);
                break;
            case R.id.rl_relase:// 手动发布点击跳转
                labelPop.dismiss();
                iv_release.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("iv_realeaseShow");
                iv_release.startAnimation(end_animation);
                // Empty id and name open the release page without a preselected label.
                presenter.goReleaseFeedPage("", "");
                break;


        }
    }

    @Override
    public ExpertXListView getListView() {
        return mListView;
    }

    @Override
    public SwipyRefreshLayout getSwipe_refresh() {
        return swipe_refresh;
    }

    @Override
    public SwipyRefreshLayout getSwipyRefreshLayout() {
        return swipe_refresh;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            // Only a top refresh is handled here; it reloads the list and also refreshes the
            // notification count. Bottom loading arrives through onLoadMore.
            case TOP://更新
                presenter.loading(direction);
                presenter.requestNotifyCount();
                break;

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void setArrayListLabel(final ArrayList<LabelInfoModel.LabelInfo> labelInfo) {
        // Cleared first so that child index i matches label index i, which getChildAt(i) below
        // relies on.
        ll_feed_label_container.removeAllViews();
        for (int i = 0; i < labelInfo.size(); i++) {
            TextView tv = new TextView(getActivity());
            tv.setBackgroundResource(R.drawable.feed_label_send_b);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tag_send), null);
            // The index is stored as both id and tag; the click listener reads the tag to find its
            // label, so the third button maps to labelInfo.get(2).
            tv.setId(i);
            tv.setTag(i);
            tv.setGravity(Gravity.CENTER);
            tv.setText(labelInfo.get(i).getName());
            tv.setCompoundDrawablePadding(DeviceInfoUtils.fromDipToPx(getActivity(), 5));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, DeviceInfoUtils.fromDipToPx(getActivity(), 2), 0, DeviceInfoUtils.fromDipToPx(getActivity(), 2));
            // Overrides the 2 dp top margin set on the line above, leaving 5 dp top and 2 dp
            // bottom.
            params.topMargin = DeviceInfoUtils.fromDipToPx(getActivity(), 5);
            ll_feed_label_container.setGravity(Gravity.RIGHT);
            tv.setPadding(DeviceInfoUtils.fromDipToPx(getActivity(), 20), DeviceInfoUtils.fromDipToPx(getActivity(), 5), DeviceInfoUtils.fromDipToPx(getActivity(), 10), DeviceInfoUtils.fromDipToPx(getActivity(), 5));
            ll_feed_label_container.addView(tv, params);

            ll_feed_label_container.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    // Each label choice is logged as an Umeng event named after the label, and
                    // then the release page opens with that label's id and name.
                    MobclickAgent.onEvent(getActivity(), labelInfo.get(i).getName());
                    iv_release.startAnimation(end_animation);
                    labelPop.dismiss();
                    presenter.goReleaseFeedPage(labelInfo.get(i).getId(), labelInfo.get(i).getName());
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // presenter is null until process has run, so results arriving before that are dropped.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public FrameLayout getfl_progressbar() {
        return fl_progressbar;
    }

    @Override
    public TextView getTipsView() {
        return tv_tips;
    }


    @Override
    public void setLocationView(int complete_status) {
        if (!TextUtils.isEmpty(complete_status + "")) {
            // Only status 0 shows the profile-completion popup, centred and shifted 100 px up from
            // the middle of the fragment's view.
            if (complete_status == 0) {
                InsertUserInforPop ueserPop = new InsertUserInforPop(getActivity());
                ueserPop.showAtLocation(view,
                        Gravity.CENTER, 0, -100);
                ueserPop.setTouchable(true);
                ueserPop.setOutsideTouchable(true); // 设置外部点击关闭ppw
                ueserPop.setFocusable(true);
                ueserPop.update();
            }
        }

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
     * Pull-down refresh is turned off on the list in onViewCreated, so this callback is left
     * empty; top refresh goes through the SwipyRefreshLayout instead.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Sets the shared static loading flag on ExpertXListView before asking the presenter for
        // the next page from the bottom.
        if (!ExpertXListView.sDirectLoading) {
            ExpertXListView.sDirectLoading = true;
        }

        presenter.loading(SwipyRefreshLayoutDirection.BOTTOM);
    }

    @Override
    public void setNotifyHeadView(int count) {
        // Zero or negative counts leave the banner as it is. Otherwise the banner is removed
        // before being re-added, so repeated calls keep a single header. Counts above 99 are
        // capped, for example 150 shows "99+条新的通知".
        if (count > 0) {
            mListView.removeHeaderView(msgwarnView);
            if (count <= 99) {
                tv_msg_count_txt.setText(count
                        + "条新的通知");
            } else {
                tv_msg_count_txt.setText("99+条新的通知");
            }
            mListView.addHeaderView(msgwarnView);
        }
    }

    // 获取msg view
    @Override
    public View getmsgWarn() {
        return msgwarnView;
    }

    /**
     * Both methods are empty, so PauseOnScrollListener forwards scroll events here without effect.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }


    };
}
