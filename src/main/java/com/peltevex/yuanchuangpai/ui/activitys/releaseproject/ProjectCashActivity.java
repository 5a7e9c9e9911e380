/*
 * Lets the user pick a project's funding stage from six options, a currency type of 1 or 2, and an
 * amount, then returns them to the caller. process restores the choice from the cash, type and
 * money extras. Each stage tap stores the tapped label's text in cash, selects only that view, and
 * shows or hides the amount area. That area's visibility decides validation on save. When the 等待投资
 * choice hides it, no amount is needed and an empty string is returned. Otherwise getIsMoney must
 * accept the text before the result goes back.
 */
package com.peltevex.yuanchuangpai.ui.activitys.releaseproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.views.TipsDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Log4YCP;

public class ProjectCashActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_store;

	private TextView tv_wait_cash;
	private TextView tv_person_cash;
	private TextView tv_angel_cash;
	private TextView tv_A_cash;
	private TextView tv_B_cash;
	private TextView tv_C_cash;

	private LinearLayout ll_all_bottom;
	private TextView tv_renming;
	private TextView tv_meiyuan;
	private EditText et_money;

	private TipsDialog dialog;
	/**
	 * 1 or 2, sent back as type_int; taps on tv_renming and tv_meiyuan switch it.
	 */
	private int type = 1;

	/**
	 * Null until an extra or a stage tap sets it, and returned as is in cash_str.
	 */
	private String cash;
	/**
	 * Holds the raw text when save is pressed, then getIsMoney replaces it with a formatted amount
	 * or an empty string, so this is the value returned.
	 */
	private String money_save;
	private String money;
	
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_project_cash);
		initViews();
		setViewsListener();
		process();
	}

	private void initViews() {
		ViewFinder mFinder = new ViewFinder(this);
		iv_back = (ImageView) mFinder.find(R.id.iv_back);
		tv_title = (TextView) mFinder.find(R.id.tv_title);
		tv_store = (TextView) mFinder.find(R.id.tv_right);

		tv_wait_cash = (TextView) mFinder.find(R.id.tv_wait_cash);
		tv_person_cash = (TextView) mFinder.find(R.id.tv_person_cash);
		tv_angel_cash = (TextView) mFinder.find(R.id.tv_angel_cash);
		tv_A_cash = (TextView) mFinder.find(R.id.tv_A_cash);
		tv_B_cash = (TextView) mFinder.find(R.id.tv_B_cash);
		tv_C_cash = (TextView) mFinder.find(R.id.tv_C_cash);

		ll_all_bottom = (LinearLayout) mFinder.find(R.id.ll_all_bottom);
		tv_renming = (TextView) mFinder.find(R.id.tv_renming);
		tv_meiyuan = (TextView) mFinder.find(R.id.tv_meiyuan);
		et_money = (EditText) mFinder.find(R.id.et_money);
	}

	private void setViewsListener() {
		iv_back.setOnClickListener(this);
		tv_store.setOnClickListener(this);

		tv_wait_cash.setOnClickListener(this);
		tv_person_cash.setOnClickListener(this);
		tv_angel_cash.setOnClickListener(this);
		tv_A_cash.setOnClickListener(this);
		tv_B_cash.setOnClickListener(this);
		tv_C_cash.setOnClickListener(this);

		tv_renming.setOnClickListener(this);
		tv_meiyuan.setOnClickListener(this);
		
	}

	private void process() {
		tv_title.setText("资金情况");

		iv_back.setImageResource(R.drawable.icon_cancel_x);

		cash = getIntent().getStringExtra("cash");
		money = getIntent().getStringExtra("money");
		// A missing extra gives 1, which matches the highlighted tv_renming.
		type = getIntent().getIntExtra("type", 1);
		if (!TextUtils.isEmpty(cash)) {
			// Only an exact match on one of these six strings selects a stage; other text leaves
			// all of them unselected, and only 等待投资 hides the amount area here.
			if (TextUtils.equals(cash, "等待投资")) {
				tv_wait_cash.setSelected(true);
				ll_all_bottom.setVisibility(View.GONE);
			} else if (TextUtils.equals(cash, "个人出资")) {
				tv_person_cash.setSelected(true);
			} else if (TextUtils.equals(cash, "天使投资")) {
				tv_angel_cash.setSelected(true);
			} else if (TextUtils.equals(cash, "A轮融资")) {
				tv_A_cash.setSelected(true);
			} else if (TextUtils.equals(cash, "B轮融资")) {
				tv_B_cash.setSelected(true);
			} else if (TextUtils.equals(cash, "C轮融资")) {
				tv_C_cash.setSelected(true);
			}
		}
		
		// Any value other than 2 selects tv_renming, so type and the highlighted view agree.
		if (type == 2) {
			tv_meiyuan.setSelected(true);
		}else{
			tv_renming.setSelected(true);
		}
		
		if (!TextUtils.isEmpty(money)) {
			et_money.setText(money);
		}
		
		dialog = new TipsDialog(this);
		dialog.setCancelableOnTouch(false);
		dialog.setOnCancelButtonListener(new TipsDialog.TipsOnClickListener() {
			@Override
			public void setTipsOnClickListener(View view, int type) {
				Log.i("TTT", "type type--- " + type);
				dialog.dismiss();
			}
		});

		dialog.setOnOkButtonListener(new TipsDialog.TipsOnClickListener() {

			@Override
			public void setTipsOnClickListener(View view, int type) {
				dialog.dismiss();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same exit animation as the close and save paths.
		overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
			break;
		case R.id.tv_right:
			money_save = et_money.getText().toString();
			// getIsMoney runs before the extras are put because it rewrites money_save; a failed
			// check shows a toast and keeps the screen open.
			boolean flag = getIsMoney(money_save);
			if (flag == true) {
				Intent intent = new Intent();
				intent.putExtra("cash_str", cash);
				intent.putExtra("type_int", type);
				intent.putExtra("money_str", money_save);
				setResult(Activity.RESULT_OK, intent);
				
				finish();
				overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
			}
			break;
		case R.id.tv_wait_cash:
			// cash takes the view's own text, so process will restore this choice next time only
			// if that text matches one of its fixed strings.
			cash = tv_wait_cash.getText().toString();
			tv_wait_cash.setSelected(true);
			tv_person_cash.setSelected(false);
			tv_angel_cash.setSelected(false);
			tv_A_cash.setSelected(false);
			tv_B_cash.setSelected(false);
			tv_C_cash.setSelected(false);

			// Hiding the amount area is what lets save skip the amount check; every other stage
			// shows it again.
			ll_all_bottom.setVisibility(View.GONE);

			break;
		case R.id.tv_person_cash:
			cash = tv_person_cash.getText().toString();
			tv_wait_cash.setSelected(false);
			tv_person_cash.setSelected(true);
			tv_angel_cash.setSelected(false);
			tv_A_cash.setSelected(false);
			tv_B_cash.setSelected(false);
			tv_C_cash.setSelected(false);
			ll_all_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_angel_cash:
			cash = tv_angel_cash.getText().toString();
			tv_wait_cash.setSelected(false);
			tv_person_cash.setSelected(false);
			tv_angel_cash.setSelected(true);
			tv_A_cash.setSelected(false);
			tv_B_cash.setSelected(false);
			tv_C_cash.setSelected(false);
			ll_all_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_A_cash:
			cash = tv_A_cash.getText().toString();
			tv_wait_cash.setSelected(false);
			tv_person_cash.setSelected(false);
			tv_angel_cash.setSelected(false);
			tv_A_cash.setSelected(true);
			tv_B_cash.setSelected(false);
			tv_C_cash.setSelected(false);
			ll_all_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_B_cash:
			cash = tv_B_cash.getText().toString();
			tv_wait_cash.setSelected(false);
			tv_person_cash.setSelected(false);
			tv_angel_cash.setSelected(false);
			tv_A_cash.setSelected(false);
			tv_B_cash.setSelected(true);
			tv_C_cash.setSelected(false);
			ll_all_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_C_cash:
			cash = tv_C_cash.getText().toString();
			tv_wait_cash.setSelected(false);
			tv_person_cash.setSelected(false);
			tv_angel_cash.setSelected(false);
			tv_A_cash.setSelected(false);
			tv_B_cash.setSelected(false);
			tv_C_cash.setSelected(true);
			ll_all_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_renming:
			// The two currency views act as a toggle; type changes only here, below, and in
			// process.
			type = 1;
			tv_renming.setSelected(true);
			tv_meiyuan.setSelected(false);
			break;
		case R.id.tv_meiyuan:
			type = 2;
			tv_renming.setSelected(false);
			tv_meiyuan.setSelected(true);
			
			break;
		
		default:;
		}
	}

	/**
	 * 校验金额：金额区域可见时不能为空且不能为0
	 */
	private boolean getIsMoney(String ac_money) {
		boolean isMoney = false;
		// Visibility stands for the chosen stage: only 等待投资 hides the area, so any other stage
		// needs an amount.
		if (ll_all_bottom.getVisibility() == View.VISIBLE) {
			
			if (TextUtils.isEmpty(ac_money)) {
				Log4YCP.d("TTT", "dfdf"+ac_money);
				ToastCustom.makeText(MyApplication.context, 2, null, "金额不能为空").show();
			} else {
				// Non-numeric text is rejected with a toast.
				double j;
				try {
					j = Double.parseDouble(ac_money);
				} catch (NumberFormatException e) {
					ToastCustom.makeText(MyApplication.context, 2, null, "金额格式不正确").show();
					return false;
				}
				money_save = ActivityUtils.getPriceFormat(j);
				Log4YCP.d("TTT","dfdf"+money_save);
				// Zero is tested on the parsed number, so 0, 0.0 and 00 are all rejected; 12.5
				// passes, and money_save becomes getPriceFormat(12.5).
				if (j == 0) {
					ToastCustom.makeText(MyApplication.context, 2, null, "金额不能为0").show();
				} else {
					isMoney = true;
				}
			}
		} else {
			// Clearing money_save means an amount typed before picking 等待投资 is not sent back.
			money_save = "";
			Log4YCP.d("TTT", "选第一了，可以走");
			isMoney = true;
		}
		return isMoney;
	}
}
