/*
 * Shows the user's own projects. Published ones are fetched by GET from the project list endpoint,
 * and unpublished drafts are read locally through CreateProject. loadData runs on every onResume,
 * on a top pull, and from the CallBack method solve. Each reply path puts server rows, flagged
 * public, ahead of drafts, flagged not public. That flag steers taps: published rows open the
 * detail screen, rows without an id open the creation screen, and the footer row also opens
 * creation.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.custom.view.CallBack;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.MyHideProjectBean;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CreateProject;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectDetailInfo;
import com.peltevex.yuanchuangpai.ui.adapters.MyProjectListAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class MyProjectListActivity extends BaseActivity implements
		SwipyRefreshLayout.OnRefreshListener, CallBack {

	private String TAG = "MyProjectListActivity";
	private ListView mList;
	private MyProjectListAdapter mAdapter;

	SwipyRefreshLayout swipe_refresh;
	int pageIdx = 1;
	private FrameLayout fl_progressbar;
	/**
	 * Server rows followed by local drafts. The is_public flag on each row tells the two apart,
	 * and onError relies on it.
	 */
	List<ProjectDetailInfo> list_project = new ArrayList<ProjectDetailInfo>();
	private LoadControler mLoadControler = null;
	RelativeLayout question_no_result;
	private int typeOneDialog = 0;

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
		question_no_result = (RelativeLayout) findViewById(R.id.question_no_result);
		question_no_result.setVisibility(View.GONE);
		mList = (ListView) findViewById(R.id.new_vister_list);
		mList.setDrawingCacheEnabled(false);

		LinearLayout footview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.add_project_experience_footer, null);
		// The footer is added before setAdapter, which ListView requires on releases before
		// Android 4.4.
		mList.addFooterView(footview);
		TextView add_project_text = (TextView) footview
				.findViewById(R.id.add_project);
		add_project_text.setText("添加项目");

		mAdapter = new MyProjectListAdapter(this, list_project);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position - mList.getHeaderViewsCount() >= 0) {
					ProjectDetailInfo info = (ProjectDetailInfo) mAdapter
							.getItem(position - mList.getHeaderViewsCount());
					// Published rows with an id open the detail screen. Rows with no id open the
					// creation screen. Drafts that have an id do nothing on tap.
					if (info != null) {
						if (!TextUtils.isEmpty(info.getId())) {
							if (info.isIs_public()) {
								startActivity(new Intent(
										MyProjectListActivity.this,
										ProjectDetailNewActivity.class)
										.putExtra("projectid", info.getId()));
							}
						} else {
							Intent intent = new Intent(
									MyProjectListActivity.this,
									ProjectCreateActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		// The "add project" footer always opens the creation screen.
		footview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyProjectListActivity.this,
						ProjectCreateActivity.class);
				startActivity(intent);
			}
		});

		mList.setDrawingCacheEnabled(false);
		swipe_refresh.setVisibility(View.GONE);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		// No load is started here; the first load comes from onResume, which runs after creation.
		swipe_refresh.setOnRefreshListener(this);

	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText("我的项目");
		mTitleIcon.setVisibility(View.VISIBLE);
	}

	private void loadData() {

		String url = "https://api.startup-hub.example/project/list";
		// Parameters are appended to the query string as they are, and updateTime is sent with an
		// empty value.
		String url_params = url + "?ownerId=" + MyApplication.userId
				+ "&login_code=" + MyApplication.login_code + "&updateTime="
				+ "&channel=" + ActivityUtils.getChannel(this) + "&version="
				+ ActivityUtils.getAppVersionCode(this);
		mLoadControler = RequestManager.getInstance().get(url_params,
				requestListener, 0);

	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			MyHideProjectBean bean = JSON.parseObject(response,
					MyHideProjectBean.class);
			// A missing bean, missing data, or data whose text form is empty all lead to a list
			// made of local drafts only.
			if (bean == null || bean.getData() == null
					|| TextUtils.isEmpty(bean.getData().toString())) {
				// Locally saved, unpublished projects are appended to the list
				list_project.clear();
				CreateProject create = new CreateProject(
						MyProjectListActivity.this);
				List<ProjectDetailInfo> draft_list = create
						.getAllMyNoPublicProject(MyApplication.userId);
				if (draft_list != null && draft_list.size() > 0) {
					for (int i = 0; i < draft_list.size(); i++) {
						draft_list.get(i).setIs_public(false);
					}
					list_project.addAll(draft_list);
				}
				mAdapter.setListData(list_project);
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setVisibility(View.VISIBLE);
				swipe_refresh.setRefreshing(false);
			} else {
				List<ProjectDetailInfo> info = bean.getData();

				if ("1".equals(bean.getStatus())) {

					// Server rows replace the list and drafts follow. For example, 3 published
					// projects and 2 drafts give 5 rows, with the drafts last.
					if (info != null && info.size() > 0) {
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);
						for (int i = 0; i < info.size(); i++) {
							info.get(i).setIs_public(true);
						}
						list_project = info;
						CreateProject create = new CreateProject(
								MyProjectListActivity.this);
						List<ProjectDetailInfo> draft_list = create
								.getAllMyNoPublicProject(MyApplication.userId);
						if (draft_list != null && draft_list.size() > 0) {
							for (int i = 0; i < draft_list.size(); i++) {
								draft_list.get(i).setIs_public(false);
							}
							list_project.addAll(draft_list);
						}
						mAdapter.setListData(list_project);
					} else if (info == null) {
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);
						CreateProject create = new CreateProject(
								MyProjectListActivity.this);
						List<ProjectDetailInfo> draft_list = create
								.getAllMyNoPublicProject(MyApplication.userId);
						if (draft_list != null && draft_list.size() > 0) {
							for (int i = 0; i < draft_list.size(); i++) {
								draft_list.get(i).setIs_public(false);
							}
							list_project.addAll(draft_list);
						}
						mAdapter.setListData(list_project);
					} else if (info.size() == 0) {
						list_project.clear();
						CreateProject create = new CreateProject(
								MyProjectListActivity.this);
						List<ProjectDetailInfo> draft_list = create
								.getAllMyNoPublicProject(MyApplication.userId);
						if (draft_list != null && draft_list.size() > 0) {
							for (int i = 0; i < draft_list.size(); i++) {
								draft_list.get(i).setIs_public(false);
							}
							list_project.addAll(draft_list);
						}
						mAdapter.setListData(list_project);
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);

					}
					swipe_refresh.setRefreshing(false);
				} else {
					fl_progressbar.setVisibility(View.GONE);
					swipe_refresh.setRefreshing(false);
				}
			}

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!\n"
					+ errorMsg);
			// The loop runs backwards so that removing by index does not shift rows not yet
			// checked. [P, P, D] loses index 2 and becomes [P, P], then the fresh drafts are
			// appended, so earlier server rows survive the error.
			for (int i = list_project.size() - 1; i >= 0; i--) {
				if (!list_project.get(i).isIs_public()) {
					list_project.remove(i);
				}
			}
			CreateProject create = new CreateProject(MyProjectListActivity.this);
			List<ProjectDetailInfo> draft_list = create
					.getAllMyNoPublicProject(MyApplication.userId);
			if (draft_list != null && draft_list.size() > 0) {
				for (int i = 0; i < draft_list.size(); i++) {
					draft_list.get(i).setIs_public(false);
				}
				list_project.addAll(draft_list);
			}
			mAdapter.setListData(list_project);
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setVisibility(View.VISIBLE);
			swipe_refresh.setRefreshing(false);
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels any request still in flight through its LoadControler after the back press is
		// handled.
		if (mLoadControler != null)
			mLoadControler.cancel();

	}

	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context, MyProjectListActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {

		swipe_refresh.setRefreshing(true);
		// Only a top pull reloads; the request carries no page parameter, so the whole list comes
		// back at once.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mList.setAnimation(animation);
			pageIdx = 1;
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up drafts saved while the creation screen was open.
		loadData();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void solve(int position) {
		loadData();

	}
}
