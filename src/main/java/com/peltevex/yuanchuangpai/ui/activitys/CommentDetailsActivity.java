/*
 * Shows the comment left on an order: seller details and service tags come from the
 * InvitedOrderBean passed in the intent, and the comment text and rating are fetched with Volley.
 * initContentView reads the customer-service contact values from the default SharedPreferences,
 * builds the request queue and binds the views. It then requests comments for the first service's
 * id and the order id. The title's right button offers a phone dial or a RongIM chat with customer
 * service, and onDestroy stops the request queue.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.InvitedOrderBean;
import com.peltevex.yuanchuangpai.beans.ExpertServiceBean;
import com.peltevex.yuanchuangpai.beans.response.LightCommentBean;
import com.peltevex.yuanchuangpai.beans.response.LightCommentList;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.utils.Dialog;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 评论详情
 */
public class CommentDetailsActivity extends BaseActivity {

	private CircleImageView iv_user_icon;
	private TextView tv_user_name;
	private TextView tv_user_role_type;
	private TextView tv_content, tv_right;
	private FlowLayout flowlayout_tags;
	private ImageView iv_back;
	private RatingBar ratingbar;
	/**
	 * Used as both width and height in the portrait URL, so 200 yields
	 * "?imageView2/0/w/200/h/200/format/webp" appended to the seller picture.
	 */
	private int displayDens = 200;
	InvitedOrderBean mOrderBean;
	private RequestQueue newRequestQueue;
	private DisplayImageOptions options;
	private TextView tv_title;
	private SharedPreferences sp;
	private String customer_tel;
	private String customer_id;
	private String customer_name;
	private RequestQueue queue;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_comment_details);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		customer_tel = sp.getString("customer_tel", null);
		customer_id = sp.getString("customer_id", null);
		customer_name = sp.getString("customer_name", null);
		newRequestQueue = Volley.newRequestQueue(this);
		// The "orderBean" extra is required: initView and the request below call its accessors
		// directly, so a missing extra throws.
		mOrderBean = (InvitedOrderBean) getIntent().getSerializableExtra(
				"orderBean");
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.build();
		initView();
		// Only the first service's id is sent, so the order must carry at least one service or
		// get(0) throws.
		String serviceId = mOrderBean.getServices().get(0).getId();
		String orderId = mOrderBean.getOrder_id();
		requestData(serviceId, orderId);
	}

	private void initView() {
		ViewFinder mFinder = new ViewFinder(this);
		tv_content = mFinder.find(R.id.tv_content);
		iv_back = mFinder.find(R.id.iv_back);
		iv_user_icon = mFinder.find(R.id.iv_user_icon);
		ratingbar = mFinder.find(R.id.ratingbar);
		iv_back = mFinder.find(R.id.iv_back);
		tv_title = mFinder.find(R.id.tv_title);
		tv_right = mFinder.find(R.id.tv_right);
		tv_user_name = mFinder.find(R.id.tv_user_name);
		tv_user_role_type = mFinder.find(R.id.tv_user_role_type);
		flowlayout_tags = mFinder.find(R.id.flowlayout_tags);
		tv_user_name.setText(mOrderBean.getSeller_name());
		tv_user_role_type.setText(mOrderBean.getOrg_title());
		// A null or empty picture URL skips the network load and shows the local green head
		// drawable.
		if (!TextUtils.isEmpty(mOrderBean.getSeller_picture())) {
			ImageLoader.getInstance().displayImage(
					mOrderBean.getSeller_picture() + "?imageView2/0/w/"
							+ displayDens + "/h/" + displayDens + "/format/webp",
					iv_user_icon, options, new SimpleImageLoadingListener());
		} else {
			iv_user_icon.setImageResource(R.drawable.head_80_green);
		}
		flowlayout_tags.removeAllViews();
		// One inflated tag per service, each showing the service name and its total price after
		// the "合伙价：￥" prefix; old tags are cleared first so they are not duplicated.
		for (int i = 0; i < mOrderBean.getServices().size(); i++) {
			View tag_layout = LayoutInflater.from(this).inflate(
					R.layout.tv_service_tag, null);
			((TextView) tag_layout.findViewById(R.id.tv_service))
					.setText(mOrderBean.getServices().get(i).getService_name());
			((TextView) tag_layout.findViewById(R.id.tv_price)).setText("合伙价："
					+ "￥" + mOrderBean.getServices().get(i).getTotal_price());
			flowlayout_tags.addView(tag_layout);
		}
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterRightButton();
			}
		});
	}

	@Override
	protected void initTitle() {
		tv_title.setText("评价详情");
		tv_right.setText("联系客服");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (newRequestQueue != null) {
			newRequestQueue.stop();
		}
	}

	private void requestData(String serviceId, String orderId) {
		// The comment-list parameters are built with empty strings for the first and last values;
		// only the service id and order id vary.
		MyRequest<LightCommentList> requestHeader = new MyRequest<LightCommentList>(
				1,
				"https://service.example/service/expert/comment/comment_list",
				Params.getLighterCommentList(this, "", serviceId, orderId, ""),
				LightCommentList.class,
				new Response.Listener<LightCommentList>() {

					@Override
					public void onResponse(LightCommentList response) {
						// Only status 1 with non-null data counts as success, and only the first
						// comment is shown. An empty list shows nothing, and satisfaction must be a
						// numeric string, or Float.parseFloat throws.
						if (response.getStatus() == 1
								&& response.getData() != null) {
							ArrayList<LightCommentBean> mComments = response
									.getData();
							if (!mComments.isEmpty()) {
								tv_content
										.setText(mComments.get(0).getComment());
								ratingbar.setRating(Float.parseFloat(mComments
										.get(0).getSatisfaction()));
							}
						} else {
							// A bad status or null data shows the same "network connection failed"
							// toast as a transport error, so the two cases look alike to the user.
							ToastUtils.showToast(CommentDetailsActivity.this,
									"网络连接失败");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToast(CommentDetailsActivity.this,
								"网络连接失败");
					}
				});
		// Queued on newRequestQueue, which onDestroy stops, so responses are dropped once the
		// screen is gone.
		newRequestQueue.add(requestHeader);
	}
	private void filterRightButton() {

		String[] items = { "拨打客服电话","在线客服" };
		Dialog.showDialogList(this, items,
				new Dialog.DialogItemClickListener() {

					@Override
					public void confirm(String content) {
						// Items are matched by substring: the "拨打" (dial) entry opens the dialer,
						// and anything else opens the online chat.
						if (content.contains("拨打")) {
							// With no saved phone number the tap does nothing; ACTION_DIAL only
							// pre-fills the dialer and does not place the call.
							if (customer_tel != null) {
								Intent intent = new Intent();
								Uri data = Uri.parse("tel:" + customer_tel);
								intent.setData(data);
								intent.setAction("android.intent.action.DIAL");
								startActivity(intent);
							}
						} else {
							goToRongIMChat();
						}
					}
				});

	}
	private void goToRongIMChat() {


		// RongIM, RongContexts and the IM client must all exist; otherwise the "not connected"
		// string is shown as a toast.
		if (RongIM.getInstance() != null && RongContexts.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			// A missing customer id or an empty name skips the chat without any message.
			if (customer_id!=null &&!StringUtils.isEmpty(customer_name)) {
				RongIM.getInstance().startPrivateChat( this, customer_id, customer_name);
			}
		} else {
			ToastUtils.showToast(this, getResources().getString(R.string.rongim_not_connect));
		}
	}
}
