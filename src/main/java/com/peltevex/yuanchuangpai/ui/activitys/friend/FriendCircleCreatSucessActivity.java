/*
 * Shows the members of a newly created group. The list is seeded from the
 * CreateGroupResult.CreatGroup passed in the intent under "bean", with "projectId" passed
 * alongside it. Pulling up loads further pages from the chat_list endpoint through Volley.
 * initView builds a PartnerSucessAdapter over the group's user_list. requestNextPage appends each
 * fetched page to that same list and hands it back to the adapter, with pagecount holding the next
 * page to ask for. A top pull only resets pagecount and re-shows the current list. The request
 * queue belongs to this activity and is stopped in onDestroy.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.CreatGroupBean;
import com.peltevex.yuanchuangpai.beans.CreateGroupResult;
import com.peltevex.yuanchuangpai.beans.MemberBean;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerSucessAdapter;

import java.util.ArrayList;

/**
 * 创建成功的页面
 */
public class FriendCircleCreatSucessActivity extends FragmentActivity implements SwipyRefreshLayout.OnRefreshListener,ExpertXListView.IXListViewListener,View.OnClickListener{
    private ExpertXListView mListView;
    private RequestQueue newRequestQueue;
    private RelativeLayout title_left_layout;
    private ImageButton title_left_image_btn;
    private FrameLayout fl_progressbar;
    private SwipyRefreshLayout swipe_refresh;
    /**
     * Group handed in by the caller; when it is null, initView never creates an adapter.
     */
    private CreateGroupResult.CreatGroup groupBean;
    /**
     * Shared by the adapter and by requestNextPage, which appends each fetched page to it in
     * place.
     */
    private ArrayList<CreatGroupBean> user_list;
    /**
     * Same reference as user_list, so its size grows as pages are appended.
     */
    private ArrayList<CreatGroupBean> indexPageData;
    /**
     * pagecount is the next page number to request and starts at 2, the page after the list the
     * intent supplies. limit is the page size: a list shorter than 20 ends paging.
     */
    private PartnerSucessAdapter adapter;int pagecount = 2;int limit = 20;
    private String projectId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_sucess);
        // Created per activity and stopped in onDestroy, so its dispatchers do not outlive the
        // screen.
        newRequestQueue= Volley.newRequestQueue(this);
        // Read with getSerializableExtra; a missing extra gives null, replacing the "" default.
        projectId = (String) getIntent().getSerializableExtra("projectId");
         groupBean =  (CreateGroupResult.CreatGroup)getIntent().getSerializableExtra("bean");

        // initView must come first, because viewClick uses the title-bar fields it assigns.
        initView();
        viewClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newRequestQueue.stop();
    }

    private void viewClick() {
        title_left_layout.setOnClickListener(this);
        title_left_image_btn.setOnClickListener(this);

    }

    private void initView() {
        View view_title = findViewById(R.id.sucess_title);
        title_left_layout = (RelativeLayout) view_title.findViewById(R.id.title_left_layout);
        title_left_image_btn = (ImageButton) view_title.findViewById(R.id.title_left_image_btn);
        TextView title_text = (TextView) view_title.findViewById(R.id.title_text);
        title_text.setText("创友圈开启成功");

        fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.project_swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        // The list's own pull-down header is removed, since pull-down refresh is disabled and
        // handled by swipe_refresh instead.
        mListView.removeHeaderView(mListView.getHeaderView());
        fl_progressbar.setVisibility(View.GONE);
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        View headview = View.inflate(this, R.layout.creat_sucess_headview, null);
        if (groupBean!=null) {
            user_list = groupBean.getUser_list();
            indexPageData = user_list;
            if (user_list!=null&&user_list.size()>0) {
                adapter = new PartnerSucessAdapter(user_list, projectId,groupBean.getGroup_id(),this);
                mListView.setAdapter(adapter);
                //判断需要加载的总数
                if (user_list.size()<limit) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("");
                }
                mListView.addHeaderView(headview);

            }else if (user_list!=null&&user_list.size()==0){
                adapter = new PartnerSucessAdapter(user_list, projectId,groupBean.getGroup_id(),this);
                mListView.setAdapter(adapter);
                mListView.addHeaderView(headview);
            }
        }
    }
    /**
     * Left empty; refreshing is handled by the direction overload below.
     */
    @Override
    public void onRefresh() {

    }
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top acts; other directions leave everything unchanged.
        if (direction == SwipyRefreshLayoutDirection.TOP) {// 判断是否由上往下刷的
            Animation animBackView = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            //刷新页面
            pagecount = 2;
            swipe_refresh.setVisibility(View.VISIBLE);
            swipe_refresh.setRefreshing(false);
            if (indexPageData!=null&&indexPageData.size()>0) {
                swipe_refresh.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
                adapter.setParList(user_list);
                //判断需要加载的总数
                if (indexPageData.size()<limit) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("");
                }

            }else{
                swipe_refresh.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
            case R.id.title_left_image_btn:
                FriendCircleCreatSucessActivity.this.finish();
                break;
        }
    }


    @Override
    public void onLoadMore() {
        // Keeps the request from ever asking for a page below 2.
        if (pagecount<2) {
            pagecount = 2;
        }
        requestNextPage();
    }

    private void requestNextPage() {
        //访问网络
        MyRequest<MemberBean> requestHeader = new MyRequest<MemberBean>(
                Request.Method.POST, "https://service.app.example/group/chat_list",
                Params.getMemberList(this,pagecount), MemberBean.class, new Response.Listener<MemberBean>() {
            @Override
            public void onResponse(MemberBean result) {
                if (result.getStatus()==1) {
                    ArrayList<CreatGroupBean> list = result.getData();
                    if (list!=null&&list.size()>0) {
                        // Example: a page of 20 items moves pagecount from 2 to 3 and keeps
                        // loading open. A page of 7 hides the footer and leaves pagecount at 2.
                        if (list.size()<limit) {
                            mListView.stopLoadMore();
                            mListView.hintFooterStr("");
                        }else{
                            pagecount++;
                        }
                        // The adapter gets the same list object back after it has grown.
                        user_list.addAll(list);
                        adapter.setParList(user_list);
                    }else if (list!=null&&list.size()==0){
                        ToastCustom.makeText(MyApplication.context, 2, null,"没有更多了").show();
                        mListView.stopLoadMore();
                        mListView.hintFooterStr("");

                    }else{
                        ToastCustom.makeText(MyApplication.context, 1, null, "数据解析异常").show();
                        //停止加载更多
                        mListView.stopLoadMore();
                    }
                }else{
                    ToastCustom.makeText(MyApplication.context, 1, null, "数据解析异常").show();
                    //停止加载更多
                    mListView.stopLoadMore();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error, the swipe spinner is reset, a server-error toast
                // is shown and loading stops; pagecount is unchanged.
                swipe_refresh.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
                ToastCustom.makeText(MyApplication.context, 1, null,"服务器异常，请稍后重试").show();
                mListView.stopLoadMore();

            }

        });

        // 将请求加入队列中
        newRequestQueue.add(requestHeader);
    }
}
