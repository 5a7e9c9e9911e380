/*
 * Shows the user's message conversations as a paged, pull-to-refresh list, with a header holding
 * search, a "want to know me" counter and a test entry. Both network calls share one listener and
 * are told apart by action id: 1 loads a list page, and 0 fetches one conversation's detail and
 * then opens the chat screen. `curPage` advances on a bottom pull and is stepped back when that
 * page fails or comes back empty. A top pull or a push broadcast reloads page 1, and a return from
 * search reloads the current page. Results from the chat screen mark the tapped row read and post
 * read-state events on EventBus.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.LetterInfoBean;
import com.peltevex.yuanchuangpai.beans.LetterInfoList;
import com.peltevex.yuanchuangpai.beans.Msg;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.activitys.register.LoginActivity;
import com.peltevex.yuanchuangpai.ui.adapters.LetterListAdapter;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabLetterFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
	
	
	/**
	 * Registered once in onResume, guarded by receiverRegistered, and unregistered in onDestroy.
	 */
	private PushReceiver receiver = new PushReceiver();
	private boolean receiverRegistered = false;
	private LoadControler mLoadControler;
	/**
	 * Sent to the chat screen as the "fromClass" extra.
	 */
	public static final int FROMCLASS = 1;
	/**
	 * ISREAD and NEWFOLLOWISREAD are the result codes onActivityResult treats as "conversation was
	 * read".
	 */
	public static final int ISREAD = 1;
	public static final int NEWFOLLOWISREAD = 2;
	/**
	 * Result code that clears the new-follower count in the header.
	 */
	public static final int FROMNEWFOLLOW = 306;
	private Context mContext;
	private ListView mList;
	private LinearLayout tv_search;
	private RelativeLayout rl_know_me_item;
	/**
	 * Index into letter_list of the last tapped row, already adjusted for the header, passed to
	 * the chat screen so its result can point back to that row.
	 */
	private int readposition = 1;
	
	private TextView linkman_num;
	private LetterListAdapter adapter;
	private FrameLayout fl_progressbar;
	private SwipyRefreshLayout swipe_refresh;
	String keyword = "";
	/**
	 * Last parsed list response, kept so the header counter can be redrawn when a FROMNEWFOLLOW
	 * result arrives.
	 */
	private LetterInfoList list;
	private List<LetterInfoBean> letter_list = new ArrayList<LetterInfoBean>();
	private TextView no_result;
	/**
	 * 1-based number of the last requested list page.
	 */
	private int curPage = 1;
	private TextView test_name;
	
	@Override
	protected View initContentView(LayoutInflater inflater,
								   ViewGroup container, Bundle savedInstanceState) {
		
		
		mContext = getActivity();
		View view = inflater.inflate(R.layout.msg_list_tab, null);
		mList = (ListView) view.findViewById(R.id.linkman_list);
		swipe_refresh = (SwipyRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		fl_progressbar = (FrameLayout) view.findViewById(R.id.fl_progressbar);
        /*
         * 加载显示进度条
         */
		fl_progressbar.setVisibility(View.VISIBLE);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header view added in initHeadView sits at position 0, so a tap on the first
				// conversation arrives as 1 and becomes index 0 here.
				position = position - mList.getHeaderViewsCount();
				if (position >= 0 && position < letter_list.size()) {
					LetterInfoBean letterInfo = letter_list.get(position);
					if (letterInfo.getSender_id() != null && !letterInfo.getSender_id().equals("")) {
						readposition = position;
						// Opens the conversation by the other party's id, which is the receiver
						// when the current user is the sender.
						if (!MyApplication.userId.equals(letterInfo.getSender_id())) {
							getSingleMessage(letterInfo.getSender_id(),0);
						} else {
							getSingleMessage(letterInfo.getReceiver_id(),0);
						}
					}
				}
			}
			
		});
		initHeadView();
		adapter = new LetterListAdapter(letter_list, mContext);
		mList.setAdapter(adapter);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		
		// Stays hidden until the first list response or error makes it visible through
		// refreshState or onError.
		swipe_refresh.setVisibility(View.GONE);
		requestLoadData(curPage, keyword);
		return view;
	}
	
	private void initHeadView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.msg_list_middle, null, false);
		tv_search = (LinearLayout) v.findViewById(R.id.tv_search);
		rl_know_me_item = (RelativeLayout) v
				.findViewById(R.id.rl_know_me_item);
		linkman_num = (TextView) v.findViewById(R.id.linkman_num);
		test_name = (TextView) v.findViewById(R.id.test_name);
		no_result = (TextView) v.findViewById(R.id.no_result);
		no_result.setVisibility(View.GONE);
		// Clicks on the three header views are dispatched to this fragment's onClick.
		test_name.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		rl_know_me_item.setOnClickListener(this);
		mList.addHeaderView(v);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes mean the opened conversation was read. The row at the returned position gets
		// have_view "1" and, if sent back, the latest message text, and a Msg(0, sender) event is
		// posted.
		if (resultCode == ISREAD || resultCode == NEWFOLLOWISREAD) {
			List<LetterInfoBean> tempData = adapter.getData();
			int currentPosition = 0;
			String msg = "";
			if (data != null) {
				// The default 1 applies only when the result intent lacks the extra, and with no
				// intent at all the index stays 0.
				currentPosition = data.getIntExtra("readposition", 1);
				msg = data.getStringExtra("msg");
			}
			if (!TextUtils.isEmpty(msg)) {
				tempData.get(currentPosition).setMessage(msg);
			}
			tempData.get(currentPosition).setHave_view("1");
			adapter.notifyDataSetChanged();
			EventBus.getDefault().post(new Msg(0, tempData.get(currentPosition).getSender_id()));
		}
		// Needs `list` from an earlier successful load. Resetting new_follower to "0" redraws the
		// header as plain "新增0个想认识我的人".
		if (resultCode == FROMNEWFOLLOW && list!=null) {
			list.setNew_follower("0");
			fillwantknowMeData(list);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_search:
				Intent intent = new Intent(mContext,
						MsgSearchPersonActivity.class);
				intent.putExtra("", "");
				startActivity(intent);
				break;
			case R.id.rl_know_me_item:
				Intent mIntent = new Intent(mContext,
						MsgWantKnowmeActivity.class);
				// Request code is NEWFOLLOWISREAD, and that screen's FROMNEWFOLLOW result resets
				// the header counter.
				startActivityForResult(mIntent, NEWFOLLOWISREAD);
				break;
			case R.id.test_name:
				Intent mIntent1 = new Intent(mContext, TestActivity.class);
				startActivity(mIntent1);
				break;
		}
	}

	/** 获取消息详情 */
	protected void getSingleMessage(String sender_id, int type) {
		// Always asks for page 1 of the conversation with the given user.
		String url = "https://api.app.example/app_api/message_detail?user_id="+sender_id + "&page=1&login_code="
				+ MyApplication.login_code;
		mLoadControler = RequestManager.getInstance().get(url, requestListener, 0);
		
	}
	
	private void requestLoadData(int pagIndex, String key) {
		// Without both a user id and a login code, no request is made and the login screen opens
		// instead.
		if (MyApplication.userId != null && MyApplication.login_code != null) {
			String url = "https://api.app.example/app_api/message_list?page=" + pagIndex + "&search_key=" + key + "&login_code="
					+ MyApplication.login_code;
			// Action id 1 marks list responses in the shared listener, and 0 marks detail requests
			// from getSingleMessage.
			mLoadControler = RequestManager.getInstance().get(url, requestListener, 1);
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			if (actionId == 0) {
				fillSingleMessage(response);
			}
			if (actionId == 1) {
				// Stored in the field so onActivityResult can later redraw the header counter.
				list = JSON.parseObject(response, LetterInfoList.class);
				if (list == null) {
					fl_progressbar.setVisibility(View.GONE);
					ToastUtils.showToast(getActivity(), "加载数据错误");
					// Undoes the increment from a bottom pull so the same page is asked for again.
					// A failed page 3 leaves curPage at 2, and the next pull requests 3 again,
					// while page 1 never steps below 1.
					if(curPage >1){
						curPage--;
					}
				} else if (!"1".equals(list.getStatus())) {
					fl_progressbar.setVisibility(View.GONE);
					swipe_refresh.setRefreshing(false);
					if(curPage >1){
						curPage--;
					}
				} else {
					// Page 1 replaces the whole list, and later pages append to it.
					if (curPage == 1) {
						fl_progressbar.setVisibility(View.GONE);
						if(list == null){
							ToastUtils.showToast(mContext, "加载数据失败，请稍后重试");
						}else{
							letter_list.clear();
							// letter_list now refers to the response's list or a new empty one,
							// which refreshState then inspects.
							letter_list = list.getData() != null ? list.getData() : new ArrayList<LetterInfoBean>();
							// The header counter and the adapter are updated only when the first
							// page has rows.
							if (letter_list != null && letter_list.size() > 0) {
								fillwantknowMeData(list);
								adapter.setLetterBeanList(letter_list);
							}
							// Posts one read-state event per row so other subscribers can update
							// unread marks.
							isReadEventbus(letter_list);
							refreshState();
							swipe_refresh.setRefreshing(false);
						}
					} else {
						ArrayList<LetterInfoBean> list1 = list.getData();
						if (list1 != null && list1.size() != 0) {
							isReadEventbus(list1);
							letter_list.addAll(list1);
							adapter.setLetterBeanList(letter_list);
							Log.d("YYY", "page>>>>"+curPage);
							swipe_refresh.setRefreshing(false);
						} else {
							// An empty later page means there is no more data, so curPage steps
							// back to the last page that had rows.
							curPage--;
							swipe_refresh.setRefreshing(false);
						}
					}
					
				}
			}
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			if (actionId == 0) {
				ToastUtils.showToast(getActivity(), "数据加载失败");
			}
			if (actionId == 1) {
				fl_progressbar.setVisibility(View.GONE);
				// The list is made visible even on error so the user can pull to retry.
				swipe_refresh.setVisibility(View.VISIBLE);
				swipe_refresh.setRefreshing(false);
				if(curPage >1){
					curPage--;
				}
			}
		}
		
	};
	
	/**
	 * For each row, posts Msg(1, sender) when have_view is anything but "1" and Msg(0, sender)
	 * when it is "1".
	 */
	private void isReadEventbus(List<LetterInfoBean> list) {
		for (int i = 0; i < list.size(); i++) {
			if (!"1".equals(list.get(i).getHave_view())) {
				EventBus.getDefault().post(
						new Msg(1, list.get(i).getSender_id()));
			} else {
				EventBus.getDefault().post(
						new Msg(0, list.get(i).getSender_id()));
			}
		}
		
		
	}
	
	
	/**
	 * Shows the refresh list in every case, and the "no result" text appears only for an empty
	 * list.
	 */
	protected void refreshState() {
		if (letter_list != null && letter_list.size() > 0) {
			swipe_refresh.setVisibility(View.VISIBLE);
			no_result.setVisibility(View.GONE);
			
		} else if (letter_list == null) {
			swipe_refresh.setVisibility(View.VISIBLE);
			ToastUtils.showToast(getActivity(), "数据加载错误,请稍后重试");
		} else {
			swipe_refresh.setVisibility(View.VISIBLE);
			no_result.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * On status "1", opens MsgTalkActivity with request code 1, passing the detail, the partner's
	 * user id, FROMCLASS and readposition. Any other status toasts the server message.
	 */
	protected void fillSingleMessage(String response) {
		SessionDetailResult list = JSON.parseObject(response,
				SessionDetailResult.class);
		if (list == null) {
			ToastUtils.showToast(getActivity(), "数据加载失败");
		} else if (!"1".equals(list.getStatus())) {
			ToastUtils.showToast(getActivity(), list.getMsg());
		} else {
			
			SessionDetailInfo sInfo = list.getData();
			Intent intent = new Intent(mContext, MsgTalkActivity.class);
			intent.putExtra("userid", list.data.uinfo.user_id);
			intent.putExtra("data", sInfo);
			intent.putExtra("fromClass", FROMCLASS);
			intent.putExtra("readposition", readposition);
			startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Builds "新增N个想认识我的人" and colors N red when it is non-empty and not "0".
	 */
	private void fillwantknowMeData(LetterInfoList list) {
		String new_follower = list.getNew_follower();
		if (!TextUtils.isEmpty(new_follower) && !"0".equals(new_follower)) {
			String str_todo = "新增" + new_follower + "个想认识我的人";
			SpannableStringBuilder ssb = new SpannableStringBuilder(str_todo);
			
			// The span runs from just after "增" up to "个". For N "12" the text is "新增12个想认识我的人",
			// with "增" at index 1 and "个" at 4, so characters 2 and 3, "12", are colored.
			int indexOfStart = str_todo.indexOf("增");
			
			int indexOfEnd = str_todo.indexOf("个");
			
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.backgroud_red)), indexOfStart + 1,
					indexOfEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			linkman_num.setText(ssb);
		} else {
			String str_todo = "新增" + new_follower + "个想认识我的人";
			linkman_num.setText(str_todo);
		}
	}
	
	/** 初始化title栏的按钮 */
	@Override
	protected void initTitle() {
		mTitleTextView.setText(R.string.home_tab_message);
		mTitleLeftBtn.setVisibility(View.GONE);
		mTitleLeftImageBtn.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        /*
         * 搜索页标记为"2"时刷新列表
         */
		String status = MsgSearchPersonActivity.FROMSEARCH;
		// The search screen's static FROMSEARCH flag set to "2" triggers a reload of the current
		// page on return.
		if (("2").equals(status)) {
			requestLoadData(curPage,keyword);
		}
		
		// The flag keeps repeated resumes from registering the receiver twice.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter(Constant.push_msg_action);
			mContext.registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
		MobclickAgent.onPageStart("TabLetterFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabLetterFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null && receiverRegistered) {
			mContext.unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		swipe_refresh.setRefreshing(true);
		// A top pull restarts at page 1 with an entry animation, and any other direction loads the
		// next page.
		if(direction == SwipyRefreshLayoutDirection.TOP){
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mList.setAnimation(animation);
			curPage = 1;
			requestLoadData(curPage,keyword);
		}else{
			curPage++;
			requestLoadData(curPage,keyword);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private class PushReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Only action 10001 is handled. When its payload yields a JSON object, the list
			// reloads from page 1.
			switch (bundle.getInt("action")) {
				case 10001:
					// 获取透传数据
					byte[] payload = bundle.getByteArray("payload");
					JsonObject rb = ActivityUtils.getMsgModleMsgType(payload);
                    if (rb != null) {
                        curPage = 1;
                        requestLoadData(curPage,keyword);
                    }
					break;
				
			}
		}
	}
}
