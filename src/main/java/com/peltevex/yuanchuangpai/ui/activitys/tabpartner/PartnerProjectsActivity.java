/*
 * Shows a pull-to-refresh list of projects owned by the user whose id comes in the launching
 * intent's "user_id" extra. onCreate finds the views and wires the back button and refresh
 * listener. It then builds the base query URL and starts the first load with the full-screen
 * progress overlay showing. Each swipe calls requestData: a top swipe reloads from the base URL
 * and replaces the list, and a bottom swipe appends the last row's update time to fetch more rows.
 * Every response hides both spinners, then either fills the shared project_list behind the adapter
 * or reports the outcome, as tip text when the list is empty and as a toast otherwise.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectModle;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectNormalNewAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PartnerProjectsActivity extends Activity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private ViewFinder finder;
    private TextView tv_back,tv_tips;
    private ListView listView;
    private SwipyRefreshLayout swipe_refresh;
    private FrameLayout fl_progressbar;
    /**
     * Backing list created in process and handed to the adapter; it is changed in place, so
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<ProjectInfor> project_list;
    private ProjectNormalNewAdapter adapter;

    /**
     * Base query built once in process; it ends with "updateTime=" so a paging cursor can be
     * appended directly to it.
     */
    private String url;
    /**
     * URL of the latest request, recomputed at the start of each requestData call.
     */
    private String murl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_projects);
        MyApplication.activitys.add(this);
        finder = new ViewFinder(this);
        initViews();
        setViewsListener();
        // Must run after initViews, because process uses swipe_refresh, listView and
        // fl_progressbar, which initViews looks up.
        process();
    }

    private void initViews() {
        tv_back=(TextView) finder.find(R.id.tv_back);
        listView=(ListView) finder.find(R.id.listView);
        swipe_refresh=(SwipyRefreshLayout) finder.find(R.id.swipe_refresh);
        fl_progressbar=(FrameLayout) finder.find(R.id.fl_progressbar);
        tv_tips=(TextView) finder.find(R.id.tv_tips);
    }

    private void setViewsListener() {
        tv_back.setOnClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
    }

    private void process() {
        // If the extra is absent this is null, and string concatenation puts the literal text
        // "null" into the ownerId parameter.
        String urser_id=getIntent().getStringExtra("user_id");
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow, R.color.refresh_green);
        project_list=new ArrayList<ProjectInfor>();
        adapter=new ProjectNormalNewAdapter(project_list,this);
        listView.setAdapter(adapter);
        // Channel, version code, login code and owner id go into the query, and updateTime is left
        // empty so the first load asks for the first page.
        url="https://service.partner-app.example/project/list?channel="+ ActivityUtils.getChannel(this)+"&version="+ ActivityUtils.getAppVersionCode(this)
                +"&login_code="+MyApplication.login_code+"&ownerId="+urser_id+"&updateTime=";
        fl_progressbar.setVisibility(View.VISIBLE);
        requestData(true);
    }


    /**
     * upORdown true means reload from the base URL and replace the list. False means request rows
     * after the last loaded one and append them.
     */
    private void requestData(boolean upORdown) {
        //获取listview中数据
        if(upORdown){
            murl=url;
        }else{
            // A load-more on an empty list, or one whose last row has no update time, falls back
            // to the base URL.
            int count=project_list.size();
            if(count>0){
                ProjectInfor project=project_list.get(count-1);
                if (project != null && !TextUtils.isEmpty(project.getUpdate_time())) {
                    String time="";
                    try {
                        // The trimmed time is URL-encoded as UTF-8 before it is appended, so a
                        // space becomes "+" and a colon becomes "%3A".
                        time=URLEncoder.encode(project.getUpdate_time().trim(),"UTF-8");
                        murl=url+time;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else{
                    murl=url;
                }
            }else{
                murl=url;
            }
        }
        RequestManager.getInstance().get(murl,
                new RequestManager.RequestListener() {
                    @Override
                    public void onSuccess(String response, String url, int actionId) {
                        // Both the initial overlay and the swipe indicator are cleared before
                        // parsing, so they stop on every response, including rejected or malformed
                        // ones.
                        fl_progressbar.setVisibility(View.GONE);
                        swipe_refresh.setRefreshing(false);
                        // fastjson maps the body onto ProjectModle; a null result goes to the
                        // "abnormal data" branch at the end.
                        ProjectModle model = JSONObject.parseObject(response,
                                ProjectModle.class);
                        if (model != null) {
                            // Status 1 is treated as success; any other status shows the server's
                            // msg text instead.
                            if (model.getStatus() == 1) {
                                ArrayList<ProjectInfor> projects = model.getData();
                                // A missing data array is handled like an empty one: tip text when
                                // nothing is shown yet, a "no more content" toast otherwise.
                                if(projects!=null){
                                    tv_tips.setVisibility(View.GONE);
                                    if(projects.size()>0){
                                        // The list is cleared only after new rows have arrived, so
                                        // a top refresh that returns nothing keeps the old rows on
                                        // screen.
                                        if(upORdown){
                                            project_list.clear();
                                            adapter.notifyDataSetChanged();
                                        }
                                        project_list.addAll(projects);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty page means "nothing loaded" when the list is
                                        // empty and "no more content" when rows are already shown.
                                        int count=project_list.size();
                                        if(count==0){
                                            tv_tips.setVisibility(View.VISIBLE);
                                            tv_tips.setText("没有请求数据,请下拉或是上拉刷新或是请稍后在试");
                                        }else{
                                            ToastCustom.makeText(
                                                    getApplicationContext(),
                                                    2, null,
                                                    "没有更多内容了").show();
                                        }
                                    }
                                } else {
                                    int count=project_list.size();
                                    if(count==0){
                                        tv_tips.setVisibility(View.VISIBLE);
                                        tv_tips.setText("没有请求数据,请下拉或是上拉刷新或是请稍后在试");
                                    }else{
                                        ToastCustom.makeText(
                                                getApplicationContext(),
                                                2, null,
                                                "没有更多内容了").show();
                                    }
                                }
                            } else {
                                // The "" + prefix turns a null msg into the text "null" rather
                                // than passing null to the views.
                                int count=project_list.size();
                                if(count==0){
                                    tv_tips.setVisibility(View.VISIBLE);
                                    tv_tips.setText(""+model.getMsg());
                                }else{
                                    ToastCustom.makeText(
                                            getApplicationContext(),
                                            2, null,
                                            "" + model.getMsg())
                                            .show();
                                }

                            }
                        } else {
                            int count=project_list.size();
                            if(count==0){
                                tv_tips.setVisibility(View.VISIBLE);
                                tv_tips.setText("返回数据异常,请下拉或是上拉刷新或是请稍后在试");
                            }else{
                                ToastCustom.makeText(
                                        getApplicationContext(),
                                        2, null,
                                        "返回数据异常，请下拉或是上拉刷新或是请稍后在试").show();
                            }
                        }
                    }


                    @Override
                    public void onRequest() {
                    }


                    @Override
                    public void onError(String errorMsg, String url, int actionId) {
                        fl_progressbar.setVisibility(View.GONE);
                        swipe_refresh.setRefreshing(false);
                        // Network or server failures follow the same rule as the other branches:
                        // tip text for an empty list, a toast otherwise.
                        int count = project_list.size();
                        if (count == 0) {
                            tv_tips.setVisibility(View.VISIBLE);
                            tv_tips.setText("服务器异常,请下拉或是上拉刷新或是请稍后在试");
                        } else {
                            ToastCustom.makeText(getApplicationContext(),
                                    2, null, "服务器异常").show();
                        }
                    }
                }, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                // The back button and the system back key use the same exit transition.
                overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired: MobclickAgent.onResume here and
        // MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The indicator is forced on for both directions; the success and error callbacks turn it
        // off again.
        swipe_refresh.setRefreshing(true);
        if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新
            // The slide-in animation is set only for a top refresh, not for load-more.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            listView.setAnimation(animation);
            requestData(true);
        } else {//加载更多
            requestData(false);
        }
    }
}
