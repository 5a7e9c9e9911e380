/*
 * Runs the home feed screen: it builds the list adapter, toggles the loading and error views, and
 * sends three Volley POST requests on one queue. These fetch the unread-notice count, the topic
 * labels and the feed itself. Feed replies pass through requestData, which drops replies made
 * outdated by a newer cursor, and then through handResponse, which replaces or appends items and
 * caches the first page in DbManager. loading drives pull-to-refresh (TOP) and load-more (BOTTOM)
 * by resetting or advancing last_id. onActivityResult patches listed items in place from result
 * codes sent back by other screens. init must run before any request or loading call, because it
 * creates ventureInfoList and the adapter that every listener uses.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseNotifyResult;
import com.peltevex.yuanchuangpai.beans.response.LabelInfoModel;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.beans.response.VentureModel;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.operate.DbManager;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.NotifyNewMsgFragment;
import com.peltevex.yuanchuangpai.utils.LocationUtils;
import com.peltevex.yuanchuangpai.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VenturePresenter {
    private IVentureView iVentureView;
    private VentureListAdapter ventureListAdapter;
    private Activity activity;
    private ArrayList<VentureInfo> ventureInfoList; //项目列表信息
    /**
     * Paging cursor. Empty means the next reply is a first page and replaces the list. Otherwise
     * it holds the id of the last item shown, set by loading(BOTTOM). A TOP refresh and result
     * UserReleaseActivity.RESULT_OK_USERRELEAS reset it to empty.
     */
    private String last_id = "";
    /**
     * One queue, created in the constructor, carries all three kinds of request, so their replies
     * can arrive in any order.
     */
    private RequestQueue newRequestQueue;
    /**
     * Overwritten by each successful feed reply, and forced to 1 in goReleaseFeedPage when the
     * stored "public_feed" flag is true; stays -1 until then.
     */
    private int publish_permission = -1; //用户发布权限,1表示可以发布
    private boolean tag;
    /**
     * Copied from each successful feed reply and handed straight to setLocationView.
     */
    private int complete_status; //用于判断用户是否填写了地点

    /**
     * Only the request queue is made here; the list, the adapter and the view setup wait for init.
     */
    public VenturePresenter(Activity activity, IVentureView iVentureView) {
        this.activity = activity;
        this.iVentureView = iVentureView;
        newRequestQueue = Volley.newRequestQueue(activity);
    }

    public void init() {
        ventureInfoList = new ArrayList<>();
        ventureListAdapter = new VentureListAdapter(activity, ventureInfoList);
        iVentureView.getListView().setAdapter(ventureListAdapter);
        // Resets the error layout that toShowError shows, so the screen starts with only the
        // progress bar and the refresh layout visible.
        iVentureView.getRLContainerLayout().setVisibility(View.GONE);
        iVentureView.getImageViewTipsView().setVisibility(View.GONE);
        iVentureView.getTipsView().setVisibility(View.GONE);
        iVentureView.getTipsAttentionView().setVisibility(View.GONE);
        iVentureView.getfl_progressbar().setVisibility(View.VISIBLE);
        iVentureView.getSwipyRefreshLayout().setVisibility(View.VISIBLE);
        //定位服务
        TimeUtils timeUtils = new TimeUtils(activity);
        // Location is started only when TimeUtils.getTimeLength returns true; the LocationUtils
        // object is not kept.
        if (timeUtils.getTimeLength(activity)) {
            new LocationUtils(activity);
        }
        // These three requests are independent and need no particular order, since each listener
        // updates its own view.
        requestNotifyCount();
        requestLabelData();
        requestData(SwipyRefreshLayoutDirection.TOP);
    }

    //获取未处理通知数
    public void requestNotifyCount() {
        // The body is the signed public parameter set. Status 1 passes the data to
        // setNotifyHeadView, any other status shows the server message as a toast, and network
        // errors are ignored, so the header keeps its previous state.
        MyRequest<BaseNotifyResult> requestHeader = new MyRequest<BaseNotifyResult>(Request.Method.POST, "https://api.example/notice/get_unreaded_count", Params.getpublicSignParams(activity), BaseNotifyResult.class, new Response.Listener<BaseNotifyResult>() {
            @Override
            public void onResponse(BaseNotifyResult response) {
                if (response.getStatus() == 1) {
                    iVentureView.setNotifyHeadView(response.getData());
                } else {
                    ToastCustom.makeText(MyApplication.context, 1, null, response.getMsg()).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        newRequestQueue.add(requestHeader);
    }

    //获取推荐标签
    public void requestLabelData() {
        // Only a status-1 reply with a non-empty label list reaches the view; empty lists, other
        // statuses and errors leave the labels untouched.
        MyRequest<LabelInfoModel> requestLabel = new MyRequest<LabelInfoModel>(Request.Method.POST, "https://api.example/feed/topic/find_list", Params.commonParams(activity), LabelInfoModel.class, new Response.Listener<LabelInfoModel>() {
            @Override
            public void onResponse(LabelInfoModel response) {
                if (response.getStatus() == 1) {
                    ArrayList<LabelInfoModel.LabelInfo> labelInfoList = response.getData();
                    if (labelInfoList != null && labelInfoList.size() > 0) {
                        iVentureView.setArrayListLabel(labelInfoList);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        newRequestQueue.add(requestLabel);
    }

    /**
     * 获取首页项目推荐或是推荐列表
     */
    private void requestData(final SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Snapshot of the cursor at send time, compared against the live field when the reply
        // arrives. Example: loading(BOTTOM) sets last_id to "a20" and sends; a TOP pull then
        // resets it to "" before the reply comes; the "a20" reply fails the check and is not
        // merged into the fresh first page.
        final String requestLastId = last_id;
        MyRequest<VentureModel> myRequest = new MyRequest<VentureModel>(Request.Method.POST, "https://api.example/feed/find_united_list", Params.getVentureParams(activity, last_id),
                VentureModel.class, new Response.Listener<VentureModel>() {
            @Override
            public void onResponse(VentureModel response) {
                // The spinners and the progress bar are cleared before the staleness check, so
                // even a dropped reply ends the loading state.
                if (iVentureView.getSwipyRefreshLayout() != null) {
                    iVentureView.getSwipyRefreshLayout().setRefreshing(false);
                }
                if (iVentureView.getListView() != null) {
                    iVentureView.getListView().stopLoadMore();
                }
                iVentureView.getfl_progressbar().setVisibility(View.GONE);
                // A reply whose cursor no longer matches the current one is outdated and skipped.
                if (!TextUtils.equals(requestLastId, last_id)) {
                    return;
                }
                //解析数据
                handResponse(response, swipyRefreshLayoutDirection);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (iVentureView.getSwipyRefreshLayout() != null) {
                    iVentureView.getSwipyRefreshLayout().setRefreshing(false);
                }
                if (iVentureView.getListView() != null) {
                    iVentureView.getListView().stopLoadMore();
                }
                iVentureView.getfl_progressbar().setVisibility(View.GONE);
                // With nothing on screen, the error toast depends on the error type, and then the
                // cached first page from DbManager is shown instead. Only when that cache is also
                // empty does toShowError replace the list with the full error layout.
                if (ventureInfoList.size() == 0) {
                    iVentureView.getTipsView().setVisibility(View.VISIBLE);
                    if (error instanceof ServerError) {
                        ToastCustom.makeText(MyApplication.context, 1, "数据请求异常", " 请重新刷新获取内容").show();
                    } else if (error instanceof ParseError) {
                        ToastCustom.makeText(MyApplication.context, 1, "服务器连接错误", "请重新刷新获取内容").show();
                    } else {
                        ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                    }
                    List<VentureInfo> ventureInfos = DbManager.getVenture(activity);
                    if (ventureInfos != null && ventureInfos.size() > 0) {
                        ventureInfoList.clear();
                        ventureInfoList.addAll(ventureInfos);
                        ventureListAdapter.notifyDataSetChanged();
                    } else {
                        toShowError();
                    }
                } else {
                    // When items are already listed they stay in place; every error type here
                    // shows the same network toast.
                    iVentureView.getTipsView().setVisibility(View.GONE);
                    if (error instanceof ServerError) {
                        ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                    } else if (error instanceof ParseError) {
                        ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                    } else {
                        ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                    }
                }
            }
        });
        newRequestQueue.add(myRequest);
    }

    /**
     * Hides the whole refresh layout and shows the error container with a fixed network message, a
     * picture and a hint; init is what sets these views back.
     */
    private void toShowError() {
        iVentureView.getSwipyRefreshLayout().setVisibility(View.GONE);
        iVentureView.getRLContainerLayout().setVisibility(View.VISIBLE);
        iVentureView.getTipsView().setVisibility(View.VISIBLE);
        iVentureView.getTipsView().setText("网络出了点问题");
        iVentureView.getImageViewTipsView().setVisibility(View.VISIBLE);
        iVentureView.getTipsAttentionView().setVisibility(View.VISIBLE);
    }

    /**
     * 获取到网络解析的数据后处理
     * 创业页数据只缓存第一页
     * @param swipyRefreshLayoutDirection
     */
    protected void handResponse(VentureModel response, SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a non-null reply with status 1 changes the list or the cache.
        if (response != null) {
            if (response.getStatus() == 1) {
                // An empty cursor marks a first page, so the old items are discarded before the
                // new ones go in.
                if (TextUtils.isEmpty(last_id)) {
                    ventureInfoList.clear();
                }
                iVentureView.getTipsView().setVisibility(View.GONE);

                // The permission is also persisted as "public_feed", where goReleaseFeedPage reads
                // it even after a restart of this presenter.
                publish_permission = response.getPublish_permission();
                if (publish_permission == 1) {
                    SharePersistentUtils.saveBoolean(activity, "public_feed", true);
                } else {
                    SharePersistentUtils.saveBoolean(activity, "public_feed", false);
                }

                complete_status = response.getComplete_status();
                iVentureView.setLocationView(complete_status);

                ArrayList<VentureInfo> datas = response.getData();

                // The list is empty here after a first-page clear, or when nothing has loaded yet,
                // so only such replies are cached. Each item gets the current time as its insert
                // time.
                if (ventureInfoList.size() == 0) {
                    for (VentureInfo ventureInfo : datas) {
                        ventureInfo.setInsertTime(new Date().getTime());
                    }
                    List<VentureInfo> vInfoLists = DbManager.getVenture(activity);
                    // The cache is rewritten when it is empty or its first item is more than
                    // 86,400,000 ms (1*24*60*60*1000, one day) old. Example: cached at T, a reply
                    // at T+90,000,000 compares T < T+3,600,000, which is true, so the cache is
                    // replaced; at T+1,000,000 the check is false and the old cache stays.
                    if (vInfoLists == null || vInfoLists.size() == 0 || (vInfoLists != null && vInfoLists.size() > 0 && vInfoLists.get(0).getInsertTime()<new Date().getTime()-(1*24*60*60*1000))) {
                        DbManager.deleteVenture(activity);
                        DbManager.insertVenture(activity, datas);
                    }
                }
                // This relies on VentureInfo.equals. If every item in the reply is already listed,
                // the whole reply is dropped. If any item is new, the whole reply is appended,
                // including the items already present. An empty reply adds nothing, because
                // containsAll of an empty list is true. The adapter is notified whenever items are
                // added.
                if (!ventureInfoList.containsAll(datas)) {
                    ventureInfoList.addAll(datas);
                    ventureListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ventureInfoList.size();
        }

    }


    /**
     * 去发布项目页面
     */
    public void goReleaseFeedPage(String topic_id, String topicName) {
        // The in-memory value is logged before the stored flag can override it.
        Log.i("TTT", "TTT publish_permission " + publish_permission);
        // A stored true flag wins over the in-memory value, but a stored false flag never lowers
        // it. Without any reply or stored flag, the value stays -1 and the toast is shown.
        if (SharePersistentUtils.getBoolean(activity, "public_feed")) {
            publish_permission = 1;
        }
        if (publish_permission == 1) {
            Intent mIntent = new Intent(activity, UserReleaseActivity.class);
            mIntent.putExtra("topic_id", topic_id);
            mIntent.putExtra("topicName", topicName);
            // Request code 3; when the publish screen returns RESULT_OK_USERRELEAS,
            // onActivityResult reloads the first page.
            activity.startActivityForResult(mIntent, 3);
            activity.overridePendingTransition(R.anim.view_form_bottom, R.anim.scale_big_in);
        } else {
            ToastCustom.makeText(activity, 2, "提醒", "你还没有发布项目,没有权限发布").show();
        }
    }

    /**
     * 去发布项目页面并关闭当前页面
     */
    public void goReleaseFeedPage2(String topic_id, String topicName) {
        // Unlike goReleaseFeedPage, this checks no permission and also finishes the current
        // activity right after starting the publish screen.
        Intent mIntent = new Intent(activity, UserReleaseActivity.class);
        mIntent.putExtra("topic_id", topic_id);
        mIntent.putExtra("topicName", topicName);
        activity.startActivityForResult(mIntent, 3);
        activity.overridePendingTransition(R.anim.view_form_bottom, R.anim.scale_big_in);
        activity.finish();
    }

    /**
     * 作用：点击fragment按钮滑动到顶部
     */
    public void scrollToTop() {
        iVentureView.getListView().setSelection(0);
    }

    /**
     * 顶部及底部刷新数据
     *
     * @param swipyRefreshLayoutDirection
     */
    public void loading(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // TOP shows the spinner itself, because requestData never turns it on, and every reply or
        // error turns it off.
        switch (swipyRefreshLayoutDirection) {
            case TOP:
                iVentureView.getSwipyRefreshLayout().setRefreshing(true);
                // Clearing the cursor makes requestData ask for a first page and makes
                // handResponse replace the list.
                last_id = "";
                requestData(SwipyRefreshLayoutDirection.TOP);

                //定位服务
                TimeUtils timeUtils = new TimeUtils(activity);
                if (timeUtils.getTimeLength(activity)) {
                    new LocationUtils(activity);
                }
                break;
            case BOTTOM:
                // The cursor becomes the id of the last listed item; for 20 items, the id of item
                // 20 is sent and the reply is appended. With an empty list the cursor keeps its
                // old value, which after init or TOP is "", so the request acts as a first page.
                if (ventureInfoList.size() > 0) {
                    last_id = ventureInfoList.get(ventureInfoList.size() - 1).getId();
                }
                requestData(SwipyRefreshLayoutDirection.BOTTOM);
                break;
        }
    }

    /**
     * 更新项目関注和項目点赞数和類型
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //友盟SSO授权回调
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Umeng gets the result first, whatever the result code, so share-login callbacks complete
        // before the switch below.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


        // The switch is on resultCode, not requestCode, so any returning activity that sets one of
        // these codes triggers the matching update.
        switch (resultCode) {
            case FeedDetailPresenter.RESULT_OK_ATTION:
                if (data != null) {
                    String project_id = (String) data.getSerializableExtra("project_id");
                    String attentionType = (String) data.getSerializableExtra("attentionType");
                    if (!TextUtils.isEmpty(project_id)) {
                        if (ventureInfoList.size() > 0) {
                            // The loop does not stop at the first hit: every item with the same
                            // project id gets the new follow state, and the adapter is notified
                            // once per match.
                            for (VentureInfo ventureInfo : ventureInfoList) {
                                String id = ventureInfo.getProject_id();
                                if (TextUtils.equals(id, project_id)) {
                                    ventureInfo.getProject_info().setIs_follow(attentionType);
                                    ventureListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;
            case UserReleaseActivity.RESULT_OK_USERRELEAS:  //去发布页面返回刷新页面
                last_id = "";
                requestData(SwipyRefreshLayoutDirection.TOP);
                break;
            case FeedDetailPresenter.RESULT_OK_PRAISE:
                if (data != null) {
                    String feed_id = (String) data.getSerializableExtra("feed_id");
                    // The like count arrives as an Integer extra but is stored on the item as a
                    // String.
                    int praiseCount = (Integer) data.getSerializableExtra("praiseCount");
                    String praiseType = (String) data.getSerializableExtra("praiseType");
                    if (!TextUtils.isEmpty(feed_id)) {
                        if (ventureInfoList.size() > 0) {
                            for (VentureInfo ventureInfo : ventureInfoList) {
                                // This case matches by feed id, whereas RESULT_OK_ATTION matches by project id.
                                String id = ventureInfo.getId();
                                if (TextUtils.equals(id, feed_id)) {
                                    ventureInfo.setHas_liked(praiseType);
                                    ventureInfo.setLike_count(String.valueOf(praiseCount));
                                    ventureListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;
            case NotifyNewMsgFragment.ResultCode_n:                  //消息已经被阅读
                // After messages are read, the warning header returned by getmsgWarn is taken off
                // the list, if both the header and the list exist.
                View headview = iVentureView.getmsgWarn();
                if (headview != null) {
                    ExpertXListView listView = iVentureView.getListView();
                    if (listView != null) {
                        listView.removeHeaderView(headview);
                    }
                }
                break;
        }
    }
}
