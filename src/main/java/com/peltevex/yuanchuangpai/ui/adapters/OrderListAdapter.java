/*
 * Binds invited-order beans to rows of the invitedrecord_item layout, with two row styles chosen
 * by the orderState fixed at construction. State 0 shows the seller with pay, comment and chat
 * actions, and any other value shows the buyer with a "service finished" action. getView parses
 * each bean's status string, plus payment_status where needed, to pick the state label and the
 * buttons to show, then fills the name, phone, question and introduction rows from buyer fields in
 * both styles. Buttons start other activities, open a RongIM private chat through goToRongIMChat,
 * or post Volley requests on the static queue shared by every adapter instance.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.InvitedOrderBean;
import com.peltevex.yuanchuangpai.beans.ExpertServiceBean;
import com.peltevex.yuanchuangpai.beans.response.OrderInfo;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.AccountsDetailsActivity;
import com.peltevex.yuanchuangpai.ui.activitys.AddCommentActivity;
import com.peltevex.yuanchuangpai.ui.activitys.CommentDetailsActivity;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.InvitedRecordFragment;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.ShoppingCartActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 订单列表Adapter
 */
public class OrderListAdapter extends BaseAdapter {

	/**
	 * Stored as passed, without a copy; getCount and getView read it directly, so the caller's
	 * later changes to the list appear after notifyDataSetChanged.
	 */
	private List<InvitedOrderBean> orderList;
	/**
	 * Host used as the Context for inflation, resources, toasts and starting activities; the pay
	 * and remittance handlers also call finish() on it.
	 */
	private InvitedRecordFragment mActivity;
	private String mId;
	private String mName;

	/**
	 * Pixel size written into the seller image URL as both width and height, so 200 gives the
	 * suffix ?imageView2/0/w/200/h/200/format/webp.
	 */
	private int displayDens = 200;
	/**
	 * Rebuilt on every bind that loads a seller picture in state 0.
	 */
	private DisplayImageOptions options;
	/**
	 * Instance alias of sRequestQueue; both request handlers enqueue here.
	 */
	private RequestQueue newRequestQueue;
	private static RequestQueue sRequestQueue;
	/**
	 * 0 selects the seller-facing rows; any other value selects the buyer-facing rows, and the
	 * buyer phone row is dialable only when this is exactly 1.
	 */
	private int orderState;

	public OrderListAdapter(InvitedRecordFragment mActivity,
							List<InvitedOrderBean> orderList,int orderState) {
		this.mActivity = mActivity;
		this.orderList = orderList;
		this.orderState = orderState;
		// One Volley queue shared by all adapters, used by the pay and complete-order requests.
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(mActivity.getApplicationContext());
		}
		newRequestQueue = sRequestQueue;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, rather than the bean; read orderList to
	 * get the bean.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child lookups of one inflated row and is stored as that row's tag. rl_name,
	 * rl_phone, rl_question and rl_description each hold a tv_title and a tv_contact child, which
	 * are looked up again on every bind.
	 */
	class ViewHolder {
		LinearLayout rl_all_item;
		CircleImageView iv_user_icon;
		TextView tv_user_name;
		TextView tv_user_role_type;
		TextView tv_order;
		TextView tv_paystate;
		RelativeLayout rl_user_info_label;
		TextView tv_phone;
		FlowLayout flowlayout_tags;
		RelativeLayout rl_contact;
		TextView tv_contact;
		TextView tv_payinfo;
		TextView tv_contacts_real;

		View rl_name;
		View rl_phone;
		View rl_question;
		View rl_description;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and looks up children only when the list has no recycled row to offer;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated with a null parent, so the item root is not attached here; the ListView
			// attaches the returned view.
			convertView = View.inflate(mActivity, R.layout.invitedrecord_item,
					null);
			holder.rl_all_item = (LinearLayout) convertView.findViewById(R.id.rl_all_item);
			holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
			holder.tv_paystate = (TextView) convertView.findViewById(R.id.tv_paystate);
			holder.rl_user_info_label = (RelativeLayout) convertView.findViewById(R.id.rl_user_info_label);
			holder.iv_user_icon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_user_role_type = (TextView) convertView.findViewById(R.id.tv_user_role_type);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.flowlayout_tags = (FlowLayout) convertView.findViewById(R.id.flowlayout_tags);
			holder.rl_name = convertView.findViewById(R.id.rl_name);
			holder.rl_phone = convertView.findViewById(R.id.rl_phone);
			holder.rl_question = convertView.findViewById(R.id.rl_question);
			holder.rl_description = convertView.findViewById(R.id.rl_description);

