/*
 * Shows a paged list of the feed posts published by one user, fetched by POST and shown through
 * MyFeedListAdapter, plus a full-screen label popup for starting a new post. initContentView reads
 * the id, type and name extras written by startActivity, builds the list and loads page 0. Pulling
 * down at the top reloads page 0 and pulling up requests the next page; requestListener then
 * either replaces or appends to list_new, and rolls pageIdx back when a page fails or comes back
 * empty. One empty-state layout covers no network, request errors and no posts, and its tip text
 * decides whether a tap reloads. The presenter fills the label popup through setArrayListLabel,
 * and a chosen label, or none, goes back to the presenter's release methods; every other
 * view-interface getter here returns null.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.NetworkProxy;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.FeedListBean;
import com.peltevex.yuanchuangpai.beans.response.LabelInfoModel;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.ui.adapters.MyFeedListAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的动态
 */
public class MyFeedListActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, IVentureView {
    /**
     * Id of the user whose posts are listed; sent as "other_id", while "user_id" carries the
     * logged-in user.
     */
    private String mUserId;
    private TextView mNoResult;
    /**
     * Holds list_new and is also handed the empty-state layout and the publish button.
     */
    private MyFeedListAdapter mAdapter;
    private ListView mListView;
    SwipyRefreshLayout swipe_refresh;
    /**
     * Backing list shared with the adapter. A successful page 0 replaces this reference with the
     * server's list, and later pages are appended to whichever list it then points to.
     */
    List<VentureInfo> list_new = new ArrayList<VentureInfo>();
    private String mUserName;
    /**
     * Compared with "0" in initTitle to choose the own-feed title over the named-user title.
     */
    private String mUserType;
    RelativeLayout question_no_result;
    private FrameLayout fl_progressbar;
    private TextView publishporj;
    /**
     * Handle to the in-flight list request, kept so onBackPressed can cancel it.
     */
    private LoadControler mLoadControler = null;
    private ImageView iv_tips;
    private TextView tv_attention_tips;
    /**
     * Loads the label data and opens the release screens; created in initPop.
     */
    public VenturePresenter presenter;
    private Handler handler;
    //动态标签选择相关
    private ImageView iv_release;
    private Animation end_animation;
    private Animation begin_animation;
    private PopupWindow labelPop;
    private LinearLayout ll_feed_label_container;
    private RelativeLayout rl_relase;
    private ImageView iv_canle;
    private View view_sort_dismss;

    /**
     * 当前请求的页码
     */
    int pageIdx = 0;

