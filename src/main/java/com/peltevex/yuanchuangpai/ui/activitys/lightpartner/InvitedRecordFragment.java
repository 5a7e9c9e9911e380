/*
 * Lists a user's service orders in one of two modes, chosen by the "orderState" intent extra: 0
 * for services the user booked, and any other value for orders booked with the user. Loading,
 * paging and refreshing are delegated to InvitedRecordPrensenter, which is given this activity.
 * Top swipes and bottom load-more simply forward to the presenter. A push-notification observer,
 * registered in onCreate and removed in onDestroy, relabels a matching order when a comment is
 * added. The title's right button offers a customer-service call or a RongIM chat, using contact
 * details read from default shared preferences.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.InvitedOrderBean;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.adapters.OrderListAdapter;
import com.peltevex.yuanchuangpai.utils.Dialog;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 邀请记录
 */
public class InvitedRecordFragment extends FragmentActivity implements
		View.OnClickListener, IinvitedRecord, HomeActivity.TabNavigListListener,
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

	private ImageView iv_back;
	private TextView tv_title;
	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView listView;
	private FrameLayout fl_progressbar;
	private RelativeLayout rl_error_container;
	private ImageView iv_tips;
	private TextView tv_tips, tv_attention_tips, tv_right;
	private InvitedRecordPrensenter prensenter;
	/**
	 * Stays 0 when the intent carries no "orderState"; only 0 and 1 enable the right-button dialog
	 * in onClick.
	 */
	private int orderState = 0;
	/**
	 * Customer-service contact details, read once in onCreate; a value that was never stored is
	 * null and disables the matching dialog action.
	 */
	private String customer_tel,customer_id,customer_name;
	private SharedPreferences sp;
	
	/**
	 * Finds the order whose id equals the change's "comment_id" entry, relabels it "查看评价" when
	 * "add_comment" is true, refreshes the adapter and stops at the first match. A missing key,
	 * list or adapter, or no matching order, leaves the list untouched.
	 */
	InfoChangeObserver.IOnChanged IChangeInfo = new InfoChangeObserver.IOnChanged(){

		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo info) {
			String order_id =(String) info.get("comment_id");
			if(order_id != null){
				List<InvitedOrderBean> list = prensenter.getList();
				if(list != null){
					OrderListAdapter adapter = prensenter.getAdapter();
					if(adapter != null){
						for(InvitedOrderBean bean : prensenter.getList()){
							if(bean.getOrder_id().equals(order_id)){
								Boolean add_comment =(Boolean)info.get("add_comment");
								if(add_comment != null && add_comment.booleanValue()){
									bean.setTextview("查看评价");
								}
								adapter.notifyDataSetChanged();
								return;
							}
						}
					}
				}
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lightpartner_order);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		customer_tel = sp.getString("customer_tel", null);
		customer_id = sp.getString("customer_id", null);
		customer_name = sp.getString("customer_name", null);
		// Paired with the unregister in onDestroy so the observer stops calling into a destroyed
		// screen.
		MyApplication.getInstance().getInfoChangeObserver().register(InfoChangeObserver.RegType.pushnotify, IChangeInfo);
		// Views must be found before setViewListener and process use them.
		initViews();
		setViewListener();
		process();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().getInfoChangeObserver().unregister(InfoChangeObserver.RegType.pushnotify, IChangeInfo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the refresh listener and colours on every resume, after process has already
		// set them once.
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
	}

	private void initViews() {
		ViewFinder mFinder = new ViewFinder(this);
		iv_back = mFinder.find(R.id.iv_back);
		tv_title = mFinder.find(R.id.tv_title);
		tv_right = mFinder.find(R.id.tv_right);
		swipe_refresh = mFinder.find(R.id.swipe_refresh);
		listView = mFinder.find(R.id.listView);
		fl_progressbar = mFinder.find(R.id.fl_progressbar);
		rl_error_container = mFinder.find(R.id.rl_error_container);
		iv_tips = mFinder.find(R.id.iv_tips);
		tv_tips = mFinder.find(R.id.tv_tips);
		tv_attention_tips = mFinder.find(R.id.tv_attention_tips);
	}

	private void setViewListener() {
		iv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// Empties the list's built-in header and turns off its own pull-down, leaving top refresh
		// to the SwipyRefreshLayout and bottom paging to the list.
		listView.getHeaderView().removeAllViews();
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
	}

	private void process() {
		
		orderState = getIntent().getIntExtra("orderState", 0);
		
		// Both modes build the presenter the same way with orderState; only the title text
		// differs.
		if (orderState == 0) {
			prensenter = new InvitedRecordPrensenter(this, this, orderState);
			tv_title.setText("我约的服务");
			tv_right.setText("联系客服");
		}
		// 约我的
		else {
			tv_title.setText("约我的订单");
			tv_right.setText("联系客服");
			prensenter = new InvitedRecordPrensenter(this, this, orderState);
		}
		// Attaches the presenter's adapter to the list before the first page is requested.
		prensenter.setListViewAdapter(listView);
		prensenter.requestData();
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.scale_big_in,R.anim.push_right_out);
			break;
		case R.id.tv_right:
			// Any orderState other than 0 or 1 makes the right button do nothing.
			switch (orderState) {
			case 0:// 我约的服务
			case 1:// 约我的订单
				filterRightButton();
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 过滤右边的按钮
	 */
	private void filterRightButton() {
		String[] items = new String[] { "拨打客服电话", "在线客服" };
		Dialog.showDialogList(this, items, new Dialog.DialogItemClickListener() {

			@Override
			public void confirm(String msg) {
				// The chosen item's text picks the action. The phone item opens the dialer
				// prefilled with the stored number (ACTION_DIAL does not place the call) and does
				// nothing if no number is stored; any other item opens the chat.
				if (msg.contains("拨打")) {
					if (customer_tel != null) {
						Intent i = new Intent();
						Uri data = Uri.parse("tel:" + customer_tel);
						i.setData(data);
						i.setAction(Intent.ACTION_DIAL);
						startActivity(i);
					}
				}

				else {// 在线客服
					goToRongIMChat();
				}
			}
		});
	}
	
	/**
	 * 去融云的IM聊天
	 */
	private void goToRongIMChat(){
		// 融云相关调用
		if (RongIM.getInstance() == null || null == RongContexts.getInstance()
				|| null == RongIM.getInstance().getRongIMClient()) {
			// Reached when RongIM, its client or RongContexts is unavailable; the user gets a
			// not-connected toast instead of a chat.
			ToastUtils.showToast(
					this,
					getResources().getString(R.string.rongim_not_connect));
		} else {
			// A chat opens only with a stored id and a non-empty name; otherwise the tap has no
			// effect.
			if (customer_id != null
					&& !StringUtils.isEmpty(customer_name))
			
				RongIM.getInstance().startPrivateChat(this, customer_id, customer_name);
		}
	}

	/**
	 * These getters hand out the views found in initViews to code that holds this activity through
	 * IinvitedRecord.
	 */
	@Override
	public SwipyRefreshLayout getSwipyRefreshLayout() {
		return swipe_refresh;
	}

	@Override
	public FrameLayout getProgressView() {
		return fl_progressbar;
	}

	@Override
	public ExpertXListView getListView() {
		return listView;
	}

	@Override
	public RelativeLayout getRLContainerLayout() {
		return rl_error_container;
	}

	@Override
	public TextView getTipsView() {
		return tv_tips;
	}

	@Override
	public ImageView getImageViewTipsView() {
		return iv_tips;
	}

	@Override
	public TextView getTipsAttentionView() {
		return tv_attention_tips;
	}

	/**
	 * Returns the same layout as getSwipyRefreshLayout.
	 */
	@Override
	public SwipyRefreshLayout getSwipe_refresh() {
		return swipe_refresh;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Raises the list's static direct-loading flag, then asks the presenter for the next page;
		// false marks this as a paging request rather than a refresh.
		if (!ExpertXListView.sDirectLoading) {
			ExpertXListView.sDirectLoading = true;
		}
		prensenter.requsetPullData(false, listView);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a top swipe refreshes: the list gets the up_from_bottom animation and the presenter
		// reloads with true as the refresh flag.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation anim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.up_from_bottom);
			listView.setAnimation(anim);
			prensenter.requsetPullData(true, listView);
		}
	}
}
