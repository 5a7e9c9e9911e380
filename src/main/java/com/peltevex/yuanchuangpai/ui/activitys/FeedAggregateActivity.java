/*
 * Shows the feeds of one topic, read from the "topicid" intent extra, in a pull-to-refresh list
 * under a header with the topic's image, name, counts and description. Each fetch goes through
 * loadRequestDate, which posts with action id 0. The shared requestListener then either replaces
 * the list on refresh or appends to it on load more. The signal field records which gesture
 * started the request, and the callback branches on it, so signal must be set before the request
 * is made. onResume refetches according to signal, and onPause cancels any request still in
 * flight.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.circle.DrawableCenterTextView;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.fab.FloatingActionButton;
import com.peltevex.android.lib.network.NetworkProxy;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.FeedTopicBean;
import com.peltevex.yuanchuangpai.beans.TopicListBean;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.UserReleaseActivity;
import com.peltevex.yuanchuangpai.ui.adapters.MyFeedListAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.MyListerner;
import com.peltevex.yuanchuangpai.utils.ScrollUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedAggregateActivity extends FragmentActivity implements ExpertXListView.IXListViewListener, View.OnClickListener {

    /**
     * Page name given to MobclickAgent's page start and end calls in onResume and onPause.
     */
    private String pagename = "MainActivity";
    private ExpertXListView mXListView;
    private LoadControler mLoadControler = null;
    private MyFeedListAdapter mAdapter;
    private MyListerner mlister;
    List<VentureInfo> list_new = new ArrayList<VentureInfo>();
    /**
     * Set by onRefresh and onLoadMore before a request is sent; the success callback reads it to
     * choose between replacing and appending.
     */
    private Signal signal;
    private String topicid;
    /**
     * Set to 1 only for a load-more fetch started from onResume, and reset to 0 by onLoadMore.
     */
    int moreType = 0;
    private enum Signal {
        REFURASH, LOADMORE
    }
    private View headViewLayout;
    private RelativeLayout rl_top;
    private TextView tv_title;
    private ImageView tv_back;
    private int baseColor;
    private ImageView head_view;
    private TextView feed_name;
    private DrawableCenterTextView feed_count;
    private TextView feed_descript;
    private DrawableCenterTextView like_count;

    /**
     * Static, so it is shared by every instance; the MyListerner callback adds one to the shown
     * like count while it is nonzero and then sets it back to 0.
     */
    public static int pariseAdd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signal = Signal.REFURASH;

        // getExtras() must be non-null, or this throws before any view exists.
        topicid = this.getIntent().getExtras().getString("topicid");
        setContentView(R.layout.feed_activity_detail);
        // Runs after setContentView because both init methods look up views in that layout.
        initTitle();
        initProfileHeadViews();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // Must follow initProfileHeadViews, which is what assigns mXListView.
        fab.attachToListView(mXListView, null, null);

        mlister = new MyListerner();
        mlister.run();
        mlister.setOnTestListening(new MyListerner.OnTestListening() {
            @Override
            public void TestListening(int i) {
                // The count only changes when the header text is non-empty; otherwise pariseAdd
                // stays set and is tried again on the next callback.
                if (pariseAdd != 0) {

                    String like_count_a = like_count.getText().toString();
                    if (!TextUtils.isEmpty(like_count_a)) {
                        // Integer.parseInt throws NumberFormatException if the header holds
                        // non-numeric text.
                        int like_count_int = Integer.parseInt(like_count_a);

                        like_count.setText(String.valueOf(like_count_int + 1));
                        pariseAdd = 0;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh signal refetches the first page with an empty last_id. A load-more signal
        // refetches the page after the last shown item, using that item's id as the cursor.
        switch (signal) {
        case REFURASH:
            loadRequestDate("",topicid);
            break;

        case LOADMORE:
            if (list_new.size() > 0 &&!TextUtils.isEmpty(list_new.get(list_new.size() - 1).getId())) {
                // Marks a resume-driven load so an empty result shows no "no more data" toast. It
                // is reset to 0 when the user loads more.
                moreType = 1;
                // For example, if the last item's id is "57", the request asks for the feeds after
                // "57".
                loadRequestDate(list_new.get(list_new.size() - 1).getId(),topicid);
            }else{
                loadRequestDate("", topicid);
            }
            break;
        }
        MobclickAgent.onPageStart(pagename);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pagename);
        MobclickAgent.onPause(this);
        // Cancelling here stops a response from arriving while the activity is paused.
        if (mLoadControler != null) {
            mLoadControler.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        mlister.stop();
        super.onDestroy();
    }

    private void initTitle() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        baseColor = getResources().getColor(android.R.color.white);
        // Starts the title bar at alpha 0 so it is see-through over the header image until the
        // user scrolls.
        rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, baseColor));
        tv_title.setTextColor(baseColor);

        tv_back.setOnClickListener(this);
    }

    private void initProfileHeadViews() {
        mXListView = (ExpertXListView) findViewById(R.id.listview);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onScrollListener));
        // The header views live in the list's own header content, so they are looked up there and
        // not in the activity layout.
        headViewLayout = mXListView.getmHeaderViewContent();
        head_view = (ImageView) headViewLayout.findViewById(R.id.head_view);
        feed_name = (TextView) headViewLayout.findViewById(R.id.feed_name);
        feed_count = (DrawableCenterTextView) headViewLayout.findViewById(R.id.feed_count);
        like_count = (DrawableCenterTextView) headViewLayout.findViewById(R.id.like_count);
        feed_descript = (TextView) headViewLayout.findViewById(R.id.feed_descript);

        mAdapter = new MyFeedListAdapter(this, list_new, "1", null, null);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so the header count is subtracted to get the
                // adapter index. With one header, position 3 maps to item 2, and a tap on the
                // header gives a negative index and is ignored.
                if (position - mXListView.getHeaderViewsCount() >= 0) {
                    VentureInfo info = (VentureInfo) mAdapter.getItem(position - mXListView.getHeaderViewsCount());
                    // Only items with a non-empty id open the detail screen.
                    if (info != null && !TextUtils.isEmpty(info.getId())) {
                        Intent intent = new Intent(FeedAggregateActivity.this, FeedDetailNewActivity.class);
                        intent.putExtra("feed_info", info);
                        startActivity(intent);
                    }

                }
            }
        });
        mXListView.setDrawingCacheEnabled(false);
        mXListView.setListViewOnScrollChangedListener(new ExpertXListView.OnListViewScrollChangedListener() {

            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // While the header image is on screen, the bar is see-through, the title is hidden
                // and the plain back icon is used. Once it scrolls away, the bar gets alpha 100 on
                // white, the title turns red and the back arrow turns red.
                if (head_view.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, baseColor));
                    // setBackground exists only from API 16 (JELLY_BEAN), so older devices fall
                    // back to setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        tv_back.setBackground(getResources().getDrawable(R.drawable.project_btn_back));
                    } else {
                        tv_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_btn_back));
                    }
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(getResources().getColor(R.color.color_red));
                    rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(100, baseColor));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        tv_back.setBackground(getResources().getDrawable(R.drawable.arrow_left_red));
                    } else {
                        tv_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left_red));
                    }
                }
            }
        });
    }

    /**
     * An empty lastvisitedid asks for the first page; a feed id asks for the page after that feed.
     * Action id 0 is the only id that onSuccess handles.
     */
    private void loadRequestDate(String lastvisitedid, String topicid) {
        if (NetworkProxy.isConnected()) {
            RequestMap params = new RequestMap();
            params.put("login_code", MyApplication.login_code);
            params.put("user_id", MyApplication.userId);
            params.put("last_id", lastvisitedid);
            params.put("topic_id", topicid);
            params.put("channel", ActivityUtils.getChannel(getApplicationContext()));
            params.put("version", String.valueOf(ActivityUtils.getAppVersionCode(getApplicationContext())));
            // The controller is kept so onPause and onRefresh can cancel this request.
            mLoadControler = RequestManager.getInstance().post("https://service.app.example/feed/topic/get_by_topic_id", params, requestListener, 0);
        } else {
            // With no network, no request is sent, and the list's refresh or load-more indicator
            // is not stopped here.
            ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available),
                    MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
        }
    }

    /**
     * Passed to PauseOnScrollListener as the delegate listener; both of its callbacks do nothing.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private void loadHeadView(ImageView imageView, TopicListBean bean) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.myinfo_top_background)
                .showImageOnFail(R.drawable.myinfo_top_background).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The image URL is the topic's back_img with width, "/h/", height and "/format/webp"
        // appended, both sizes being 120dip in pixels. If dip2px returns 240, the suffix is
        // "240/h/240/format/webp".
        ImageLoader.getInstance().displayImage(bean.getBack_img() + ActivityUtils.dip2px(this, 120) + "/h/" + ActivityUtils.dip2px(this, 120)
                + "/format/webp", imageView, options);
        feed_name.setText(bean.getName());
        feed_count.setText(bean.getFeed_count());
        feed_descript.setText(bean.getDescript());
        like_count.setText(bean.getLike_count());
        tv_title.setText(bean.getName());
    }

    private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
        @Override
        public void onSuccess(String response, String arg1, int actionId) {
            Log.d("TTT", "onSuccess actionId   " + actionId);
            Log.d("TTT", "onSuccess response  " + response);
            switch (actionId) {
            case 0:
                FeedTopicBean bean = JSON.parseObject(response, FeedTopicBean.class);
                if (bean != null) {
                    // Only status "1" counts as success. Any other status stops both indicators
                    // and shows the server's msg, or a default error text when msg is empty.
                    if (!"1".equals(bean.getStatus())) {
                        mXListView.stopRefresh();
                        mXListView.stopLoadMore();
                        if (!TextUtils.isEmpty(bean.getMsg())) {
                            ToastCustom.makeText(FeedAggregateActivity.this, 2, null, bean.getMsg()).show();
                        } else {
                            ToastCustom.makeText(FeedAggregateActivity.this, 2, null, "加载数据错误").show();
                        }
                    } else if ("1".equals(bean.getStatus())) {
                        List<VentureInfo> content = bean.getData().getFeeds();
                        if (content != null && content.size() > 0) {
                            // The header is only updated by a non-empty refresh; load-more pages
                            // leave it unchanged.
                            if (signal == Signal.REFURASH) {
                                mXListView.stopRefresh();
                                loadHeadView(head_view, bean.getData());

                                list_new.clear();
                                // The field now points at the response list, and the adapter is
                                // handed that same list, so later appends go to the list the
                                // adapter shows.
                                list_new = content;
                                mAdapter.setListData(list_new);
                            } else {
                                mXListView.stopLoadMore();
                                list_new.addAll(content);
                                mAdapter.setListData(list_new);
                            }
                        } else if (content == null || content.size() == 0) {// 没有更多数据了

                            // An empty refresh only stops the indicator and keeps the old items
                            // and header.
                            if (signal == Signal.REFURASH) {
                                mXListView.stopRefresh();
                            } else {
                                mXListView.stopLoadMore();
                                // An empty page turns pull-to-load off until the next onRefresh
                                // turns it back on. The toast is skipped when moreType is 1, that
                                // is, when onResume started the fetch.
                                mXListView.setPullLoadEnable(false);
                                if(moreType!=1) {
                                    ToastCustom.makeText(FeedAggregateActivity.this, 2, null, "没有更多数据了").show();
                                }
                            }

                        }
                    }
                }

                break;
            }
        }

        @Override
        public void onRequest() {

        }

        @Override
        public void onError(String arg0, String arg1, int arg2) {
            // Any transport error stops both indicators, whichever gesture started the request.
            Log.i("TTT", "onError arg0 " + arg0 + "   arg1 " + arg1);
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            ToastCustom.makeText(FeedAggregateActivity.this, 2, null, "加载数据错误").show();
        }

    };

    @Override
    public void onRefresh() {
        // Set before the request, because the callback reads it to decide whether to replace the
        // list.
        signal = Signal.REFURASH;
        if (mLoadControler != null) {
            // Cancelling a pending load-more keeps its response from being appended after the
            // refreshed list arrives.
            mLoadControler.cancel();
        }
        mXListView.stopLoadMore();
        loadRequestDate("", topicid);
        // Turns load-more back on in case an earlier empty page turned it off.
        mXListView.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore() {
        signal = Signal.LOADMORE;
        moreType = 0;
        // The static flag is set true for every attempt, then cleared below when there is no
        // cursor to page from.
        if (!ExpertXListView.sDirectLoading) {
            ExpertXListView.sDirectLoading = true;
        }
        // Paging needs the last item's id as the cursor. With an empty list or a blank last id, no
        // request is sent and the indicator is just stopped.
        if (list_new.size() < 1||TextUtils.isEmpty(list_new.get(list_new.size() - 1).getId())) {
            if (ExpertXListView.sDirectLoading) {
                ExpertXListView.sDirectLoading = false;
            }
            
            mXListView.stopLoadMore();
        } else {
            loadRequestDate(list_new.get(list_new.size() - 1).getId(),topicid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            // Sets the exit animation for the finish just before it.
            this.overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
            break;

        case R.id.fab:
            // Starts UserReleaseActivity with the topic id and the name shown in the header only
            // when ActivityUtils.isNoneProject returns false, and logs an analytics event keyed by
            // that name.
            if (!ActivityUtils.isNoneProject(this)) {
                MobclickAgent.onEvent(getApplicationContext(), "labelpage_" + feed_name.getText());
                Intent intent = new Intent(this, UserReleaseActivity.class);
                intent.putExtra("topic_id", topicid);
                intent.putExtra("topicName", feed_name.getText());
                startActivity(intent);
                this.overridePendingTransition(R.anim.view_form_bottom, R.anim.scale_big_in);
            }
            break;
        default:
            break;
        }
    }

}