    @Override
    protected void initContentView() {
        // The layout must be set first: initPop and the lookups below all find views in it.
        setContentView(R.layout.activity_feed_list);
        // Guarded so a second registration of the same subscriber is skipped.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Builds the label popup and starts the label request before the list itself is requested.
        initPop();
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("id");
        mUserType = intent.getStringExtra("type");
        mUserName = intent.getStringExtra("name");
        fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
        fl_progressbar.setVisibility(View.VISIBLE);
        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.list_refresh);
        question_no_result = (RelativeLayout) findViewById(R.id.question_no_result);
        question_no_result.setVisibility(View.GONE);
        publishporj= (TextView) findViewById(R.id.publishporj);
        publishporj.setVisibility(View.GONE);
        publishporj.setOnClickListener(this);
        mNoResult = (TextView) findViewById(R.id.no_result_text);
        mListView = (ListView) findViewById(R.id.feed_list);
        iv_tips = (ImageView) findViewById(R.id.iv_tips);
        tv_attention_tips = (TextView) findViewById(R.id.tv_attention_tips);
        question_no_result.setOnClickListener(this);
        mAdapter = new MyFeedListAdapter(this, list_new ,mUserType,question_no_result, publishporj);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts header rows so the position indexes the adapter data; taps on a header
                // give a negative value and are ignored.
                position = position - mListView.getHeaderViewsCount();
                if (position >= 0) {
                    VentureInfo info = (VentureInfo) mAdapter.getItem(position);
                    // Only entries with a non-empty id open the detail screen, which receives the
                    // whole VentureInfo.
                    if (info != null && !TextUtils.isEmpty(info.getId())) {
                        Intent intent = new Intent(MyFeedListActivity.this,
                                FeedDetailNewActivity.class);
                        intent.putExtra("feed_info", info);
                        startActivity(intent);
                    }
                }
            }
        });
        mListView.setDrawingCacheEnabled(false);
        // The list stays hidden behind the progress overlay until the first page arrives with
        // data.
        swipe_refresh.setVisibility(View.GONE);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red,R.color.refresh_blue,R.color.refresh_yellow,R.color.refresh_green);
        swipe_refresh.setOnRefreshListener(this);
        // First load always asks for page 0.
        loadData(String.valueOf(pageIdx));
    }

    /**
     * 点击标签弹出框相关初始化
     */
    private void initPop() {
        // The activity serves as both the context and the view interface for the presenter.
        presenter = new VenturePresenter(this,this);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        iv_release.setVisibility(View.VISIBLE);
        iv_release.setOnClickListener(this);
        begin_animation = AnimationUtils.loadAnimation(this, R.anim.capt_begin_roate);// 开始动画
        end_animation = AnimationUtils.loadAnimation(this, R.anim.capt_end_roate);// 结束动画
        begin_animation.setInterpolator(new OvershootInterpolator()); // 弹跳效果
        // Fill-after keeps each rotation in its end state instead of snapping back.
        begin_animation.setFillAfter(true);
        end_animation.setInterpolator(new OvershootInterpolator()); // 弹跳效果
        end_animation.setFillAfter(true);
        View multiView = View.inflate(this, R.layout.view_feed_label_pop, null);
        multiView.setFocusable(true);
        ll_feed_label_container = (LinearLayout) multiView.findViewById(R.id.ll_feed_label_container);
        iv_canle = (ImageView) multiView.findViewById(R.id.iv_canle);
        rl_relase = (RelativeLayout) multiView.findViewById(R.id.rl_relase);
        view_sort_dismss = multiView.findViewById(R.id.view_sort_dismss);
        // The popup covers the whole window; releaseState later trims its height to exclude the
        // status bar.
        labelPop = new PopupWindow(this);
        labelPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        labelPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        labelPop.setContentView(multiView);
        labelPop.setBackgroundDrawable(new BitmapDrawable());
        labelPop.setOutsideTouchable(false);
        labelPop.setFocusable(true);
        // Dismissal by any route brings back the release button, posts "iv_realeaseShow" on the
        // event bus and plays the closing rotation.
        labelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                labelPop.dismiss();
                iv_release.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("iv_realeaseShow");
                iv_release.startAnimation(end_animation);
            }
        });
        rl_relase.setOnClickListener(this);
        iv_canle.setOnClickListener(this);
        view_sort_dismss.setOnClickListener(this);

        //请求动态标签数据
        presenter.requestLabelData();
    }

    @Override
    protected void initTitle() {
        // Relies on mUserType having been read in initContentView. With any other type and no
        // name, the title is left as it was.
        if(mUserType.equals("0")){
            mTitleTextView.setText("我的动态");
        }else if(!TextUtils.isEmpty(mUserName)){
            mTitleTextView.setText(mUserName + "的动态");
        }
        mTitleLeftImageBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the page number as a string. Offline, no request is made: the progress overlay and
     * refresh spinner are stopped and the no-network tip is shown, whose "重新加载" text makes the
     * empty area tappable for a retry.
     */
    private void loadData(String page) {
        if (NetworkProxy.isConnected()) {
            String url = "https://service.app.example/feed/get_by_userid";
            RequestMap params = new RequestMap();
            params.put("login_code", MyApplication.login_code);
            params.put("user_id", MyApplication.userId);
            params.put("other_id", mUserId);
            params.put("page", page);
            params.put("channel", ActivityUtils.getChannel(this));
            params.put("version", "" + ActivityUtils.getAppVersionCode(this));

            // Action id 0 is passed through to the listener, which does not branch on it.
            mLoadControler = RequestManager.getInstance().post(url, params, requestListener, 0);
        }else{
            fl_progressbar.setVisibility(View.GONE);
            swipe_refresh.setRefreshing(false);
            question_no_result.setVisibility(View.VISIBLE);
            publishporj.setVisibility(View.GONE);
            iv_tips.setVisibility(View.VISIBLE);
            iv_tips.setImageResource(R.drawable.icon_no_network);
            mNoResult.setText("当前没有连接网络");
            tv_attention_tips.setVisibility(View.VISIBLE);
            tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
        }
    }

    private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String response, String url , int actionId) {
            // The whole response is parsed into FeedListBean; a "data" list that is missing or
            // prints as empty goes to the empty-state branch at the end.
            FeedListBean bean = JSON.parseObject(response, FeedListBean.class);
            if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().toString())) {
                List<VentureInfo> info = bean.getData();
                // Any status other than "1" drops the page and undoes the page increment so the
                // next pull-up asks for the same page again.
                if(!"1".equals(bean.getStatus())){
                    fl_progressbar.setVisibility(View.GONE);
                    swipe_refresh.setRefreshing(false);
                    if(pageIdx>0)  pageIdx--;
                    return;
                }
                question_no_result.setVisibility(View.GONE);
                    // Page 0 replaces the list; any later page is appended.
                    if (pageIdx == 0) {
                        if(info != null && info.size() > 0) {
                            fl_progressbar.setVisibility(View.GONE);
                            swipe_refresh.setVisibility(View.VISIBLE);
                            // The adapter receives the server's list itself, so later appends go
                            // into it.
                            list_new = info;
                            mAdapter.setListData(list_new);
                        }else if(info == null){
                            fl_progressbar.setVisibility(View.GONE);
                            swipe_refresh.setVisibility(View.VISIBLE);
                        }
                        else if(info.size() == 0){//没有数据时显示提示
                            fl_progressbar.setVisibility(View.GONE);
                            swipe_refresh.setVisibility(View.GONE);
                            question_no_result.setVisibility(View.VISIBLE);
                            publishporj.setVisibility(View.VISIBLE);
                            iv_tips.setVisibility(View.VISIBLE);
                            tv_attention_tips.setVisibility(View.VISIBLE);
                            tv_attention_tips.setText("您还没有发布过动态，点击按钮 立即发布");
                            list_new.clear();
                            mAdapter.setListData(list_new);
                        }
                        swipe_refresh.setRefreshing(false);
                    } else {
                        // An empty later page means the end of the feed. For example, at pageIdx 2
                        // a pull-up makes it 3, the empty reply shows the toast and restores 2, so
                        // the next pull-up retries page 3.
                        if(info != null&&info.size()!=0) {
                            if (info != null && info.size() > 0) {
                                list_new.addAll(info);
                                mAdapter.setListData(list_new);
                                swipe_refresh.setRefreshing(false);
                            }
                        }else{
                            fl_progressbar.setVisibility(View.GONE);
                            swipe_refresh.setRefreshing(false);
                            ToastCustom.makeText(getApplicationContext(), 2, null, "没有更多数据了").show();
                            pageIdx--;
                        }
                    }

            } else {
                // Reached when "data" is null or prints as empty; the current list is re-bound
                // unchanged.
                fl_progressbar.setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.GONE);
                question_no_result.setVisibility(View.VISIBLE);
                publishporj.setVisibility(View.VISIBLE);
                iv_tips.setVisibility(View.VISIBLE);
                tv_attention_tips.setVisibility(View.VISIBLE);
                tv_attention_tips.setText("您还没有发布过动态，点击按钮 立即发布");
                mAdapter.setListData(list_new);
            }
        }

        @Override
        public void onError(String errorMsg, String url, int actionId) {
            // Every failure, whether for the first page or a later one, shows the no-network tip
            // with its tap-to-reload text, even if rows are already listed.
            System.out.println("actionId:" + actionId + ", onError!\n" + errorMsg);
            ToastCustom.makeText(getApplicationContext(), 2, null, "加载数据错误").show();
            // Steps back only from pages above 0, so a failed pull-up can be retried for the same
            // page.
            if(pageIdx>0) pageIdx--;
            fl_progressbar.setVisibility(View.GONE);
            swipe_refresh.setRefreshing(false);
            question_no_result.setVisibility(View.VISIBLE);
            publishporj.setVisibility(View.GONE);
            iv_tips.setVisibility(View.VISIBLE);
            iv_tips.setImageResource(R.drawable.icon_no_network);
            mNoResult.setText("当前没有连接网络");
            tv_attention_tips.setVisibility(View.VISIBLE);
            tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
        }

        @Override
        public void onRequest() {
            System.out.println("request send...");
        }
    };

    /**
     * Receives String events on the main thread, including the "iv_realeaseShow" this registered
     * activity posts itself; the body does nothing with them.
     */
    public void onEventMainThread(String event) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The request is cancelled after super has handled the back press, so no response is
        // delivered to this closing screen.
        if(mLoadControler!=null){
            mLoadControler.cancel();
        }
    }

    /**
     * Writes the three extras that initContentView reads back; "type" must be present because
     * initTitle compares it with "0".
     */
    public static void startActivity(Context context, String id, String name, String type) {
        Intent it = new Intent();
        it.putExtra("id", id);
        it.putExtra("name", name);
        it.putExtra("type", type);
        it.setClass(context, MyFeedListActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Keeps the spinner visible until requestListener turns it off.
        swipe_refresh.setRefreshing(true);
        // Top pulls restart at page 0 with a slide-up animation; any other direction asks for the
        // next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            pageIdx = 0;
            loadData(String.valueOf(pageIdx));
        } else {
            pageIdx++;
           loadData(String.valueOf(pageIdx));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 matches the publish screen started from onClick; the current page is
        // reloaded on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    loadData(String.valueOf(pageIdx));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.publishporj:
                // The release screen is opened only when ActivityUtils.isNoneProject returns
                // false.
                if(!ActivityUtils.isNoneProject(this)) {
                    Intent intent = new Intent(this, UserReleaseActivity.class);
                    startActivityForResult(intent, 6);
                    finish();
                }
                break;
            case R.id.question_no_result:
                // Reload only in the no-network and error states, recognised by the "重新加载" in
                // their tip; the no-posts state ignores taps.
                if(tv_attention_tips.getText().toString().contains("重新加载")){
                    loadData(String.valueOf(pageIdx));
                }
                break;
            //标签弹出框相关事件
            case R.id.iv_release:   //点击标签弹出框
                releaseState(v);
                break;
            // The cancel icon and the backdrop view close the popup the same way its dismiss
            // listener does.
            case R.id.iv_canle:
            case R.id.view_sort_dismss:
                labelPop.dismiss();
                iv_release.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("iv_realeaseShow");
                iv_release.startAnimation(end_animation);
                break;

            case R.id.rl_relase:
                labelPop.dismiss();
                iv_release.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("iv_realeaseShow");
                iv_release.startAnimation(end_animation);
                // The release area starts a post without a label, passing an empty id and name.
                presenter.goReleaseFeedPage2("","");
                break;
        }
    }

    /**
     * 显示标签弹出框
     * @param v
     */
    private void releaseState(View v) {
        // The release button is hidden while the popup's own cancel icon plays the opening
        // rotation.
        iv_release.setVisibility(View.GONE);
        // Unspecified measure specs let the tapped view measure at its natural size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //获取屏幕宽高
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        v.measure(w, h);
        iv_canle.startAnimation(begin_animation);
        //获得状态栏高度
        int statusBarHeight = ActivityUtils.getStatusBarHeight(this);
        // Height is screen height minus status bar; on a 1920-pixel screen with a 72-pixel status
        // bar the popup is 1848 pixels tall, anchored to the bottom.
        labelPop.setHeight(metric.heightPixels-statusBarHeight);
        labelPop.showAtLocation(iv_release, Gravity.BOTTOM, 0, 0);
        int[] titleButtonlocation = new int[2];
        v.getLocationOnScreen(titleButtonlocation);
        iv_release.invalidate();
    }

    @Override
    public ExpertXListView getListView() {
        // Always returns null, as do the other interface getters below.
        return null;
    }

    @Override
    public SwipyRefreshLayout getSwipyRefreshLayout() {
        return null;
    }

    @Override
    public void setNotifyHeadView(int data) {

    }

    @Override
    public void setArrayListLabel(ArrayList<LabelInfoModel.LabelInfo> labelInfo) {
        // Labels are rebuilt from scratch on every call, so repeated deliveries do not pile up.
        ll_feed_label_container.removeAllViews();
        for (int i = 0; i < labelInfo.size(); i++) {
            TextView tv = new TextView(this);
            tv.setBackgroundResource(R.drawable.feed_label_send_b);

            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.tag_send),null);

            // Each label view carries its list index as both id and tag; the click handler reads
            // the tag back to pick the label.
            tv.setId(i);
            tv.setTag(i);
            tv.setGravity(Gravity.CENTER);
            tv.setText(labelInfo.get(i).getName());
            tv.setCompoundDrawablePadding(DeviceInfoUtils.fromDipToPx(this,5));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top margin from this call is overridden on the next line, leaving 5 dp above and 2
            // dp below each label.
            params.setMargins(0, DeviceInfoUtils.fromDipToPx(this, 2), 0,
                    DeviceInfoUtils.fromDipToPx(this, 2));
            params.topMargin=DeviceInfoUtils.fromDipToPx(this,5);
            ll_feed_label_container.setGravity(Gravity.RIGHT);
            tv.setPadding(DeviceInfoUtils.fromDipToPx(this, 20),
                    DeviceInfoUtils.fromDipToPx(this, 5),
                    DeviceInfoUtils.fromDipToPx(this, 10),
                    DeviceInfoUtils.fromDipToPx(this, 5));
            ll_feed_label_container.addView(tv, params);
            // The child at index i is the view just added, since the container was emptied first.
            ll_feed_label_container.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    iv_release.startAnimation(end_animation);
                    labelPop.dismiss();
                    // Opens the release page with the tapped label's id and name.
                    presenter.goReleaseFeedPage(labelInfo.get(i).getId(),labelInfo.get(i).getName());
                }
            });
        }

    }

    @Override
    public FrameLayout getfl_progressbar() {
        return null;
    }

    @Override
    public TextView getTipsView() {
        return null;
    }

    @Override
    public ImageView getImageViewTipsView() {
        return null;
    }

    @Override
    public TextView getTipsAttentionView() {
        return null;
    }

    @Override
    public void setLocationView(int complete_status) {

    }

    @Override
    public RelativeLayout getRLContainerLayout() {
        return null;
    }

    @Override
    public View getmsgWarn() {
        return null;
    }
}