			// 根据布局改变显示
			holder.rl_contact = (RelativeLayout) convertView.findViewById(R.id.rl_contact);
			holder.tv_contact = (TextView) convertView.findViewById(R.id.tv_contacts);
			holder.tv_payinfo =  (TextView) convertView.findViewById(R.id.tv_payinfo);
			holder.tv_contacts_real = (TextView) convertView.findViewById(R.id.tv_contacts_real);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 去除不用的选项
		holder.tv_contacts_real.setVisibility(View.GONE);
		// getStatus must hold an integer string in both styles, because Integer.parseInt throws
		// NumberFormatException on null or non-numeric text.
		final InvitedOrderBean orderBean = orderList.get(position);
		if(orderState == 0){
			holder.rl_user_info_label.setVisibility(View.VISIBLE);
			// A null or empty picture falls back to the green default head drawable, so a recycled
			// row never keeps the previous seller's image.
			if (!TextUtils.isEmpty(orderBean.getSeller_picture())) {
				options = new DisplayImageOptions.Builder()
						.resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true)
						.considerExifParams(true).build();
				// The size suffix from displayDens is added to the stored URL, so the URL must not
				// already carry a query string for the result to parse as intended.
				ImageLoader.getInstance().displayImage(orderBean.getSeller_picture() + "?imageView2/0/w/"
						+ displayDens + "/h/" + displayDens + "/format/webp", holder.iv_user_icon, options, new
						SimpleImageLoadingListener());
			} else {
				holder.iv_user_icon.setImageResource(R.drawable.head_80_green);
			}
			holder.tv_user_name.setText(orderBean.getSeller_name());
			holder.tv_user_role_type.setText(orderBean.getOrg_title());
			//电话
			if(orderBean.getSeller_mobile() != null && orderBean.getSeller_mobile().length()>0){
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is involved; NEW_TASK is set on the intent.
				holder.tv_phone.setVisibility(View.VISIBLE);
				holder.tv_phone.setText(orderBean.getSeller_mobile());
				holder.tv_phone.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + orderBean.getSeller_mobile()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mActivity.startActivity(intent);

					}
				});
			}else{
				holder.tv_phone.setVisibility(View.GONE);
			}
			String status = orderBean.getStatus();
			int paymentStatus = orderBean.getPayment_status();
			// Reset to the accent colour before the switch so that only the cancelled case (-1)
			// ends up black, even on a recycled row.
			holder.tv_paystate.setTextColor(0xFFFFB414);
			// Maps status -1 to cancelled, 0 to a payment sub-state, 1 to confirmed, 2 to finished
			// with a comment button, 3 to commented, and any other value to the error label.
			switch (Integer.parseInt(status)) {
				case -1:
					holder.tv_paystate.setText("取消服务");
					holder.tv_paystate.setTextColor(Color.BLACK);
					holder.tv_contact.setVisibility(View.GONE);
					holder.tv_payinfo.setVisibility(View.GONE);
					break;
				case 0:
					// Unpaid: shows the pay button with the advance amount, and the chat button
					// goes to the seller through contactsSeller.
					if(paymentStatus == 0){
						holder.tv_paystate.setText("待付款");
						holder.tv_contacts_real.setVisibility(View.VISIBLE);
						holder.tv_contact.setVisibility(View.VISIBLE);
						holder.rl_contact.setVisibility(View.VISIBLE);
						holder.tv_contact.setText("立即支付");
						holder.tv_contact.setTextColor(0xFFFFB414);
						holder.tv_contact.setBackgroundDrawable(mActivity
								.getResources() .getDrawable(R.drawable.img_text_yellow_bg));
						holder.tv_payinfo.setVisibility(View.VISIBLE);
						holder.tv_payinfo.setText("支付金额：  ￥"+orderBean.getAdvance_payment());
						contactsSeller(holder.tv_contacts_real,orderBean.getSeller_uid(),orderBean.getSeller_name());
						holder.tv_contact.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// POSTs the pay parameters for this order id. A response status of
								// 1 opens ShoppingCartActivity and then finishes the host; any
								// other status toasts the server message.
								MyRequest<OrderInfo> requestLabel = new MyRequest<>(Request.Method.POST,
										"https://api.orders.example/order/pay_order?", Params.payParams(mActivity,orderBean.getOrder_id()), OrderInfo.class,
										new Response.Listener<OrderInfo>() {
											@Override
											public void onResponse(OrderInfo payInfoModle) {
												if(payInfoModle.getStatus() == 1){
													Intent intent = new Intent(mActivity, ShoppingCartActivity.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													// The returned data is attached as "orderBean" only
													// when present, so ShoppingCartActivity may receive
													// the intent without that extra.
													if(payInfoModle.getData() != null){
														intent.putExtra("orderBean", payInfoModle.getData());
													}
													mActivity.startActivity(intent);
													mActivity.finish();
												}else{
													Toast.makeText(mActivity,payInfoModle.getMsg(),Toast.LENGTH_SHORT).show();
												}
											}
										}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError volleyError) {
										// ServerError and ParseError get their own texts, and
										// every other VolleyError is reported as the network being
										// unavailable; the toasts use MyApplication.context rather
										// than the host.
										if(volleyError instanceof ServerError){
											ToastCustom.makeText(MyApplication.context, 1, "服务器出了点问题", "服务器异常,请稍后重试").show();
										}else if(volleyError instanceof ParseError){
											ToastCustom.makeText(MyApplication.context,1,"数据转换异常","返回数据异常,请稍后重试").show();
										}else{
											ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
										}
									}
								});
								newRequestQueue.add(requestLabel);
							}
						});
					}else if(paymentStatus == 1){
						// Paid: the pay button and amount are hidden, and the chat button is
						// relabelled with a blue background and bound straight to the seller.
						holder.tv_paystate.setText("已支付");
						holder.rl_contact.setVisibility(View.VISIBLE);
						holder.tv_payinfo.setVisibility(View.GONE);
						holder.tv_contact.setVisibility(View.GONE);
						holder.tv_contacts_real.setVisibility(View.VISIBLE);
						holder.tv_contacts_real.setText("联系");
						holder.tv_contacts_real.setBackgroundDrawable(
								mActivity.getResources().getDrawable(
										R.drawable.qing_button_blue));
						holder.tv_contacts_real.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String id = orderBean.getSeller_uid();
								String name = orderBean.getSeller_name();
								goToRongIMChat(id,name);

							}
						});
					}else if(paymentStatus == 2){
						// Awaiting remittance: the chat button goes to the seller, and the yellow
						// button opens the remittance details for this order.
						holder.tv_paystate.setText("待汇款");
						holder.tv_contacts_real.setVisibility(View.VISIBLE);
						holder.tv_contact.setVisibility(View.VISIBLE);
						holder.rl_contact.setVisibility(View.VISIBLE);
						holder.tv_contact.setText("汇款信息");
						holder.tv_contact.setTextColor(0xFFFFB414);
						holder.tv_contact.setBackgroundDrawable(mActivity
								.getResources() .getDrawable(R.drawable.img_text_yellow_bg));
						holder.tv_payinfo.setVisibility(View.VISIBLE);
						holder.tv_payinfo.setText("支付金额：  ￥"+orderBean.getAdvance_payment());
						holder.tv_contacts_real.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String id = orderBean.getSeller_uid();
								String name = orderBean.getSeller_name();
								goToRongIMChat(id,name);
							}
						});
						holder.tv_contact.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mActivity, AccountsDetailsActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The order id travels under the key "pricenum", and the amount
								// under "price" is turned into a String by concatenation whatever
								// its declared type.
								intent.putExtra("pricenum",orderBean.getOrder_id());
								intent.putExtra("price",orderBean.getAdvance_payment()+"");
								mActivity.startActivity(intent);
								mActivity.finish();
							}
						});
					}else{
						// Any other payment_status only sets the error label, so the buttons and
						// listeners keep whatever the row showed before.
						holder.tv_paystate.setText("状态出错");
					}

					break;
				case 1:
					holder.tv_paystate.setText("确认服务");
					holder.tv_contact.setVisibility(View.GONE);
					holder.tv_payinfo.setVisibility(View.GONE);
					break;
				case 2:
					// Finished: addComment chooses between "write" and "view" comment for the
					// yellow button, and the chat button goes to the seller.
					holder.tv_paystate.setText("服务完成");
					holder.tv_contact.setVisibility(View.VISIBLE);
					holder.tv_payinfo.setVisibility(View.GONE);
					holder.tv_contacts_real.setVisibility(View.VISIBLE);
					contactsSeller(holder.tv_contacts_real,orderBean.getSeller_uid(),orderBean.getSeller_name());
					addComment(holder.tv_contact,orderBean);
					break;
				case 3:
					// Commented: the yellow button always opens the existing comment details.
					holder.tv_paystate.setText("已评论");
					holder.tv_contact.setVisibility(View.VISIBLE);
					holder.tv_payinfo.setVisibility(View.GONE);
					holder.tv_contact.setText("查看评价");
					checkComment(holder.tv_contact,orderBean);
					holder.tv_contacts_real.setVisibility(View.VISIBLE);
					contactsSeller(holder.tv_contacts_real,orderBean.getSeller_uid(),orderBean.getSeller_name());
					break;
				default:
					holder.tv_paystate.setText("状态出错");
					break;
			}
			holder.tv_order.setText("订单号  " + orderBean.getOrder_id());
			// Cleared first because a recycled row still holds the previous order's service tags.
			holder.flowlayout_tags.removeAllViews();
			holder.flowlayout_tags.setVisibility(View.VISIBLE);
			// getServices() must be non-null and hold only ExpertServiceBean items; the cast
			// throws on any other element type.
			for (int i = 0; i < orderBean.getServices().size(); i++) {
				// One tag view per service; for example, two services give two tags, each with the
				// service name and its "合伙价：￥" total price.
				View tag_layout = LayoutInflater.from(mActivity).inflate(R.layout.tv_service_tag,
						null);
				((TextView)tag_layout.findViewById(R.id.tv_service))
						.setText(orderBean.getServices().get(i).getService_name());
				((TextView)tag_layout.findViewById(R.id.tv_price))
						.setText("合伙价：￥"+orderBean.getServices().get(i).getTotal_price());

				holder.flowlayout_tags.addView(tag_layout);
			}
		}else{
			// In the buyer style a null order id hides the order line instead of printing "null".
			if(orderBean.getOrder_id() != null){
				holder.tv_order.setVisibility(View.VISIBLE);
				holder.tv_order.setText("订单号  "+orderBean.getOrder_id());
			}else{
				holder.tv_order.setVisibility(View.GONE);
			}
			holder.flowlayout_tags.removeAllViews();
			holder.flowlayout_tags.setVisibility(View.VISIBLE);
			for (int i = 0; i < orderBean.getServices().size(); i++) {
				View tag_layout = LayoutInflater.from(mActivity).inflate(R.layout.tv_service_tag,
						null);
				((TextView)tag_layout.findViewById(R.id.tv_service))
						.setText(orderBean.getServices().get(i).getService_name());
				((TextView)tag_layout.findViewById(R.id.tv_price))
						.setText("合伙价：￥"+orderBean.getServices().get(i).getTotal_price());
				holder.flowlayout_tags.addView(tag_layout);
			}
			String status = orderBean.getStatus();
			// Buyer style: the contact row is always shown, and chat goes to the buyer's uid and
			// name rather than the seller's.
			holder.rl_contact.setVisibility(View.VISIBLE);
			holder.tv_contacts_real.setVisibility(View.VISIBLE);
			holder.tv_contacts_real.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = orderBean.getBuyer_uid();
					String name = orderBean.getBuyer_name();
					goToRongIMChat(id,name);
				}
			});
			holder.tv_contact.setVisibility(View.VISIBLE);
			// The yellow button is relabelled as finishing the service; status 0 with payment 2,
			// status 2 and status 3 hide it again below.
			holder.tv_contact.setText("服务完成");
			holder.tv_contact.setTextColor(0xFFFFB414);
			final ViewHolder itemHolder = holder;

			// Passes this row's label and button to showDialog so that a successful request
			// updates the visible row in place without a rebind.
			holder.tv_contact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					showDialog(orderBean.getOrder_id(), itemHolder.tv_paystate, itemHolder.tv_contact);
				}
			});
			holder.tv_paystate.setTextColor(0xFFFFB414);
			// In the buyer style the switch only adjusts the label and hides buttons; the
			// listeners set above stay in place for every status.
			switch (Integer.parseInt(status)) {
				case -1:
					holder.tv_paystate.setText("取消服务");
					holder.tv_paystate.setTextColor(Color.BLACK);
					break;
				case 0:
					if(orderBean.getPayment_status() == 1){
						holder.tv_paystate.setText("已支付");
					}else if(orderBean.getPayment_status() == 0){
						holder.tv_paystate.setText("未支付");
					}else if(orderBean.getPayment_status() == 2){
						// Payment status 2 hides the whole contact row, both buttons included,
						// while the label reads "待付款".
						holder.tv_contact.setVisibility(View.GONE);
						holder.tv_paystate.setText("待付款");
						holder.rl_contact.setVisibility(View.GONE);
					}
					break;
				case 1:
					holder.tv_paystate.setText("确认服务");
					break;
				case 2:
					holder.tv_paystate.setText("服务完成");
					holder.tv_contact.setVisibility(View.GONE);
					break;
				case 3:
					// Statuses 2 and 3 show the same finished label and both hide the finish
					// button, since the service is already complete.
					holder.tv_paystate.setText("服务完成");
					holder.tv_contact.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}



		// 填充其他布局
		if(orderBean.getBuyer_name() != null){
			// Only null hides the name row, so an empty name still shows the row; the phone,
			// question and introduction rows also require non-empty text.
			holder.rl_name.setVisibility(View.VISIBLE);
			((TextView)holder.rl_name.findViewById(R.id.tv_title)).setText("姓名");
			((TextView)holder.rl_name.findViewById(R.id.tv_contact)).setText(orderBean.getBuyer_name());
		}else{
			holder.rl_name.setVisibility(View.GONE);
		}

		if(orderBean.getBuyer_mobile() != null && orderBean.getBuyer_mobile().length()>0){
			holder.rl_phone.setVisibility(View.VISIBLE);
			((TextView)holder.rl_phone.findViewById(R.id.tv_title)).setText("电话");
			((TextView)holder.rl_phone.findViewById(R.id.tv_contact)).setText(orderBean.getBuyer_mobile());
			// Only state 1 colours the buyer phone blue and makes the row dial on tap; other
			// states show black text and bind no new listener.
			if(orderState == 1){
				((TextView)holder.rl_phone.findViewById(R.id.tv_contact)).setTextColor(mActivity.getResources().getColor(R.color.text_blue));
				holder.rl_phone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderBean.getBuyer_mobile()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mActivity.startActivity(intent);
					}
				});
			}else{
				((TextView)holder.rl_phone.findViewById(R.id.tv_contact)).setTextColor(mActivity.getResources().getColor(R.color.text_black));
			}

		}else{
			holder.rl_phone.setVisibility(View.GONE);
		}

		// The question row is hidden when the text is null or empty and otherwise shows it under
		// the title "问题".
		if(orderBean.getProject_question() != null && orderBean.getProject_question().length() > 0){
			holder.rl_question.setVisibility(View.VISIBLE);
			((TextView)holder.rl_question.findViewById(R.id.tv_title)).setText("问题");
			((TextView)holder.rl_question.findViewById(R.id.tv_contact)).setText(orderBean.getProject_question());
		}else{
			holder.rl_question.setVisibility(View.GONE);
		}

		// The introduction row follows the same rule as the question row, using the title "介绍".
		if(orderBean.getProject_introduction() != null && orderBean.getProject_introduction().length() > 0){
			holder.rl_description.setVisibility(View.VISIBLE);
			((TextView)holder.rl_description.findViewById(R.id.tv_title)).setText("介绍");
			((TextView)holder.rl_description.findViewById(R.id.tv_contact)).setText(orderBean.getProject_introduction());
		}else{
			holder.rl_description.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 查看评论
	 */
	private void checkComment(TextView tv_contact, final InvitedOrderBean orderBean) {
		// Opens CommentDetailsActivity with the bean under "orderBean"; the bean is passed through
		// the intent, so it must be Serializable or Parcelable.
		tv_contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity, CommentDetailsActivity.class);
				intent.putExtra("orderBean",orderBean);
				mActivity.startActivity(intent);
			}
		});

	}

	/**
	 * 添加评论
	 */
	private void addComment(TextView tv_contact, final InvitedOrderBean orderBean) {
		// getTextview is read once at bind time. Empty or null gives the label "评价" and opens
		// AddCommentActivity; any other text becomes the label and opens CommentDetailsActivity.
		final String category = orderBean.getTextview();
		tv_contact.setText(TextUtils.isEmpty(category)?"评价":orderBean.getTextview());
		tv_contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(TextUtils.isEmpty(category)){
					Intent intent = new Intent(mActivity, AddCommentActivity.class);
					intent.putExtra("orderBean",orderBean);
					mActivity.startActivity(intent);
				}else {
					Intent intent = new Intent(mActivity, CommentDetailsActivity.class);
					intent.putExtra("orderBean",orderBean);
					mActivity.startActivity(intent);}

			}
		});
	}

	/**
	 * 联系卖方
	 */
	private void contactsSeller(TextView tv_contacts_real,final String id,final String name){
		// Binds the chat button to a fixed id and name captured now; statuses 0, 2 and 3 of the
		// seller style use it for the seller.
		tv_contacts_real.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				goToRongIMChat(id,name);
			}
		});
	}
	/**
	 * 进入融云自定义融云会话聊天页面
	 */
	private void goToRongIMChat(String expertId, String expert_name) {
		// Shows the not-connected toast and returns when RongIM, its client or RongContexts is
		// missing, so no chat is attempted without a connection.
		if (RongIM.getInstance() == null
				|| RongContexts.getInstance() == null
				|| RongIM.getInstance().getRongIMClient() == null) {
			ToastUtils.showToast(mActivity,
					mActivity.getString(R.string.rongim_not_connect));
			return;
		}

		// A null id or an empty name does nothing, without a message.
		if (expertId != null && !StringUtils.isEmpty(expert_name)) {
			RongIM.getInstance().startPrivateChat(mActivity,
					String.valueOf(expertId), expert_name);
		}
	}

	private void showDialog(final String id, final TextView tv, final TextView tv_service_finish) {
		// The confirm and cancel texts are passed in that order; onLeftClick sends the request and
		// onRightClick only dismisses.
		final PublicDialog dialog = new PublicDialog(mActivity, R.string.dialog_service_finish,
				R.string.dialog_btn_cofirm_confirm, R.string.dialog_btn_cancel);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
			@Override
			public void onRightClick() {
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				dialog.dismiss();
				// Both buttons dismiss the dialog before anything else, so a slow request leaves
				// no dialog open.
				String url = "https://api.orders.example/order/complete_order";
				MyRequest<BaseRequestBean> myRequest = new MyRequest<>(Request.Method.POST, url, Params.getServieFinished(mActivity, id), BaseRequestBean.class,
						new Response.Listener<BaseRequestBean>() {
							@Override
							public void onResponse(BaseRequestBean detailBean) {
								// Only status 1 marks the row finished and hides its button; the
								// bean is not changed, so a later rebind draws the row again from
								// the bean's own status.
								switch (detailBean.getStatus()) {
									case 1:
										tv.setText("服务完成");
										tv_service_finish.setVisibility(View.GONE);
										break;
									default:
										break;
								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Any Volley failure shows one generic failure toast and leaves the row
						// unchanged, so the user can tap the button again.
						ToastUtils.showToast(mActivity, "服务完成失败");

					}
				});
				newRequestQueue.add(myRequest);
			}
		});
	}
}
