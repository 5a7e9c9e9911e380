/*
 * Screen that shows the user's self-introduction text and sends a group join request once the user
 * comes back from completing the profile. Tapping the complete-data area opens the profile editor
 * only when the login code and user id are both set. After the editor returns, one of two POST
 * requests is sent. On status 1, the message path notifies feed observers with the item position,
 * while the group path opens the success screen, and in both cases this screen closes. Status 201
 * puts the server message in the intro text and asks the user to finish the profile.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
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
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.beans.NotifyBean;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.PersonalInfoEditingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PersonInfoEdPresenter;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

/**
 * Self-introduction screen shown before a group join is sent. The "Data" extra leads to
 * requestData and the "notifyBean" extra leads to requestDataFromMsg. Both are sent only after
 * returning from the profile editor with result PersonInfoEdPresenter.Result_personINfo.
 */
public class FriendApplyMyIntroductionActivity extends FragmentActivity
		implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener,
		View.OnClickListener {
	private RelativeLayout title_left_layout;
	private ImageButton title_left_image_btn;
	/**
	 * Owned by this activity alone and stopped in onDestroy.
	 */
	private RequestQueue newRequestQueue;
	private GroupHomePageBean.Data mData;
	private NotifyBean notifyBean;
	private TextView tv_content;
	private String content;
	private LinearLayout ll_complete_data;
	private LinearLayout fl_progressbar;
	/**
	 * Position of the originating item, taken from the "position" extra and set to -1 when that
	 * extra is absent; it is sent to feed observers as position_id.
	 */
	private int itemIndex;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newRequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.my_introduce);
		mData = (GroupHomePageBean.Data) getIntent().getSerializableExtra("Data");
		notifyBean=(NotifyBean) getIntent().getSerializableExtra("notifyBean");
		content = getIntent().getStringExtra("content");
		itemIndex=getIntent().getIntExtra("position", -1);
		// Order matters: initTitle and initView assign the views that setViewListener attaches
		// click handlers to.
		initTitle();
		initView();
		setViewListener();
		initErroView();
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers so queued requests are not processed after the
		// screen is gone.
		newRequestQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code, so any screen returning
		// Result_personINfo resubmits. mData wins when both extras are present.
		if (resultCode==PersonInfoEdPresenter.Result_personINfo) {
			// The progress overlay goes up before sending, and every reply and error branch takes
			// it down again.
			fl_progressbar.setVisibility(View.VISIBLE);
			if (mData!=null) {
				requestData();
			}else if(notifyBean!=null){
				requestDataFromMsg();
			}

		}
	}

	private void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_complete_data=(LinearLayout) findViewById(R.id.ll_complete_data);
		fl_progressbar=(LinearLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.GONE);
		// The "content" extra is optional; without it the layout's own text stays.
		if (content!=null){
			tv_content.setText(content);
		}
	}

	//信息页过来
	private void requestDataFromMsg() {
		// Accepts through agreeOrRefuseJoin using the notification's user id, resource id and
		// notification id, plus two fixed "1" arguments.
		MyRequest<BaseRequestBean> requestHeader = new MyRequest<BaseRequestBean>(
				Method.POST,
				"https://service.example/group/join_group",
				Params.agreeOrRefuseJoin(FriendApplyMyIntroductionActivity.this, notifyBean.getUser_id(),
						notifyBean.getNotify_resource_id(), notifyBean.getId(),"1", "1"),
				BaseRequestBean.class, new Response.Listener<BaseRequestBean>() {
			@Override
			public void onResponse(BaseRequestBean result) {
				// On success the feed is told which item position changed, so it can update that
				// entry, and then this screen closes.
				if (result.getStatus() == 1) {
					fl_progressbar.setVisibility(View.GONE);
					InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
					changInfo.put("position_id", itemIndex);
					MyApplication.getInstance().getInfoChangeObserver().notifyChanged(InfoChangeObserver.RegType.feed,changInfo);

					finish();
				}else if (result.getStatus() == 201) {
					// Status 201 replaces the intro text with the server message and toasts that
					// the profile is incomplete; the screen stays open so the user can edit again.
					String content = result.getMsg();
					tv_content.setText(content);

					fl_progressbar.setVisibility(View.GONE);
					ToastCustom.makeText(
									MyApplication.context,
									2,
									"保存失败",
									"资料还不完整，请继续完善")
							.show();
				}
				else {
					// Any other status shows the server message as a toast and keeps the screen
					// open.
					fl_progressbar.setVisibility(View.GONE);
					ToastCustom.makeText(
									MyApplication.context,
									2,
									null,
									result.getMsg()).show();

				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A transport failure hides the progress and toasts a generic server-error
				// message.
				fl_progressbar.setVisibility(View.GONE);
				ToastCustom.makeText(MyApplication.context,
								1, "失败", "服务器异常，请稍后重试")
						.show();
			}
		});
		newRequestQueue.add(requestHeader);
	}

	private void requestData() {
		// Sends a group notification for mData's id, with two empty strings and the fixed type
		// "3".
		MyRequest<BaseRequestBean> requestHeader = new MyRequest<BaseRequestBean>(
				Method.POST,
				"https://service.example/group/group_notify",
				Params.sendInvert(
						FriendApplyMyIntroductionActivity.this, mData.getId(), "","","3"),
				BaseRequestBean.class, new Response.Listener<BaseRequestBean>() {
			@Override
			public void onResponse(BaseRequestBean result) {
				if (result.getStatus() == 1) {
					fl_progressbar.setVisibility(View.GONE);
					// Success opens the success screen and finishes this one, so pressing back
					// skips it.
					Intent intent=new Intent(FriendApplyMyIntroductionActivity.this,FriendApplySucessActivity.class);

					startActivity(intent);
					finish();
				}else if (result.getStatus() == 201) {
					String content = result.getMsg();
					tv_content.setText(content);

					fl_progressbar.setVisibility(View.GONE);
					ToastCustom.makeText(
							MyApplication.context,
							2,
							"保存失败",
							"资料还不完整，请继续完善")
							.show();
				}
				else {
					fl_progressbar.setVisibility(View.GONE);
					ToastCustom.makeText(
							MyApplication.context,
							2,
							null,
							result.getMsg()).show();

				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				fl_progressbar.setVisibility(View.GONE);
				ToastCustom.makeText(MyApplication.context,
						1, "失败", "服务器异常，请稍后重试")
						.show();
			}
		});
		newRequestQueue.add(requestHeader);
	}

	/**
	 * The three refresh and load-more callbacks are empty because this screen has no list to
	 * reload.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		
	}
	private void setViewListener() {
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
		ll_complete_data.setOnClickListener(this);
	}

	private void initTitle() {
		View ll_title = findViewById(R.id.ll_title);
		TextView title_text = (TextView) ll_title.findViewById(R.id.title_text);
		title_left_layout = (RelativeLayout) ll_title
				.findViewById(R.id.title_left_layout);
		title_left_image_btn = (ImageButton) ll_title
				.findViewById(R.id.title_left_image_btn);

		title_text.setText("自我介绍");

	}
	private void initErroView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:
			finish();
			break;
		case R.id.ll_complete_data:
			Intent intent = new Intent(FriendApplyMyIntroductionActivity.this,
					PersonalInfoEditingActivity.class);
			if (MyApplication.login_code != null && MyApplication.userId != null) {
				startActivityForResult(intent,1032);
			}
			break;
		default:
			break;
		}
	}
}
