/*
 * Shows the detail of one expert service. onCreate reads the intent extras and the saved
 * customer-service contact values, builds the views, wires the click listeners and then posts a
 * Volley request for the service detail. A successful response fills the text views and stores the
 * loaded SerBean in `service`, which the appointment click passes on to AppointmentExpActitviy. A
 * failed request shows an error panel, and tapping that panel runs the same request again on the
 * same queue. The title's right button opens a dialog to phone customer service or chat with them,
 * while the send-message area opens a chat with the expert.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.ExpertDetail;
import com.peltevex.yuanchuangpai.beans.ExpertServiceBean;
import com.peltevex.yuanchuangpai.beans.ExpertServiceDetail;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.AppointmentExpActitviy;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Dialog;

import io.rong.imkit.RongIM;

public class ExpertServiceDetailActivity extends FragmentActivity implements ExpertXListView.IXListViewListener, View.OnClickListener {
	/**
	 * Always equal to this; the anonymous listeners below use it as their Context.
	 */
	private ExpertServiceDetailActivity mContext;
	/**
	 * Service item passed in by the caller; it is used only for the total price shown in the
	 * header.
	 */
	private ExpertServiceBean itemService;
	private TextView service_title;
	private TextView service_content;
	private TextView service_commitment;
	private TextView tv_pay_txt1;
	
	private LinearLayout ll_appointment;//预约

	private LinearLayout fl_progressbar;
	
	/**
	 * The three customer_* values are read once in onCreate and stay null when their keys were
	 * never saved.
	 */
	private SharedPreferences sp;
	private String customer_tel;//拨打电话
	private String customer_id;
	private String customer_name;

	private TextView tv_tips;//出错后的描述文本
	private TextView tv_attention_tips;//出错后的关注文本
	private ImageView iv_tips;//出错提示的图片
	private RequestQueue queue;

	private LinearLayout ll_erro;//小企出错了的视图
	private View erroView;//出错了的布局
	
	/**
	 * Service id sent as the request parameter; it is replaced by an empty string when missing or
	 * empty.
	 */
	private String seaid;
	/**
	 * May be null if the caller gave no extra; the header, the expert chat and the appointment
	 * screen all read it.
	 */
	private ExpertDetail.ExpertBean expertBean;
	/**
	 * Null until a status-1 response with data arrives, so an appointment tap before that passes a
	 * null extra.
	 */
	private ExpertServiceDetail.SerBean service;
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.expert_service_detail);
		
		mContext = this;
		seaid = getIntent().getStringExtra("seaid");
		expertBean = (ExpertDetail.ExpertBean) getIntent().getSerializableExtra("expertBean");
		itemService = (ExpertServiceBean) getIntent().getSerializableExtra("itemService");
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		customer_tel = sp.getString("customer_tel", null);
		customer_id = sp.getString("customer_id", null);
		customer_name = sp.getString("customer_name", null);
		
		// The order matters: viewListener and the callbacks of requestService use the views found
		// by initView and initErroView, and calling them earlier would throw NullPointerException.
		initView();
		initErroView();
		viewListener();
		requestService();
	}

	private void initErroView() {
		ll_erro = (LinearLayout) findViewById(R.id.ll_erro);
		erroView = findViewById(R.id.intent_erro_layout);
		iv_tips = (ImageView) erroView.findViewById(R.id.iv_tips);
		tv_tips = (TextView) erroView.findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) erroView.findViewById(R.id.tv_attention_tips);
	}
	
	private void requestService() {
		// The queue is built on the first call and reused by each retry from the error view.
		if (queue == null) {
			queue = Volley.newRequestQueue(getApplicationContext());
		}
		
		String url = "https://api.example/lightPartner/serviceDetail";
		MyRequest<ExpertServiceDetail> myRequest = new MyRequest<>(Request.Method.POST, url, Params.getServiceDetailParams(this, TextUtils.isEmpty(seaid)  ? "" : seaid),
			ExpertServiceDetail.class, new Response.Listener<ExpertServiceDetail>() {
				@Override
				public void onResponse(ExpertServiceDetail detailBean) {
					// Status 1 means success. Any other status hides both the spinner and the
					// error panel and shows the server's message in a toast, so the user gets no
					// retry panel in that case.
					switch (detailBean.getStatus()) {
					case 1:
						fl_progressbar.setVisibility(View.GONE);
						ll_erro.setVisibility(View.GONE);
						// When the data is null, the views keep whatever text the layout gave
						// them.
						if(detailBean.getData()!=null){
							service = detailBean.getData();
							fillServiceData(service);
						}
						break;
					default:
						fl_progressbar.setVisibility(View.GONE);
						ll_erro.setVisibility(View.GONE);
						ToastCustom.makeText(mContext.getApplicationContext(), 2, null,detailBean.getMsg()).show();
						break;
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// Every error type, server, parse or other, ends the same way: spinner hidden,
					// toast shown, and the error panel made visible so a tap on ll_erro calls
					// requestService again.
					fl_progressbar.setVisibility(View.GONE);
					if (volleyError instanceof ServerError) {
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
						ll_erro.setVisibility(View.VISIBLE);
						tv_tips.setText("网络出了点问题");
						tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
					} else if (volleyError instanceof ParseError) {
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
						ll_erro.setVisibility(View.VISIBLE);
						tv_tips.setText("网络出了点问题");
						tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
					} else {
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
						ll_erro.setVisibility(View.VISIBLE);
						tv_tips.setText("网络出了点问题");
						tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
					}
				}
		});
		queue.add(myRequest);
	}
	/**
	 * Copies the loaded fields into the views. An empty name, description or commitment leaves the
	 * earlier text in place, but an empty payment method clears tv_pay_txt1 to "".
	 */
	protected void fillServiceData(ExpertServiceDetail.SerBean bean) {
		String service_name = bean.getService_name();
		String service_description = bean.getService_description();
		String service_commitment_str = bean.getService_commitment();
		String payment_method = bean.getPayment_method();
		bean.getAdvance_payment();
		bean.getTotal_price();
		
		if(!TextUtils.isEmpty(service_name))
			service_title.setText(service_name);
		if(!TextUtils.isEmpty(service_description))
			service_content.setText(service_description);
		if(!TextUtils.isEmpty(service_commitment_str))
			service_commitment.setText(service_commitment_str);
		if(!TextUtils.isEmpty(payment_method)){
			tv_pay_txt1.setText(payment_method);
		}else{
			tv_pay_txt1.setText("");
		}
	}
	private RelativeLayout title_left_layout;
	private ImageButton title_left_image_btn;
	private Button title_right_btn;
	/**
	 * Finds the title-bar views inside ll_title and the body views in the activity layout. It
	 * fills the header only when both expertBean and itemService arrived.
	 */
	private void initView() {
		View ll_title = findViewById(R.id.ll_title);
		TextView title_text = (TextView) ll_title.findViewById(R.id.title_text);
		title_left_layout = (RelativeLayout) ll_title.findViewById(R.id.title_left_layout);
		title_left_image_btn = (ImageButton) ll_title.findViewById(R.id.title_left_image_btn);
		title_right_btn = (Button) ll_title.findViewById(R.id.title_right_btn);
		
		service_title = (TextView) findViewById(R.id.service_title);
		service_content = (TextView) findViewById(R.id.service_content);
		service_commitment = (TextView) findViewById(R.id.service_commitment);
		tv_pay_txt1 = (TextView) findViewById(R.id.tv_pay_txt1);
		ll_appointment = (LinearLayout) findViewById(R.id.ll_appointment);
		fl_progressbar = (LinearLayout) findViewById(R.id.fl_progressbar);
		
		// ll_sendmsg gets its listener here, not in viewListener, and its click starts a chat with
		// the expert.
		findViewById(R.id.ll_sendmsg).setOnClickListener(this);
		
		TextView tv_name_proname = (TextView) findViewById(R.id.tv_name_proname);
		TextView tv_price_cooperate = (TextView) findViewById(R.id.tv_price_cooperate);
		
		if(expertBean != null && itemService!=null){
			tv_name_proname.setText(expertBean.getAuthor_name() + " " + expertBean.getOrg_title());
			double total_price_f = itemService.getTotal_price();
			// The price comes from itemService, not from the loaded detail, so it shows before the
			// request returns. For example, a total of 500.0 is formatted by
			// ActivityUtils.getPriceFormat and prefixed with ¥.
			tv_price_cooperate.setText("¥"+ActivityUtils.getPriceFormat(total_price_f));
		}
		
		title_text.setText("服务详情");
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setText("联系客服");
		title_right_btn.setTextColor(Color.parseColor("#494949"));
		// The spinner starts visible, and each response or error path of requestService hides it
		// again.
		fl_progressbar.setVisibility(View.VISIBLE);
	}
	/**
	 * Needs initView and initErroView to have run, because it registers this activity on the views
	 * they find.
	 */
	private void viewListener() {
		ll_appointment.setOnClickListener(this);
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		ll_erro.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:
			finish();
			break;
		case R.id.title_right_btn:
			filterRightButton();
			break;
		case R.id.ll_erro:
			requestService();
			break;
		case R.id.ll_sendmsg:
			goToRongIMChatToService();
			break;
		case R.id.ll_appointment:// 预约
			MobclickAgent.onEvent(mContext, "apponit_light_partner");//预约小伙伴
			// Adds this activity to the application's pay list before the appointment screen
			// starts. The activity then finishes itself.
			MyApplication.getInstance().getPaylist().add(this);
			Intent intent = new Intent(mContext, AppointmentExpActitviy.class);
			intent.putExtra("expertService", service);
			intent.putExtra("expertBean", expertBean);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name here must match the one in onPause so the analytics start and end events
		// pair up.
		MobclickAgent.onPageStart("expertServiceDetailActivity"); //统计页面
		MobclickAgent.onResume(this); //增加统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("expertServiceDetailActivity"); //统计页面
		MobclickAgent.onPause(this); //增加统计
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatcher threads so queued requests are not processed
		// after the screen is destroyed. The queue is null if no request was ever made.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
	}
	
	/**
	 * Offers two choices, to phone customer service or to chat online. The chosen text is matched
	 * by its first word, so the first item dials and any other item opens the chat.
	 */
	private void filterRightButton() {
		String []str = new String[]{"拨打客服电话","在线客服"};
		Dialog.showDialogList(mContext, str, new Dialog.DialogItemClickListener() {
			@Override
			public void confirm(String result) {
				if(result.contains("拨打")){
					if(customer_tel!=null){
						Intent intent = new Intent();
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call itself. When customer_tel was never saved, choosing this
						// item does nothing.
						Uri uri = Uri.parse("tel:" + customer_tel);
						intent.setData(uri);
						intent.setAction(Intent.ACTION_DIAL);
						startActivity(intent);
					}
				}else{
					goToRongIMChat();
				}
			}
		});
	}
	
	/**
	 * Opens a private chat with the saved customer-service account. It needs the RongIM instance,
	 * its client and RongContexts to exist, or else it shows a not-connected toast. It does
	 * nothing when customer_id is null or customer_name is empty.
	 */
	private void goToRongIMChat() {
		if (RongIM.getInstance() != null && RongContexts.getInstance()!=null&&RongIM.getInstance().getRongIMClient() != null) {
			if(customer_id!=null&&!StringUtils.isEmpty(customer_name)){
				RongIM.getInstance().startPrivateChat(mContext, customer_id, customer_name);
			}
		} else {
			ToastUtils.showToast(this, getResources().getString(R.string.rongim_not_connect));
		}
	}
	/**
	 * Does the same checks as goToRongIMChat but chats with the expert, using the expert's id and
	 * author name. It does nothing when expertBean is null, the id is null or the name is empty.
	 */
	private void goToRongIMChatToService() {
		if (RongIM.getInstance() != null && RongContexts.getInstance()!=null&&RongIM.getInstance().getRongIMClient() != null) {
			if(expertBean!=null){
				String serverName = expertBean.getAuthor_name();
				String serverId = expertBean.getId();
				if(serverId!=null&&!StringUtils.isEmpty(serverName)){
					RongIM.getInstance().startPrivateChat(mContext, serverId, serverName);
				}
			}
		} else {
			ToastUtils.showToast(this, getResources().getString(R.string.rongim_not_connect));
		}
	}
}
