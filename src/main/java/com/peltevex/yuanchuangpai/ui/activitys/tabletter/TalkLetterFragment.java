/*
 * Shows the signed-in user's private-letter conversations in a paged, pull-to-refresh list with a
 * search header. Page loads (actionId 1) and single-conversation lookups (actionId 0) both report
 * to one shared RequestManager listener, which branches on the action id. Tapping a row fetches
 * that conversation's detail and then opens the chat screen for a result; the result marks the row
 * viewed and updates its preview text. curPage is moved before each page request and rolled back
 * when a later page fails or comes back empty. A push receiver, registered only while the fragment
 * is resumed, requests page 1 again when a matching push arrives.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.LetterInfoBean;
import com.peltevex.yuanchuangpai.beans.LetterInfoList;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.LoginActivity;
import com.peltevex.yuanchuangpai.ui.adapters.LetterListAdapter;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkLetterFragment extends BaseFragment implements HomeActivity.TabNavigListListener, SwipyRefreshLayout.OnRefreshListener{

	private Context mContext;
	private SwipyRefreshLayout swipe_refresh;//刷新
	
	private FrameLayout fl_progressbar;//禁止点击
	
	private ListView mList;//定义ListView控件

	private TextView no_result;//没有数据时显示的内容
	
	/**
	 * Unread count taken from the last successful first-page response, or 0 when that count is
	 * blank. It is public static so other screens can read it without holding this fragment.
	 */
	public static int index_notify_count = 0;
	private LoadControler mLoadControler;//加载控制类
	
	private PushReceiver receiver = new PushReceiver();
	/**
	 * Tracks whether the receiver is currently registered, so that onPause and onDestroy
	 * unregister it at most once; unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;
	
	private LinearLayout tv_search;//搜索按钮
	
	/**
	 * Sent to the chat screen as the "fromClass" extra.
	 */
	public static final int FROMCLASS = 1;

	/**
	 * Index into letter_list (header excluded) of the row last tapped. It is sent to the chat
	 * screen, which is expected to return it as "readposition".
	 */
	private int readposition =1;		//查看哪个会话
	String keyword = "";									//查询条件

	public static final int ISREAD = 1;

	/**
	 * Set to 1 while the delete dialog is up, so a second long-press cannot open another one; each
	 * way out of the dialog resets it to 0.
	 */
	private int typeOneDialog=0;							//点击prompt
	private AlertDialog.Builder builder;
	
	/**
	 * The adapter is built on this list, so clearing it or adding to it changes what the list
	 * shows once the adapter is refreshed.
	 */
	private List<LetterInfoBean> letter_list = new ArrayList<LetterInfoBean>();
	private LetterListAdapter adapter;
	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.msg_list_tab, null);
		
		mList = (ListView) view.findViewById(R.id.linkman_list);
		swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		fl_progressbar = (FrameLayout) view.findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);//在未加载出数据时展示出来
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The search header takes adapter position 0, so a tap at position 1 maps to
				// letter_list index 0. The range check below drops taps on the header itself.
				position = position - mList.getHeaderViewsCount(); 
				if(position>=0 && position<letter_list.size()){
					LetterInfoBean info = letter_list.get(position);
					//跳转到与XXX聊天界面
					if(info.getSender_id() != null && !info.getSender_id().equals("")){
						readposition = position;//传递进来的位置
						// The chat partner is whichever side is not the current user: if the
						// current user sent the last letter, look up the receiver instead.
						if (!MyApplication.userId.equals(info.getSender_id())) {
							getSingleMessage(info.getSender_id(), 0);
						}else {
							getSingleMessage(info.getReceiver_id(), 0);
						}
					}
				}
			}
		});
		
		mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				position = position - mList.getHeaderViewsCount(); 
				if(position>=0 && position<letter_list.size()){
					if(typeOneDialog==0){
						typeOneDialog=1;
						delOnLongClick(position, letter_list);
					}
				}
				// Returning true consumes the long-press, so no ordinary item click fires after
				// it.
				return true;
			}
		});
		
		// The header is added before setAdapter, which ListView required on older platform
		// versions.
		initHeadView();//初始化头部
		
		adapter = new LetterListAdapter(letter_list,mContext);
		mList.setAdapter(adapter);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		// The list container stays hidden until the first page answers; both the success and the
		// error paths of the listener make it visible again.
		swipe_refresh.setVisibility(View.GONE);//刷新出来的UI消失
		// curPage is still 1 here, so this loads the first page with an empty keyword.
		requestLoadData(curPage,keyword);
		return view;
	}

	private void initHeadView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.msg_list_middle, null, false);
		tv_search = (LinearLayout) v.findViewById(R.id.tv_search);
		no_result = (TextView) v.findViewById(R.id.no_result);
		no_result.setVisibility(View.GONE);//消息默认的初始状态是不可见的
		// The fragment itself is the click listener; onClick routes the tv_search id to the search
		// screen.
		tv_search.setOnClickListener(this);
		mList.addHeaderView(v);
	}

	/**
	 * Only asks for confirmation here; the actual removal is handed to the adapter's delRequest
	 * with the same position and list.
	 */
	private void delOnLongClick(final int position,final List<LetterInfoBean> mlist){
		builder=new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("警告");
		builder.setMessage("您确定要删除此消息吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				typeOneDialog=0;
				
				if(adapter != null){
					adapter.delRequest(position, mlist);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				typeOneDialog=0;
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				typeOneDialog=0;
			}
		});
		builder.show();
	}
		
	private int curPage =1;
	private LetterInfoList list;
	/**
	 * Shared callback for every request made here: actionId 0 is a conversation-detail lookup and
	 * actionId 1 is a page of the letter list.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		
		@Override
		public void onSuccess(String response, String type, int actionId) {
			if(actionId == 0){
				fillSingleMessage(response);
			}
			if (actionId == 1) {
				list = JSON.parseObject(response, LetterInfoList.class);;
				// A null parse result counts as a load error, and the page counter is stepped
				// back.
				if(list == null){
					fl_progressbar.setVisibility(View.GONE);
					ToastCustom.makeText(getActivity(), 2, null,"加载数据错误").show();
					// Undoing the increment makes the next load-more retry the same page; for
					// example, if page 3 fails, curPage returns to 2 and the next bottom swipe
					// asks for 3 again.
					if(curPage>1){
						--curPage;
					}
				}else{
					// Any status other than "1" is a failure. The "no more records" message shows
					// the empty hint only on page 1, because on later pages the rows already
					// loaded stay visible.
					if(!"1".equals(list.getStatus())){
						if("没有更多记录".equals(list.getMsg())){
							if(curPage>1){
								no_result.setVisibility(View.GONE);
							}else{
								no_result.setVisibility(View.VISIBLE);
							}
						}
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);
						if(curPage>1){
							--curPage;
						}
						swipe_refresh.setRefreshing(false);
					}else{
						// Page 1 replaces the whole list; later pages are appended in the branch
						// below.
						if(curPage == 1){//第一页
							fl_progressbar.setVisibility(View.GONE);
							letter_list.clear();
							if(list.getData() != null){
								letter_list.addAll(list.getData());
							}
							adapter.setLetterBeanList(letter_list);
							
							String notification_count = list.getNotification_count();//未读信息红点个数
							// A null or blank count resets the unread badge value to 0 instead of
							// keeping the previous one.
							if(!TextUtils.isEmpty(notification_count) && !"".equals(notification_count.trim())){
								index_notify_count = Integer.parseInt(notification_count);//赋值给首页发现未读信息红点
							}else{
								index_notify_count =0;
							}
							refreshState();
							swipe_refresh.setRefreshing(false);
						}
						else{
							ArrayList<LetterInfoBean> data = list.getData();
							no_result.setVisibility(View.GONE);
							// An empty later page undoes the increment; for example, curPage 2
							// with no rows returns to 1 and the list is left unchanged.
							if(data ==null || data.size() == 0){
								--curPage;
								swipe_refresh.setRefreshing(false);
							}else{
								letter_list.addAll(data);
								adapter.setLetterBeanList(letter_list);
								swipe_refresh.setRefreshing(false);
							}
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
		public void onError(String errorMsg, String type, int actionId) {
			// A failed detail lookup only shows a toast, worded by whether the device has a
			// network connection.
			if (actionId == 0) {
				if(NetUtils.isConnect(mContext)){
					ToastCustom.makeText(mContext, 2, null, "请求失败,请稍后在尝试").show();
				}else{
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
				}
			}
			if (actionId == 1) {
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setVisibility(View.VISIBLE);
				swipe_refresh.setRefreshing(false);
				// Offline toast for any failed page load.
				if(!NetUtils.isConnect(mContext)){
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					swipe_refresh.setRefreshing(false);
				}
				// On later pages the counter is also rolled back, and a second toast explains the
				// failure.
				if(curPage>1){
					--curPage;
					if(NetUtils.isConnect(mContext)){
						ToastCustom.makeText(mContext, 2, null, "请求失败,请稍后在尝试").show();
					}else{
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					}
				}
			}
		}
	};
	/**数据加载完成后,刷新数据的显示状态. **/
	protected void refreshState() {
		//判断列表是否为空,如果为空,则显示no_result(目前是TextView),并给与相应的提示语句.
		if(letter_list!= null && letter_list.size() > 0){
			// Non-empty list: show rows and hide the empty hint; a null list shows an error toast;
			// an empty list shows the empty hint.
			swipe_refresh.setVisibility(View.VISIBLE);
			no_result.setVisibility(View.GONE);
		}else if(letter_list == null){
			swipe_refresh.setVisibility(View.VISIBLE);
			no_result.setVisibility(View.GONE);
			ToastCustom.makeText(getActivity(), 2, null, "数据加载错误,请稍后重试").show();
		}
		else{
			swipe_refresh.setVisibility(View.VISIBLE);
			no_result.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1 and 2 from the chat screen both mark the returned row as viewed ("1")
		// and, when a non-empty msg comes back, replace its preview text. Without result data the
		// row at index 0 is used; without the extra, index 1 is used.
		if(resultCode == 1 || resultCode == 2){
			List<LetterInfoBean> tempData = adapter.getData();
			int currentPosition = 0;//当前会话位置
			String msg="";
			if(data != null){
				currentPosition = data.getIntExtra("readposition", 1);
				msg=data.getStringExtra("msg");
			}
			if(!TextUtils.isEmpty(msg)){
				tempData.get(currentPosition).setMessage(msg);
			}
			tempData.get(currentPosition).setHave_view("1");
			adapter.notifyDataSetChanged();
		}
	}
	
	protected void getSingleMessage(String sender_id,int actionId){
		// Always asks for page 1 of the conversation; actionId 0 routes the answer to
		// fillSingleMessage.
		String url = "https://api.app.example/app_api/message_detail"+"?user_id="+sender_id+"&page="+1+"&login_code="+MyApplication.login_code+"&channel=" + ActivityUtils.getChannel(mContext) + "&version=" + ActivityUtils.getAppVersionCode(mContext);
		mLoadControler = RequestManager.getInstance().get(url, requestListener, 0);
	}
	
	public void requestLoadData(int pagIndex,String key) {//key:搜索的关键字
		// Without both userId and login_code no request is sent, and the login screen opens
		// instead.
		if(MyApplication.userId!=null && MyApplication.login_code != null){//登录成功？
			// The search key is placed into the query string exactly as given.
			String url= "https://api.app.example/app_api/message_list"+"?page="+pagIndex+"&search_key="+key+"&login_code="+MyApplication.login_code+"&channel=" + ActivityUtils.getChannel(mContext) + "&version=" + ActivityUtils.getAppVersionCode(mContext);
			mLoadControler = RequestManager.getInstance().get(url,requestListener,1);
		}else{
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
	
	protected void fillSingleMessage(String response) {
		SessionDetailResult list = JSON.parseObject(response, SessionDetailResult.class);
		if(list == null){
			ToastCustom.makeText(getActivity(), 2, null, "数据加载失败").show();
		}else{
			if(!"1".equals(list.getStatus())){
				ToastCustom.makeText(getActivity(), 2, null, list.getMsg()).show();
			}else{
				SessionDetailInfo sInfo = list.getData();
				Intent intent = new Intent(mContext, MsgTalkActivity.class);
				intent.putExtra("userid", list.data.uinfo.user_id);
				intent.putExtra("data", sInfo);
				intent.putExtra("fromClass", FROMCLASS);
				intent.putExtra("readposition", readposition);
				// Request code 1; the chat screen's answer arrives in onActivityResult.
				startActivityForResult(intent, 1);
			}
		}
	}
	
	@Override
	protected void initTitle() {

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_search:
			Intent intent = new Intent(mContext, MsgSearchPersonActivity.class);
			intent.putExtra("", "");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the search screen's FROMSEARCH flag is "2", the current page is reloaded on every
		// resume.
		if ("2".equals(MsgSearchPersonActivity.FROMSEARCH)) {// 在外页面调用此页面
			requestLoadData(curPage, keyword);
		}
		
		IntentFilter filter = new IntentFilter(Constant.push_msg_action);
		// Registered on each resume and paired with the unregister in onPause, so pushes are only
		// handled while the fragment is visible.
		mContext.registerReceiver(receiver, filter);	
		receiverRegistered = true;
		MobclickAgent.onPageStart("TabLetterFragment");
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(receiverRegistered){
			mContext.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		
		MobclickAgent.onPageEnd("TabLetterFragment");
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers the case where the fragment is destroyed while the receiver is still registered.
		if(receiver != null && receiverRegistered){
			mContext.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}
	
	private class PushReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			
			// Only this one action value is handled; its payload is parsed, and a non-null message
			// model triggers a reload of page 1 with the current keyword.
			switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传（payload)数据
				byte[] payload = bundle.getByteArray("payload");

				JsonObject msgModle = ActivityUtils.getMsgModleMsgType(payload);
				if(msgModle != null){//私信
					requestLoadData(1, keyword);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		swipe_refresh.setRefreshing(true);
		// A pull from the top resets to page 1, which replaces the list; a pull from the bottom
		// moves to the next page, which is appended or rolled back by the listener.
		if(direction == SwipyRefreshLayoutDirection.TOP){
			Animation animation =AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mList.setAnimation(animation);
			curPage = 1;
			requestLoadData(curPage,keyword);
		}else{
			++curPage;
			requestLoadData(curPage, keyword);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public ListView getListView() {
		return mList;
	}

	@Override
	public SwipyRefreshLayout getSwipe_refresh() {
		return swipe_refresh;
	}
}
