/*
 * Loads a paged list of follow records (follow_type 1) for one user from the follow-list service
 * and shows them in a pull-to-refresh list whose rows open the partner detail screen.
 * initContentView picks the user id, builds the views and asks for page 1; onRefresh either resets
 * to page 1 or moves to the next page, and onRestart reloads page 1. All paths share pageIdx and
 * mFellowList: the listener replaces the list for page 1, appends for later pages, and steps
 * pageIdx back when a later page fails or comes back empty. The pending request is cancelled in
 * onDestroy.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.content.Context;
import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.NetUtils;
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

public class MsgWantKnowmeActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener{
	private ListView mList;
	private FrameLayout fl_progressbar;
	private RelativeLayout title_left_layout,question_no_result;
	SwipyRefreshLayout swipe_refresh;
	private FoLLowAdapter mAdapter;
	/**
	 * Backing list for the adapter; the listener may swap in a new list object, so it is always
	 * handed back to the adapter after changes.
	 */
	private ArrayList<FollowBean> mFellowList = new ArrayList<FollowBean>();
	/**
	 * Page to ask for next, starting at 1; the listener lowers it again after a failed or empty
	 * later page so the same page is retried.
	 */
	int pageIdx = 1; // 页码
	private String user_id;
	private TextView tv_tips,tv_attention_tips;
	private LoadControler mLoadControler;

	@Override
	protected void initContentView() {
		setContentView(R.layout.msg_know_list_tab);
		// The static startActivity helper sends no user_id, so in that case the logged-in user's
		// id is used.
		user_id = getIntent().getStringExtra("user_id");
		if(TextUtils.isEmpty(user_id)) {
			user_id = MyApplication.userId;
		}

		initView();
		requestData();
	}

	private void initView() {
		mList=(ListView) findViewById(R.id.follow_list);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		// The progress view stays up until the first response; if no request is sent because
		// login_code is empty, it never goes away.
		fl_progressbar.setVisibility(View.VISIBLE);
		title_left_layout = (RelativeLayout) findViewById(R.id.title_left_layout);
		title_left_layout.setVisibility(View.VISIBLE);
		question_no_result = (RelativeLayout) findViewById(R.id.question_no_result);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) findViewById(R.id.tv_attention_tips);

		mAdapter=new FoLLowAdapter(mFellowList,this, 1, user_id);
		mList.setAdapter(mAdapter);
		mList.setDrawingCacheEnabled(false);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts header rows so the position indexes mFellowList; taps on headers or
				// out-of-range rows are ignored.
				int relPosition = position - mList.getHeaderViewsCount();
				if(relPosition >=0 && relPosition < mFellowList.size()){
					FollowBean bean = mFellowList.get(relPosition);
					Intent intent = new Intent(MsgWantKnowmeActivity.this,PartnerDetailActivity.class);
					intent.putExtra("user_id",bean.getId());
					startActivity(intent);
				}
			}
		});
		// Hidden until page 1 returns at least one record, so the empty-state view can show
		// instead.
		swipe_refresh.setVisibility(View.GONE);
		title_left_layout.setOnClickListener(this);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue,R.color.refresh_yellow
				, R.color.refresh_green);
	}

	private void requestData() {
		// Without a login code no request is made at all.
		if (!TextUtils.isEmpty(MyApplication.login_code)) {
			String url =  "https://service.app.example/user/user_follow_list";
			Map<String, String> params=new LinkedHashMap<String, String>();
			params.put("platform","2");
			params.put("login_code", MyApplication.login_code+"");
			params.put("user_id", user_id+"");
			params.put("channel", ActivityUtils.getChannel(this)+"");
			params.put("version", ActivityUtils.getAppVersionCode(this)+"");
			params.put("follow_type","1");
			params.put("page",pageIdx+"");
			// The signed text is the first five parameters in the same order as the map, then
			// follow_type and page are appended at 113 before the key.
			String params1="platform=2&login_code="+MyApplication.login_code+"&user_id="+user_id
					+"&channel="+ActivityUtils.getChannel(this)+"&version="+ActivityUtils.getAppVersionCode(this);

			// Takes characters 4 to 23 of the lowercase MD5 hex digest, so a 32-character digest
			// gives a 20-character sign.
			params.put("sign", MD5.getDigesttoLowerCase(params1+"&follow_type="+"1"+"&page="+pageIdx+Constant.SECRET_KEY).substring(4, 24));
			// The controller is kept only so onDestroy can cancel this request.
			mLoadControler= RequestManager.getInstance().post(url, params, requestListener, 0);
		}
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		@Override
		public void onSuccess(String data, String url, int actionId) {
			FollowBeanList letter_list = JSON.parseObject(data, FollowBeanList.class);
			// An unparsable body ends loading; a failed later page steps pageIdx back, but page 1
			// stays at 1.
			if (letter_list == null) {
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setRefreshing(false);
				ToastCustom.makeText(MsgWantKnowmeActivity.this,2,null,"加载数据错误").show();
				if (pageIdx>1) {
					--pageIdx;
				}
				return;
			}
			if("1".equals(letter_list.getStatus())){
				if (pageIdx==1) {
					// Page 1 replaces the whole list; the size test runs before the null branch
					// only because it checks for null first.
					mFellowList = letter_list.getData();
					if (mFellowList!= null && mFellowList.size() > 0) {
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);
						mAdapter.setFollowBeanList(mFellowList);
					} else if(mFellowList == null) {
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);
						ToastCustom.makeText(MsgWantKnowmeActivity.this, 2, null, "加载数据错误").show();
					}else if(mFellowList.size() == 0){
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.GONE);
						question_no_result.setVisibility(View.VISIBLE);
						if(user_id.equals(MyApplication.userId)){
							tv_tips.setText("还没有人关注过你");
							tv_attention_tips.setText("完善个人资料内容，会吸引更多人才的关注");
						}else{
							tv_tips.setText("还没有人关注过TA");
							tv_attention_tips.setText("完善个人资料内容，会吸引更多人才的关注");

						}
					}
					swipe_refresh.setRefreshing(false);
				} else {
					ArrayList<FollowBean> morelist = letter_list.getData();
					if(morelist != null &&morelist.size()>0){
						// A null list is possible when page 1 returned null data, so it is
						// recreated before appending.
						if (mFellowList == null) {
							mFellowList = new ArrayList<FollowBean>();
						}
						mFellowList.addAll(morelist);
						mAdapter.setFollowBeanList(mFellowList);
					}else{
						// An empty later page means no more data; going back one page makes the
						// next pull-up ask for the same page again.
						--pageIdx;
					}
					swipe_refresh.setRefreshing(false);
				}
			}else{
				// Any status other than "1" only ends loading; no message is shown.
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setRefreshing(false);
				if (pageIdx>1) {
					--pageIdx;
				}
			}
		}
		@Override
		public void onRequest() {
		}
		@Override
		public void onError(String error, String url, int actionId) {
			fl_progressbar.setVisibility(View.GONE);
			// Errors show the list container again even if it was hidden before.
			swipe_refresh.setVisibility(View.VISIBLE);
			swipe_refresh.setRefreshing(false);
			if (!NetUtils.isConnect(MsgWantKnowmeActivity.this)) {
				ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available),
						MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
			}
			// 加载更多失败时回退页码
			if (pageIdx > 1) {
				--pageIdx;
				if(NetUtils.isConnect(MsgWantKnowmeActivity.this)){
					ToastCustom.makeText(MsgWantKnowmeActivity.this,2,null,"请求失败，请稍后在尝试").show();
				}else{
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available),
							MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The result is set before finish so the caller receives it.
		back2Tabletter();
		this.finish();
	}

	@Override
	protected void initTitle() {
		// Runs after initContentView in BaseActivity's order is assumed here, since it reads
		// user_id, which initContentView sets.
		if(user_id.equals(MyApplication.userId)){
			mTitleTextView.setText("我的粉丝");
		} else {
			mTitleTextView.setText("Ta的粉丝");
		}
	}

	private void back2Tabletter() {
		Intent intent = new Intent();
		// Passes the fixed result code 307 with an empty intent to the calling activity.
		setResult(307,intent);
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own clicks first; only the back area is handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_left_layout:
			back2Tabletter();
			this.finish();
			break;
		}
	}
	public static void startActivity(Context context){
		Intent it = new Intent();
		it.setClass(context,MsgWantKnowmeActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
		swipe_refresh.setRefreshing(true);
		// A pull from the top restarts at page 1 and plays the list animation; any other direction
		// loads the next page.
		if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP){
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
			mList.setAnimation(anim);
			pageIdx=1;
			requestData();
		}else{
			pageIdx++;
			requestData();
		}

	}

	/**
	 * Paired with onPause so the analytics agent records this screen's session.
	 */
	public void onResume() {
		super.onResume();
		Log.d(MsgWantKnowmeActivity.class.getSimpleName(), "resume");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page 1 whenever the activity comes back to the front after being stopped.
		pageIdx = 1;
		requestData();
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	@Override
	protected void onDestroy() {
		// Cancels the request still in flight through the controller from the last post; it is
		// null if no request was ever sent.
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
		super.onDestroy();
	}
}
