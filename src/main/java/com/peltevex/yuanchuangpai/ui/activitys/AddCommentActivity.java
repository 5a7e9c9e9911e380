/*
 * Shows a screen for rating and commenting on an order passed in the launching intent: the
 * seller's avatar, name and organisation title, plus one tag per service, then a one-to-five star
 * rating bar and a comment box. Submitting checks the rating and text, then POSTs them with the
 * first service's id, the order id and the seller uid through a Volley queue the activity owns. On
 * status 1 it broadcasts the change through the application's InfoChangeObserver and closes. The
 * title bar's right button offers support by dialling a stored phone number or by opening a RongIM
 * private chat.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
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
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.InvitedOrderBean;
import com.peltevex.yuanchuangpai.beans.ExpertServiceBean;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Dialog;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

import io.rong.imkit.RongIM;

public class AddCommentActivity extends BaseActivity {
	private String mSatisfaction;
	 
	private EditText et_comment;

	private RequestQueue queue;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_right;
	private TextView tv_user_name;
	private TextView tv_user_role_type;
	private FlowLayout flowlayout_tags;
	private RatingBar ratingbar;
	private DisplayImageOptions options;
	private CircleImageView iv_user_icon;

	/**
	 * Default SharedPreferences supply the support phone, id and name; each may be null when never
	 * stored.
	 */
	private SharedPreferences sp;
	private TextView tv_phone;
	private String customer_tel;
	private String customer_id;
	private String customer_name;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_add_comment);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		customer_tel = sp.getString("customer_tel", null);
		customer_id = sp.getString("customer_id", null);
		customer_name = sp.getString("customer_name", null);
		// Must run before initView, which dereferences mOrderBean on every path; a missing
		// "orderBean" extra makes that fail.
		mOrderBean = (InvitedOrderBean) getIntent().getSerializableExtra(
				"orderBean");
		// Memory caching is off, so only the disk cache keeps a downloaded avatar between loads.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		// The queue is tied to this activity's lifetime and is stopped in onDestroy.
		queue = Volley.newRequestQueue(getApplicationContext());
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (queue != null) {
			// Stopping the queue halts its dispatchers, so requests still waiting are not
			// processed once the screen is gone.
			queue.stop();
		}
	}

	private void initView() {
		ViewFinder mFinder = new ViewFinder(this);
		iv_user_icon = (CircleImageView) mFinder.find(R.id.iv_user_icon);
		ratingbar = (RatingBar) mFinder.find(R.id.ratingbar);
		// 设置RatingBar的最大值黑为5
		ratingbar.setNumStars(5);
		// A step of 1 keeps ratings whole, so the int cast in requestService loses nothing.
		ratingbar.setStepSize(1);
		et_comment = (EditText) mFinder.find(R.id.et_comment);
		iv_back = (ImageView) mFinder.find(R.id.iv_back);
		tv_title = (TextView) mFinder.find(R.id.tv_title);
		tv_right = (TextView) mFinder.find(R.id.tv_right);
		tv_user_name = (TextView) mFinder.find(R.id.tv_user_name);
		tv_user_role_type = (TextView) mFinder.find(R.id.tv_user_role_type);
		flowlayout_tags = (FlowLayout) mFinder.find(R.id.flowlayout_tags);
		tv_user_name.setText(mOrderBean.getSeller_name());
		tv_user_role_type.setText(mOrderBean.getOrg_title());
		if (!TextUtils.isEmpty(mOrderBean.getSeller_picture())) {
			// The query string asks for a resized webp image; with displayDens at 200 the suffix
			// becomes "?imageView2/0/w/200/h/200/format/webp".
			ImageLoader
					.getInstance()
					.displayImage(
							mOrderBean.getSeller_picture() + "?imageView2/0/w/"
									+ displayDens + "/h/" + displayDens
									+ "/format/webp", iv_user_icon, options,
							new SimpleImageLoadingListener());
		} else {
			iv_user_icon.setImageResource(R.drawable.head_80_green);
		}

		// Cleared first so the tags start empty before one view is inflated per service.
		flowlayout_tags.removeAllViews();
		// Each service's tag shows its name and its total price after a fixed label.
		for (int i = 0; i < mOrderBean.getServices().size(); i++) {
			View tag_layout = LayoutInflater.from(this).inflate(
					R.layout.tv_service_tag, null);
			((TextView) tag_layout.findViewById(R.id.tv_service))
					.setText(mOrderBean.getServices().get(i).getService_name());
			((TextView) tag_layout.findViewById(R.id.tv_price))
					.setText("合伙价：￥"
							+ mOrderBean.getServices().get(i).getTotal_price());
			flowlayout_tags.addView(tag_layout);
		}
		ratingbar.setOnRatingBarChangeListener(new RatingBarChangeListener());

		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterRightButton();
			}

		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ActivityUtils.onChangeListener(this, et_comment, 1000, true, "评价内容");
	}

	/**
	 * Keeps the stars at one or more once the user moves the bar; an untouched bar still reads 0,
	 * which requestService rejects.
	 */
	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// A rating of zero is raised to at least one star
			if (rating == 0.0f) {
				ratingbar.setRating(1);
			} else
				ratingbar.setRating(rating);
			System.out.println("=======rat" + rating);
		}

	}

	/**
	 * Used as both width and height in the avatar URL.
	 */
	private int displayDens = 200;
	InvitedOrderBean mOrderBean;

	/**
	 * Relies on initView having already assigned tv_title and tv_right.
	 */
	@Override
	protected void initTitle() {
		tv_title.setText("添加评价");
		tv_right.setText("联系客服");
	}

	/**
	 * Takes a View so it can act as a click handler; the view itself is not used.
	 */
	public void submitComment(View view) {
		requestService();
	}

	private void requestService() {
		// Needs at least one service; without one nothing is submitted. Only the first service's id is submitted.
		if (mOrderBean.getServices().isEmpty()) {
			return;
		}
		// With several services, the rating and comment are sent only against the first one's id.
		String serviceIds = mOrderBean.getServices().get(0).getId();
		String orderIds = mOrderBean.getOrder_id();
		// The rating is truncated to an int and turned into text, so 4.0 stars becomes "4".
		mSatisfaction = ((int) ratingbar.getRating()) + "";
		String mCommnet = et_comment.getText().toString().trim();
		String seller_uid = mOrderBean.getSeller_uid();
		// Checks run in order: rating first, then empty text, then length, so only the first
		// failure is shown.
		if (mSatisfaction.equals("0")) {
			ToastUtils.showToast(this, "满意度评分不能为空!");
		} else if (TextUtils.isEmpty(mCommnet)) {
			ToastUtils.showToast(this, "服务评价内容不能为空!");
		} else if (mCommnet.length() < 5) {
			ToastUtils.showToast(this, "服务评价内容不少于5个字!");
		} else {
			String url = "https://service.startup-market.example/service/expert/comment/add_comment";
			MyRequest<BaseRequestBean> myRequest = new MyRequest<BaseRequestBean>(
					Request.Method.POST,
					url,
					Params.getServiceComment(this, serviceIds, orderIds,
							mSatisfaction, mCommnet, seller_uid),
					BaseRequestBean.class, new Response.Listener<BaseRequestBean>() {

						@Override
						public void onResponse(BaseRequestBean detailBean) {
							// Only status 1 is handled; any other status leaves the screen open
							// with no message.
							switch (detailBean.getStatus()) {
							case 1:
								ToastUtils.showToast(getApplicationContext(),
										"发表评论成功!");
								// Listeners of pushnotify receive the order id as comment_id and
								// add_comment true, letting them refresh before the screen closes.
								InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
								changInfo.put("comment_id",
										mOrderBean.getOrder_id());
								changInfo.put("add_comment", true);
								MyApplication
										.getInstance()
										.getInfoChangeObserver()
										.notifyChanged(
												InfoChangeObserver.RegType.pushnotify,
												changInfo);

								finish();
								break;

							}

						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {

						}
					});
			queue.add(myRequest);

		}

	}

	private void filterRightButton() {
		// The two labels must keep their wording, since confirm tells them apart by the substring
		// "拨打".
		String[] items = { "拨打客服电话", "在线客服" };
		Dialog.showDialogList(this, items, new Dialog.DialogItemClickListener() {

			@Override
			public void confirm(String result) {
				// Any choice without that substring, including the second item, opens the online
				// chat.
				if (result.contains("拨打")) {
					// A null phone number means the dial choice does nothing.
					if (customer_tel != null) {
						Intent intent = new Intent();
						Uri data = Uri.parse("tel:" + customer_tel);
						intent.setData(data);
						// ACTION_DIAL opens the dialler with the number filled in rather than
						// placing the call.
						intent.setAction(Intent.ACTION_DIAL);
						startActivity(intent);
					}
				} else {
					goToRongIMChat();
				}
			}
		});
	}

	private void goToRongIMChat() {
		// Any missing RongIM instance, context or client means no connection, so a toast is shown
		// instead of a chat.
		if (RongIM.getInstance() == null || RongContexts.getInstance() == null
				|| RongIM.getInstance().getRongIMClient() == null) {
			ToastUtils.showToast(this, getResources().getString(R.string.rongim_not_connect));
			return;
		}
		// The chat opens only when both the support id and a non-empty name were stored; otherwise
		// nothing happens.
		if (customer_id != null && !StringUtils.isEmpty(customer_name)) {
			RongIM.getInstance().startPrivateChat(this, customer_id, customer_name);
		}
	}
}
