/*
 * Shows a paged list of the projects the user follows, fetched by POST from the attention-list
 * endpoint. initContentView wires the views and adapter, then calls loadData for page 1.
 * requestListener handles each reply: page 1 replaces the rows, later pages are appended, and
 * pageIdx is stepped back when a later page is empty or fails. onRefresh sets pageIdx before
 * calling loadData, so pageIdx is the state shared between the pull gesture and the reply handler.
 * When offline, an empty-state panel is shown, and tapping it retries the load.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.NetworkProxy;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.MyHideProjectBean;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectDetailInfo;
import com.peltevex.yuanchuangpai.ui.adapters.MyHideProjectListAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyHideActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

	private String TAG = "QueryListActivity";
	private ListView mList;
	private MyHideProjectListAdapter mAdapter;
	private Handler handler;

	SwipyRefreshLayout swipe_refresh;
	/**
	 * 1-based page number sent as the page parameter. It is raised before a bottom pull and
	 * lowered again when that page yields nothing, so the next pull asks for the same page.
	 */
	int pageIdx = 1;
	private FrameLayout fl_progressbar;
	/**
	 * Rows shown by mAdapter. A page-1 reply replaces this reference with the parsed list, and
	 * later pages are appended to it.
	 */
	List<ProjectDetailInfo> list_project = new ArrayList<ProjectDetailInfo>();
	/**
	 * Handle of the latest request, kept so onBackPressed can cancel it; it stays null until
	 * loadData first sends.
	 */
	private LoadControler mLoadControler = null;
	RelativeLayout question_no_result;
	private ImageView iv_tips;
	private TextView no_result_text, tv_attention_tips;
	private android.widget.RelativeLayout mLoadingLayout;
	private Button publishporj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_new_vister);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		mList = (ListView) findViewById(R.id.new_vister_list);
		question_no_result = (RelativeLayout) findViewById(R.id.question_no_result);
		question_no_result.setVisibility(View.GONE);
		// Taps on the empty-state panel go to onClick, which retries only while the panel shows
		// the offline hint.
		question_no_result.setOnClickListener(this);

		iv_tips = (ImageView) findViewById(R.id.iv_tips);
		no_result_text = (TextView) findViewById(R.id.no_result_text);
		tv_attention_tips = (TextView) findViewById(R.id.tv_attention_tips);
		publishporj = (Button) findViewById(R.id.publishporj);
		publishporj.setOnClickListener(this);
		mList = (ListView) findViewById(R.id.new_vister_list);
		mList.setDrawingCacheEnabled(false);

		mAdapter = new MyHideProjectListAdapter(this, list_project);
		mList.setAdapter(mAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position counts header rows, so the header count is subtracted to get the
				// adapter index.
				ProjectDetailInfo info = (ProjectDetailInfo) mAdapter
						.getItem(position - mList.getHeaderViewsCount());
				// A tap on a header row gives a negative index and opens nothing.
				if (position - mList.getHeaderViewsCount() >= 0) {
					startActivity(new Intent(MyHideActivity.this,
							ProjectDetailNewActivity.class).putExtra(
							"projectid", info.getId()));
				}
			}
		});
		mList.setDrawingCacheEnabled(false);
		// The list stays hidden behind the progress frame until a page 1 with rows arrives.
		swipe_refresh.setVisibility(View.GONE);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		swipe_refresh.setOnRefreshListener(this);
		loadData();

	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText("我关注的项目");
		mTitleIcon.setVisibility(View.VISIBLE);
	}

	private void loadData() {
		// When offline, no request is sent. The empty panel shows the no-network tip instead, and
		// that tip's text is what onClick checks before retrying.
		if (NetworkProxy.isConnected()) {
			String url = "https://api.startup-hub.example/project/project_attention_list";
			// A LinkedHashMap keeps the parameters in the order they are put.
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("platform", "2");
			params.put("login_code", MyApplication.login_code + "");
			params.put("channel", ActivityUtils.getChannel(this));
			params.put("version", ActivityUtils.getAppVersionCode(this) + "");
			params.put("page", pageIdx + "");
			mLoadControler = RequestManager.getInstance().post(url, params,
					requestListener, 0);
		} else {
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setRefreshing(false);
			question_no_result.setVisibility(View.VISIBLE);
			publishporj.setVisibility(View.GONE);
			iv_tips.setVisibility(View.VISIBLE);
			iv_tips.setImageResource(R.drawable.icon_no_network);
			no_result_text.setText("当前没有连接网络");
			tv_attention_tips.setVisibility(View.VISIBLE);
			tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
		}

	}

	/**
	 * Every branch stops the refresh spinner. Every failure path except an empty page 1 also
	 * lowers pageIdx when it is above 1, undoing the raise made by a bottom pull.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			MyHideProjectBean bean = JSON.parseObject(response,
					MyHideProjectBean.class);
			if (bean != null) {
				if (bean.getData() != null) {

					List<ProjectDetailInfo> info = bean.getData();
					// Only status "1" is treated as a good reply; any other status just stops the
					// spinners and undoes a page raise.
					if ("1".equals(bean.getStatus())) {
						if (pageIdx == 1) {
							if (info != null && info.size() > 0) {
								fl_progressbar.setVisibility(View.GONE);
								swipe_refresh.setVisibility(View.VISIBLE);
								question_no_result.setVisibility(View.GONE);
								// Each server row is flagged public before it is shown.
								for (int i = 0; i < info.size(); i++) {
									info.get(i).setIs_public(true);
								}
								// The reference is swapped rather than merged. A page-1 reply of
								// 10 rows shows exactly those 10, dropping any rows loaded before.
								list_project = info;
								mAdapter.setListData(list_project);
							} else if (info == null) {
								fl_progressbar.setVisibility(View.GONE);
								swipe_refresh.setVisibility(View.GONE);
								question_no_result.setVisibility(View.VISIBLE);
								iv_tips.setVisibility(View.VISIBLE);
								no_result_text.setVisibility(View.VISIBLE);
								tv_attention_tips.setVisibility(View.VISIBLE);
								publishporj.setVisibility(View.VISIBLE);
							} else if (info.size() == 0) {
								fl_progressbar.setVisibility(View.GONE);
								swipe_refresh.setVisibility(View.GONE);
								question_no_result.setVisibility(View.VISIBLE);
								iv_tips.setVisibility(View.VISIBLE);
								no_result_text.setVisibility(View.VISIBLE);
								tv_attention_tips.setVisibility(View.VISIBLE);
								publishporj.setVisibility(View.VISIBLE);
							}
							swipe_refresh.setRefreshing(false);
						} else {

							// No more pages: step the page index back
							if (info == null || info.size() == 0) {
								fl_progressbar.setVisibility(View.GONE);
								swipe_refresh.setRefreshing(false);
								// For example, a bottom pull that raised pageIdx from 3 to 4 and
								// got no rows sets it back to 3, so the next pull requests page 4
								// again.
								pageIdx--;
							} else {
								for (int i = 0; i < info.size(); i++) {
									info.get(i).setIs_public(true);
								}
								// Appending keeps earlier pages: 10 rows from page 1 plus 10 from
								// page 2 give 20 rows.
								list_project.addAll(info);
								mAdapter.setListData(list_project);
								swipe_refresh.setRefreshing(false);
							}
						}
					} else {
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setRefreshing(false);
						// The guard keeps pageIdx from dropping below 1.
						if (pageIdx > 1) {
							pageIdx--;
						}
					}
				} else {
					fl_progressbar.setVisibility(View.GONE);
					// The list is made visible even without data, so the user can pull to try
					// again.
					swipe_refresh.setVisibility(View.VISIBLE);
					swipe_refresh.setRefreshing(false);
					if (pageIdx > 1) {
						pageIdx--;
					}
				}

			} else {
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setVisibility(View.VISIBLE);
				swipe_refresh.setRefreshing(false);
				if (pageIdx > 1) {
					pageIdx--;
				}
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!\n"
					+ errorMsg);
			// On a network error, a toast is shown, the spinners stop, and any page raise is
			// undone as in the reply paths.
			ToastCustom.makeText(MyHideActivity.this, 2,
					null, "加载数据错误").show();
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setRefreshing(false);
			if (pageIdx > 1) {
				pageIdx--;
			}
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.publishporj:
			// Opens HomeActivity and finishes this screen, so Back does not return here.
			Intent intent = new Intent(MyHideActivity.this, HomeActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.question_no_result:
			// Retries only while the tip holds the marker text set by loadData's no-network
			// branch.
			if (tv_attention_tips.getText().toString().contains("重新加载")) {
				loadData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels any request still in flight through its LoadControler after the back press is
		// handled.
		if (mLoadControler != null)
			mLoadControler.cancel();

	}

	/**
	 * Helper that opens this screen from any Context.
	 */
	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context, MyHideActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {

		// The spinner keeps turning until requestListener calls setRefreshing(false).
		swipe_refresh.setRefreshing(true);
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mList.setAnimation(animation);
			// A top pull resets to page 1, so the reply replaces the whole list.
			pageIdx = 1;
			loadData();
		} else {
			// A bottom pull asks for the next page; requestListener lowers pageIdx again if that
			// page is empty or fails.
			pageIdx++;
			loadData();
		}

		Log.d("TTT",
				"Refresh triggered at "
						+ (direction == SwipyRefreshLayoutDirection.TOP ? "top"
								: "bottom"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
