/*
 * Shows a service's price, advance payment, description and provider, collects a problem
 * description and a project-situation text, and submits them as an order. onCreate binds the
 * views, wires clicks, then creates the presenter. The presenter's constructor calls straight back
 * into the IAppointmentExt setters. A pay tap passes both texts to commitPay only after
 * limitWord's checks pass.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

public class AppointmentExpActitviy extends FragmentActivity implements View.OnClickListener,IAppointmentExt{
	private ViewFinder mFinder;
	private TextView tv_pre_pay;
	private TextView tv_service_value;
	private TextView tv_ser_terms;
	private ImageView iv_back;
	private TextView tv_service_desc;
	private EditText et_descriprtion;
	private EditText et_situation;
	private LinearLayout bt_pay;
	private AppointmentExpPresenter presenter;
	private int clickTemp=-1;
	private LinearLayout content;
	private TextView tv_name_proname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_exp);
		mFinder = new ViewFinder(this);
		// Order matters: process() builds the presenter, whose constructor calls the view setters,
		// so initView must fill these fields first or the setters would hit null views.
		initView();
		setViewsLinister();
		process();
	}

	@Override
	protected void onResume() {
		// Same page name as onPageEnd in onPause, so the analytics start and end events pair up.
		MobclickAgent.onPageStart("AppointmentExpActitviy");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("AppointmentExpActitviy");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	
	/**
	 * The null check keeps a repeat call from rebuilding the presenter, which would reread the
	 * intent extras and could show the area dialog again.
	 */
	private void process() {
		if (presenter ==null) {
			presenter = new AppointmentExpPresenter(this,this);
		}
	}
	
	private void initView() {
		tv_name_proname = (TextView) mFinder.find(R.id.tv_name_proname);
		content = (LinearLayout) mFinder.find(R.id.content);
		bt_pay =  (LinearLayout) mFinder.find(R.id.bt_pay);
		tv_ser_terms = (TextView)mFinder.find(R.id.tv_ser_terms);
		tv_pre_pay = (TextView)mFinder.find(R.id.tv_pre_pay);
		tv_service_value =(TextView)mFinder.find(R.id.tv_service_value);
		et_descriprtion = (EditText)mFinder.find(R.id.et_descriprtion);
		et_situation = (EditText)mFinder.find(R.id.et_situation);
		tv_service_desc = (TextView)mFinder.find(R.id.tv_service_desc);
		iv_back = (ImageView)mFinder.find(R.id.iv_back);
	}
	
	private void setViewsLinister() {
		bt_pay.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Tapping the content container hides the keyboard for both inputs.
		content.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.content:
			ActivityUtils.hideSoftInput(this,et_descriprtion);
			ActivityUtils.hideSoftInput(this,et_situation);
			break;
		case R.id.bt_pay:
			limitWord();
			break;
		default:
			break;
		}
	}
	/**
	 * Checks stop at the first failure, so only one toast shows: empty description, description
	 * under 30 characters, empty situation, situation under 30. Example: a 29-character
	 * description gets the second toast even if the situation is empty. Length is counted on the
	 * untrimmed text, so spaces count.
	 */
	private void limitWord() {
		if(TextUtils.isEmpty(et_descriprtion.getText().toString())){
			ToastUtils.showToast(getApplicationContext(), "问题描述不能为空!");
		}else if(et_descriprtion.getText().toString().length()<30){
			ToastUtils.showToast(getApplicationContext(), "问题描述不能少于30个字!");
		}else if(TextUtils.isEmpty(et_situation.getText().toString())){
			ToastUtils.showToast(getApplicationContext(), "目前项目状况不能为空!");
		}else if(et_situation.getText().toString().length()<30){
			ToastUtils.showToast(getApplicationContext(), "目前项目状况不能少于30个字!");
		}else{
			MobclickAgent.onEvent(this, "light_partner_pay");
			presenter.commitPay(et_descriprtion.getText().toString(),et_situation.getText().toString());
		}
	}

	@Override
	public void setServiceVal(String val) {
		// service_value is a format pattern whose placeholder receives the price string already
		// formatted by the presenter.
		tv_service_value.setText(String.format(getResources().getString(R.string.service_value), val));
	}

	@Override
	public void setPreVal(String val) {
		tv_pre_pay.setText(String.format(getResources().getString(R.string.pre_pay_value), val));
	}

	@Override
	public void setServiceDescription(String desc) {
		tv_service_desc.setText(desc);
	}

	@Override
	public void setServiceSchedule() {
		tv_ser_terms.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text =tv_ser_terms.getText();
		if (text instanceof Spannable) {
				 int end = text.length();
				 Spannable sp = (Spannable) tv_ser_terms.getText();
				 URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				 SpannableStringBuilder style = new SpannableStringBuilder(text);
				 // Without clearSpans the copied URLSpans would stay beside the new spans and keep
				 // their default link handling.
				 style.clearSpans();  
				 for(int i = 0 ; i < urls.length ; i++) {
				  URLSpan url = urls[i];
				  // The span's position in the getSpans result becomes its index, which picks the
				  // page title.
				  MyURLSpan myURLSpan = new MyURLSpan(url.getURL(),i);
				  style.setSpan(myURLSpan,sp.getSpanStart(url),sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 }
				 tv_ser_terms.setText(style);
				 }
	}
	/**
	 * Opens MyServerActivity with the link's URL. Index 0 and 1 get fixed titles, and any other
	 * index sends no title extra.
	 */
	private class MyURLSpan extends ClickableSpan{
		private String mUrl;
		private int indexU;
		MyURLSpan(String url,int i) {
		     mUrl = url;
		     indexU=i;
		}
		@Override
		public void onClick(View widget) {
			Intent it = new Intent();
			it.putExtra("url", mUrl);
			if (indexU==0) {
				it.putExtra("title", "服务条款");
			}else if(indexU==1){
				it.putExtra("title", "轻股权承诺");
			}
			it.setClass(AppointmentExpActitviy.this, MyServerActivity.class);
			startActivity(it);
		}  
	}

	@Override
	public void setProName(String pro_name) {
		tv_name_proname.setText(pro_name);
	}
}
