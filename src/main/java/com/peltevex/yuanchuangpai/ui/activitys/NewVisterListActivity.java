/*
 * Lists the people who recently viewed the user's profile, fetched page by page from a signed HTTP
 * GET. loadData builds the request from last_id. requestListener.onSuccess either replaces the
 * list (when last_id is empty) or appends to it, then sets last_id to the id of the last item. A
 * pull at the top clears last_id and reloads from the first page. A pull at the bottom sends the
 * current last_id to fetch the next page. isLoading and nomoreData are shared flags between the
 * scroll listener and the response handler. When the network is down, a request fails or there are
 * no visits, the no-result panel is shown instead of the list.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.NetworkProxy;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.NewVisteListBean;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.adapters.NewVisterListViewAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class NewVisterListActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener{
	private String TAG = "QueryListActivity";
	/**
	 * Backs the adapter. A first-page response swaps in a new list object, and later pages are
	 * appended to it.
	 */
	List<NewVisteListBean.VisterInfo> list_new = new ArrayList<NewVisteListBean.VisterInfo>();
	private Handler handler;
	private ListView mListView;
	private RelativeLayout mQueryListLoadingLayout;
	private LoadControler mLoadControler = null;
	private NewVisterListViewAdapter mAdapter;
	private FrameLayout fl_progressbar; // 进度显示
	/**
	 * Result code given to the caller on every exit path: the title back button and onBackPressed.
	 */
	public static final int NewVister = 231;
	RelativeLayout question_no_result;
	private ImageView iv_tips;
	private TextView no_result_text,tv_attention_tips;
	SwipyRefreshLayout swipe_refresh;
	boolean isLoading = false;
	/**
	 * Paging cursor. An empty string means "first page"; otherwise it holds the id of the last
	 * visitor already shown, and the next request asks for entries after it.
	 */
	private String last_id = "";
	/**
	 * Set when a later page comes back empty. While it is set, reaching the bottom shows a toast
	 * instead of requesting more.
	 */
	boolean nomoreData = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to MyApplication.activitys.
		MyApplication.activitys.add(this);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_new_vister);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		question_no_result = (RelativeLayout) findViewById(R.id.question_no_result);
		question_no_result.setVisibility(View.GONE);
		// Tapping the no-result panel is routed to onClick, which reloads only when the panel is
		// showing a retry prompt.
		question_no_result.setOnClickListener(this);
		iv_tips = (ImageView) findViewById(R.id.iv_tips);
		no_result_text = (TextView) findViewById(R.id.no_result_text);
		tv_attention_tips = (TextView) findViewById(R.id.tv_attention_tips);
		mListView = (ListView) findViewById(R.id.new_vister_list);
		mAdapter = new NewVisterListViewAdapter(this, list_new);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long id) {
				
				// Positions are shifted by the header count, so a tap on a header gives a negative
				// index and is ignored. For example, with one header, position 3 maps to adapter
				// item 2.
				if (position - mListView.getHeaderViewsCount() < 0) {
				} else {
					NewVisteListBean.VisterInfo visterInfo = (NewVisteListBean.VisterInfo) mAdapter.getItem(position
							- mListView.getHeaderViewsCount());
					// The row must have a non-empty id, but the profile opened is the one named by
					// view_user.
					if(visterInfo != null && !TextUtils.isEmpty(visterInfo.getId())) {
						Intent intent = new Intent(NewVisterListActivity.this, PartnerDetailActivity.class);
						intent.putExtra("user_id", visterInfo.getView_user());
						startActivity(intent);
					}
				}
			
			}
		});
		mListView.setDrawingCacheEnabled(false);
		// The list container stays hidden until a first page arrives with at least one entry.
		swipe_refresh.setVisibility(View.GONE);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue,
				R.color.refresh_yellow,
				R.color.refresh_green);
		swipe_refresh.setOnRefreshListener(this);
		loadData();
	}
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.title_left_image_btn: {
			setResult(NewVister);
			finish();
		}
			break;
		case R.id.question_no_result: {
			// Both retry prompts (no network, and request error) contain "重新加载". The "no visits
			// yet" text does not, so tapping it does nothing.
			if (tv_attention_tips.getText().toString().contains("重新加载")) {
				loadData();
			}
		}
		break;
		default:
			break;
		}
	}
	private void listViewListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    // When scrolling stops on the last row, the next page is loaded. For example,
                    // with 20 rows, getLastVisiblePosition() of 19 gives 19+1 == 20. isLoading
                    // keeps a second request from starting while one is in flight.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动停止
                    	if (!isLoading) {
                    		if (nomoreData) {
								ToastCustom.makeText(NewVisterListActivity.this, 2, null, "没有更多数据").show();
								return;
							}
                    		int lastVisiblePositon = mListView.getLastVisiblePosition();
                        	int size = mAdapter.getCount();
                            if(lastVisiblePositon+1 == size)
                            {
                            	swipe_refresh.setRefreshing(true);
                            	isLoading = true;
                            	loadData();
                            }
						}
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
	}
	@Override
	protected void initTitle() {
		mTitleTextView.setText("最近来访");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
	}
	private void loadData() {
		if (NetworkProxy.isConnected()) {
			// The query is a string of plain key=value pairs; none of the values is URL-encoded
			// here.
			String url = "https://service.app.example/user/vist_list?";
			String parpms = "last_id=" + last_id + "&login_code="
					+ MyApplication.login_code + "&user_id=" + MyApplication.userId
					+ "&channel=" + ActivityUtils.getChannel(this)
					+ "&version=" + ActivityUtils.getAppVersionCode(this);
			// 计算MD5值
			String SignStr = MD5
					.getDigesttoLowerCase(parpms + Constant.SECRET_KEY).substring(4, 24);

			parpms += "&sign=" + SignStr;
			// The response arrives later through requestListener. The handle is kept so that
			// onBackPressed can cancel it.
			mLoadControler = RequestManager.getInstance().get(url+parpms,
					requestListener, 0);
		} else {
			// When offline, no request is made and the no-network panel is shown with a retry
			// prompt.
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setRefreshing(false);
			question_no_result.setVisibility(View.VISIBLE);
			iv_tips.setVisibility(View.VISIBLE);
			iv_tips.setImageResource(R.drawable.icon_no_network);
			no_result_text.setText("当前没有连接网络");
			tv_attention_tips.setVisibility(View.VISIBLE);
			tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
		}
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		@Override
		public void onRequest() {
			System.out.println("request send...");
		}

		@Override
		public void onSuccess(String jsonstr, String url, int requestCode) {
			NewVisteListBean newVisterListBean = JSON.parseObject(jsonstr, NewVisteListBean.class);
			// A body that cannot be parsed, or one with no data field, is treated as a load error
			// and clears isLoading.
			if (null == newVisterListBean || null == newVisterListBean.getData()) {
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setRefreshing(false);
				isLoading = false;
				ToastCustom.makeText(NewVisterListActivity.this, 2, null, "加载数据错误").show();
				return;
			}
			List<NewVisteListBean.VisterInfo> data = newVisterListBean.getData();
			// An empty page after the first one means the end of the list. This check comes before
			// the status check, so it applies whatever the status is.
			if ((null == data || data.size() == 0) && !"".equals(last_id)) {
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setRefreshing(false);
				nomoreData = true;
				return;
			}
			// Any status other than "1" shows the server's msg and leaves the list unchanged.
			if (!"1".equals(newVisterListBean.getStatus())) {
				nomoreData = false;
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setRefreshing(false);
				ToastCustom.makeText(NewVisterListActivity.this, 2, null, newVisterListBean.getMsg())
				.show();
				return;
			}
			// First page: a non-empty result replaces the list, reveals it and moves last_id to
			// the last entry. An empty result shows the "no visits yet" panel.
			if ("".equals(last_id)) {
				nomoreData = false;
				if (null != data && data.size() > 0) {
					fl_progressbar.setVisibility(View.GONE);
					question_no_result.setVisibility(View.GONE);
					swipe_refresh.setVisibility(View.VISIBLE);
					list_new = data;
					mAdapter.setListData(list_new); 
					last_id = data.get(data.size()-1).getId();
				}else if(data.size() == 0) {
					fl_progressbar.setVisibility(View.GONE);
					swipe_refresh.setVisibility(View.GONE);
					swipe_refresh.setRefreshing(false);
					question_no_result.setVisibility(View.VISIBLE);
					iv_tips.setVisibility(View.VISIBLE);
					iv_tips.setImageResource(R.drawable.icon_no_visit);
					no_result_text.setVisibility(View.VISIBLE);
					no_result_text.setText("还没有人看过你");
					tv_attention_tips.setVisibility(View.VISIBLE);
					tv_attention_tips.setText("快去多展示自己，让大家被你的才华吸引");
					return;
				}
				swipe_refresh.setRefreshing(false);
			}else{
				// Later page: rows are appended and the cursor moves. For example, if the list
				// ends at id "88" after the append, the next request sends last_id=88.
				isLoading = false;
				nomoreData = false;
				list_new.addAll(data);
				mAdapter.setListData(list_new);
				last_id = list_new.get(list_new.size()-1).getId();
				swipe_refresh.setRefreshing(false);
			}
			
		}

		@Override
		public void onError(String errorMsg, String url, int requestCode) {
			System.out.println("actionId:" + requestCode + ", onError!\n"
					+ errorMsg);
			ToastCustom.makeText(NewVisterListActivity.this, 2, null, "加载数据错误").show();
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setRefreshing(false);
			isLoading = false;
			// A visible swipe_refresh means a list is already on screen, so only the toast is
			// shown. Otherwise the panel offers a tap-to-retry prompt.
			if (swipe_refresh.getVisibility() != View.VISIBLE) {
				question_no_result.setVisibility(View.VISIBLE);
				tv_attention_tips.setVisibility(View.VISIBLE);
				tv_attention_tips.setText("点击屏幕重新加载");
			}
		}
	};
	@Override
	public void onBackPressed() {
		// Cancels any request still in flight, so its listener does not update views after the
		// activity finishes.
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
		setResult(NewVister);
		finish();
	}
	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context,NewVisterListActivity.class);
		context.startActivity(it);
	}
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		swipe_refresh.setRefreshing(true);
		// A pull from the top plays the animation and clears the cursor, so the response replaces
		// the whole list. A pull from the bottom keeps last_id and fetches the next page.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			last_id = "";
			loadData();
		}else{
			loadData();
		   }
		 Log.d("TTT", String.format("Refresh triggered at %s",
		            (direction == SwipyRefreshLayoutDirection.TOP) ? "top" : "bottom"));
		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
