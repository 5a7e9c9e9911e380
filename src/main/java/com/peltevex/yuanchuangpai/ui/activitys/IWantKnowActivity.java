/*
 * Shows a paged list of the people a given user follows, fetched from the server with a signed
 * POST. The user id comes from the "user_id" extra, or the logged-in user when that is empty.
 * initContentView builds the views and requests page 1, and onResume resets to page 1 and requests
 * again. The shared pageIdx drives paging: a pull from the top resets it to 1, a pull from the
 * bottom increments it, and a failed response rolls it back. Page 1 replaces the list and switches
 * between progress, list and empty-state views, while later pages append; tapping a row opens that
 * user's partner detail screen.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.FollowBean;
import com.peltevex.yuanchuangpai.beans.FollowBeanList;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.adapters.FoLLowAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class IWantKnowActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {
	
	private ListView mList;
	private FoLLowAdapter mAdapter;
	/**
	 * Backing list for the adapter: reassigned from the response on page 1, appended to on later
	 * pages.
	 */
	private ArrayList<FollowBean> mFellowList = new ArrayList<FollowBean>();
	private FrameLayout fl_progressbar;
	private RelativeLayout title_left_layout;
	RelativeLayout question_no_result;
	SwipyRefreshLayout swipe_refresh;
	private TextView tv_tips;
	private TextView tv_attention_tips;

	private long currentTime;
	private LoadControler mLoadControler;
	/**
	 * Whose follows are listed; it is also compared with MyApplication.userId to choose
	 * first-person or third-person texts.
	 */
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.msg_know_list_tab);
		user_id = getIntent().getStringExtra("user_id");
		if(TextUtils.isEmpty(user_id)){
			user_id = MyApplication.userId;
		}

		initView();
		requestData();
	}

	private void initView() {
		findViewById(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	   mList = (ListView) findViewById(R.id.follow_list);
	   fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
	   // The progress frame stays visible, and the swipe list hidden (see below), until a response
	   // arrives.
	   fl_progressbar.setVisibility(View.VISIBLE);
       swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
       title_left_layout = (RelativeLayout) findViewById(R.id.title_left_layout);
       title_left_layout.setVisibility(View.VISIBLE);
       question_no_result = (RelativeLayout) findViewById(R.id.question_no_result);
       tv_tips = (TextView) findViewById(R.id.tv_tips);
       tv_attention_tips = (TextView) findViewById(R.id.tv_attention_tips);

		mAdapter = new FoLLowAdapter(mFellowList, IWantKnowActivity.this, 2, user_id);

		mList.setAdapter(mAdapter);
		currentTime = System.currentTimeMillis();
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions include header rows, so the header count is subtracted; the bounds
				// check ignores taps on headers or footers.
				int index = position - mList.getHeaderViewsCount();
				if (index >= 0 && index < mFellowList.size()) {
					// 跳转用户详情
					FollowBean bean = mFellowList.get(index);
					Intent intent = new Intent(IWantKnowActivity.this,
							PartnerDetailActivity.class);
					intent.putExtra("user_id", bean.getId());
					startActivity(intent);
				}
			}
		});
		mList.setAdapter(mAdapter);
		mList.setDrawingCacheEnabled(false);
		title_left_layout.setOnClickListener(this);
		// Shown again only when page 1 returns data, whether that data is non-empty or null.
		swipe_refresh.setVisibility(View.GONE);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		swipe_refresh.setOnRefreshListener(this);
	}

	// 发出网络请求，获取数据
	private void requestData() {
		String url = "https://service.app.example/user/user_follow_list";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", "2");
		params.put("login_code", MyApplication.login_code + "");
		params.put("user_id", user_id + "");
		params.put("channel", ActivityUtils.getChannel(this) + ""); // 网络请求字段
		params.put("version", ActivityUtils.getAppVersionCode(this) + ""); // 网络请求字段
		params.put("follow_type", "2");
		params.put("page", pageIdx+ "");
		// The signed text repeats the parameter values in the same order as the map, which is why
		// a LinkedHashMap is used, with Constant.SECRET_KEY appended after the page.
		final String signStr1 = "platform=2" + "&login_code="
				+ MyApplication.login_code + "&user_id=" + user_id
				+ "&channel=" + ActivityUtils.getChannel(this) + "&version="
				+ ActivityUtils.getAppVersionCode(this);
		final String signStr = signStr1 + "&follow_type=" + "2" + "&page="
				+ pageIdx + Constant.SECRET_KEY;

		// The 32-character lowercase hex digest is cut to indices 4 through 23, a 20-character
		// sign.
		String sign = MD5.getDigesttoLowerCase(signStr).substring(4, 24);
		
		params.put("sign", sign);
		// The response arrives asynchronously in requestListener, which reads pageIdx, so pageIdx
		// must not change before the reply.
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, 0);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			Log.d("YYY", "page...>" + pageIdx);
			FollowBeanList letter_list = JSON.parseObject(response,
					FollowBeanList.class);
			// Unparseable body: stop the indicators, show an error toast and step the page back,
			// so the next bottom pull asks for the same page again (page 3 fails → 2, next pull →
			// 3).
			if (letter_list == null) {
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setRefreshing(false);
				ToastCustom.makeText(IWantKnowActivity.this,
						2, null, "加载数据错误").show();
				if (pageIdx > 1) {
					pageIdx--;
				}
			} else {
				// A status other than "1" rolls back the same way, but shows no toast.
				if(!"1".equals(letter_list.getStatus())){
					fl_progressbar.setVisibility(View.GONE);
					swipe_refresh.setRefreshing(false);
					if (pageIdx > 1) {
						pageIdx--;
					}
					return ;
				}
				// Page 1 has three cases: non-empty data shows the list, null data becomes an
				// empty list with an error toast, and empty data shows the no-result panel.
				if (pageIdx == 1) {
					mFellowList = letter_list.getData();
					if(mFellowList != null && mFellowList.size() > 0){
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);
						mAdapter.setFollowBeanList(mFellowList);
					}else if(mFellowList == null){
						mFellowList = new ArrayList<FollowBean>();
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);
						ToastCustom.makeText(IWantKnowActivity.this,
								2, null, "加载数据错误").show();
					}else if(mFellowList.size() == 0){
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.GONE);
						question_no_result.setVisibility(View.VISIBLE);
						// Same advice line either way; only the first line changes between the
						// current user and someone else.
						if (user_id.equals(MyApplication.userId)) {
							tv_tips.setText("还没有关注过任何人");
							tv_attention_tips.setText("创业的人才都在这里，不想去看看他们吗");
						} else {
							tv_tips.setText("TA还没有关注过任何人");
							tv_attention_tips.setText("创业的人才都在这里，不想去看看他们吗");
						}
					}
					swipe_refresh.setRefreshing(false);
				} else {
					// Later pages append; null data adds nothing, but the adapter is still
					// refreshed.
					ArrayList<FollowBean> morelist = letter_list.getData();
					if (morelist != null) {
						mFellowList.addAll(morelist);
					}
					mAdapter.setFollowBeanList(mFellowList);
					swipe_refresh.setRefreshing(false);
				}
			}
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Network failure: same cleanup, toast and page rollback as an unparseable body.
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setRefreshing(false);
			ToastCustom.makeText(IWantKnowActivity.this, 2,
					null, "加载数据错误").show();
			if (pageIdx > 1) {
				pageIdx--;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen, for example back from a detail page, reloads from page 1.
		pageIdx = 1;
		requestData();
	}
	
	/**
	 * One-based page number shared by onRefresh, requestData and the listener.
	 */
	int pageIdx = 1;

	@Override
	protected void initTitle() {
		if (user_id.equals(MyApplication.userId)) {
			mTitleTextView.setText("我的关注");
		} else {
			mTitleTextView.setText("Ta的关注");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Passes no "user_id" extra, so the screen falls back to the logged-in user's follows.
	 */
	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context, IWantKnowActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		swipe_refresh.setRefreshing(true);
		// Top pull animates the list and reloads page 1; bottom pull asks for the next page, and a
		// failure undoes the increment.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mList.setAnimation(animation);
			pageIdx = 1;
			requestData();
		} else {
			pageIdx = pageIdx + 1;
			requestData();
		}

		Log.d("TTT",
				"Refresh triggered at "
						+ (direction == SwipyRefreshLayoutDirection.TOP ? "top"
								: "bottom"));
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}


}
