/*
 * Displays the user's RongCloud IM blacklist as rows of portrait and name, where the user can open
 * a profile or take someone off the blacklist. onCreate binds the views and shows only the
 * progress frame. onResume and each top swipe call process, which fetches the blacklisted ids
 * asynchronously. The result then shows the list, an empty-state panel, or a failure toast. A
 * successful removal calls onRefresh(TOP), which reloads the whole list.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongCloudEvent;
import com.peltevex.yuanchuangpai.im.photo.CommonAdapter;
import com.peltevex.yuanchuangpai.im.photo.ViewHolder;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.utils.CustomShareBoard;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;

/**
 * Implements both refresh listener interfaces, but the argument-less onRefresh is empty, so only
 * the directional SwipyRefreshLayout callback reloads data.
 */
public class BlackListFragmentActivity extends FragmentActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {


    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView listView;
    private FrameLayout fl_progressbar;
    private RelativeLayout rl_error_container;
    private ImageView iv_tips;
    private TextView tv_tips;
    private TextView tv_attention_tips;
    /**
     * Shared by every row's portrait load: the head drawable covers loading, a null URI and
     * failure, and images are cached on disk but not in memory.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lightpartner_order);
        initViews();
        setViewListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a profile or dialog fetches the blacklist again
        // rather than reusing the last result.
        process();
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);

    }

    private void initViews() {
        ViewFinder mFinder = new ViewFinder(this);
        iv_back = mFinder.find(R.id.iv_back);
        tv_title = mFinder.find(R.id.tv_title);
        tv_right = mFinder.find(R.id.tv_right);
        swipe_refresh = mFinder.find(R.id.swipe_refresh);
        listView = mFinder.find(R.id.listView);
        fl_progressbar = mFinder.find(R.id.fl_progressbar);
        rl_error_container = mFinder.find(R.id.rl_error_container);
        iv_tips = mFinder.find(R.id.iv_tips);
        tv_tips = mFinder.find(R.id.tv_tips);
        tv_attention_tips = mFinder.find(R.id.tv_attention_tips);
        rl_error_container.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);
        iv_tips.setVisibility(View.GONE);
        // Start state: only the progress frame shows until a process callback picks the list, the
        // empty panel or the error path.
        fl_progressbar.setVisibility(View.VISIBLE);
        swipe_refresh.setVisibility(View.GONE);
        swipe_refresh.setRefreshing(false);
        tv_title.setText(R.string.the_blacklist);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head)
                .showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head)
                .resetViewBeforeLoading(true).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    private void setViewListener() {
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // The list's own header children are cleared, and pull-to-load-more is off, so the list
        // paginates nothing; the whole blacklist arrives in one call.
        listView.getHeaderView().removeAllViews();
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
    }


    private void process() {
        // Both callbacks hide the progress frame and stop the swipe spinner, so a refresh never
        // stays spinning whichever way the fetch ends.
        RongIM.getInstance().getRongIMClient().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(final String[] strings) {
                // The refresh listener and colours are set again here, as in onResume, so each
                // successful load re-applies them.
                swipe_refresh.setOnRefreshListener(BlackListFragmentActivity.this);
                swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
                swipe_refresh.setRefreshing(false);
                fl_progressbar.setVisibility(View.GONE);
                // A null array and an empty one both lead to the empty-state panel below.
                if (strings != null && strings.length > 0) {
                    swipe_refresh.setVisibility(View.VISIBLE);
                    rl_error_container.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.GONE);
                    tv_attention_tips.setVisibility(View.GONE);
                    iv_tips.setVisibility(View.GONE);
                    // A new adapter is built on each load over the returned ids, so a reload after
                    // removal replaces the rows instead of editing them.
                    listView.setAdapter(new CommonAdapter<String>(getApplicationContext(), Arrays.asList(strings), R.layout.black_list__item_intro) {

                        @Override
                        public void convert(ViewHolder helper, final String item) {
                            // Each item is a user id string; name and portrait come from the
                            // RongCloudEvent lookup, with the id itself shown as the name when the
                            // lookup returns null.
                            UserInfo userInfo = RongCloudEvent.getInstance().getUserInfo(item);
                            final CircleImageView circleImageView = (CircleImageView) helper.getView(R.id.personal_portrait);
                            circleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(BlackListFragmentActivity.this, PartnerDetailActivity.class);
                                    // The blacklisted id is passed under "user_id" so the profile
                                    // screen can load that user.
                                    intent.putExtra("user_id", item);
                                    startActivity(intent);
                                }
                            });
                            // A user not cached yet comes back null while it is fetched; the id stands in until the next load.
                            ImageLoader.getInstance().displayImage(userInfo == null || userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString(), circleImageView, options, new SimpleImageLoadingListener());
                            helper.setText(R.id.personal_name, userInfo == null ? item : userInfo.getName());
                            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping a row opens a confirmation dialog; only its confirm
                                    // listener removes the user, and it first dismisses the shared
                                    // dialog if one is held.
                                    CustomShareBoard.showBlackListDialog(BlackListFragmentActivity.this, item, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (CustomShareBoard.getDlg() != null) {
                                                CustomShareBoard.getDlg().dismiss();
                                            }
                                            // Success reloads the list through onRefresh(TOP),
                                            // which also plays the slide-up animation; failure
                                            // only shows a toast and leaves the rows as they were.
                                            RongIM.getInstance().getRongIMClient().removeFromBlacklist(item, new RongIMClient.OperationCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    onRefresh(SwipyRefreshLayoutDirection.TOP);
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                    ToastUtils.showToast(getApplicationContext(), "取消黑名单失败");

                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    // Empty state: the error container shows the "no blacklist" text, the
                    // attention tip and the no-attention icon, and the swipe layout stays hidden.
                    rl_error_container.setVisibility(View.VISIBLE);
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText("没有黑名单");
                    swipe_refresh.setVisibility(View.GONE);
                    tv_attention_tips.setVisibility(View.VISIBLE);
                    iv_tips.setVisibility(View.VISIBLE);
                    iv_tips.setImageResource(R.drawable.icon_no_attention_project);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure the list, tips and spinner are all hidden, so only the toast below
                // tells the user what happened.
                fl_progressbar.setVisibility(View.GONE);
                tv_attention_tips.setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.GONE);
                swipe_refresh.setRefreshing(false);
                tv_tips.setVisibility(View.GONE);
                iv_tips.setVisibility(View.GONE);
                // The toast depends on connectivity: when connected, a type 2 "request failed, try
                // later" toast; when offline, a type 1 toast built from the network-unavailable
                // strings through the application context.
                if (NetUtils.isConnect(getApplicationContext()))
                    ToastCustom.makeText(getApplicationContext(), 2, null, "请求失败,请稍后在尝试").show();
                else
                    ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Sets the static flag, which is shared by every ExpertXListView instance, and never
        // clears it here; with pull-load disabled this path is not driven by this screen's list.
        if (!ExpertXListView.sDirectLoading)
            ExpertXListView.sDirectLoading = true;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a pull from the top reloads; any other direction is ignored. The slide-up animation
        // is attached to the list just before the new fetch starts.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up_from_bottom);
            listView.setAnimation(animation);
            process();
        }
    }


}
