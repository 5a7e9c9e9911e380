/*
 * Shows the bank-transfer details of one order and reports the transfer to the server.
 * initContentView reads the order id and amount from the intent, and the commit button posts the
 * order id through Volley. The reply either moves on to the order list with orderState 0 and
 * closes this screen, or lets the user try again. The request queue is made on first use and
 * stopped when the screen is destroyed.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.common.Setting;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.InvitedRecordFragment;

/**
 * 汇款信息: how to pay an order by bank transfer (the amount, with the order number as the
 * remittance note). "我已汇款" tells the server the money was sent and goes back to my orders.
 * Started from the order list with the order id under "pricenum" and the amount under "price".
 */
public class AccountsDetailsActivity extends BaseActivity {

	private String orderId;
	private Button btn_commit;
	private RequestQueue queue;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_accountsdetails);
		orderId = getIntent().getStringExtra("pricenum");
		((TextView) findViewById(R.id.tv_order)).setText(orderId);
		((TextView) findViewById(R.id.tv_price)).setText("￥" + getIntent().getStringExtra("price"));
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText("汇款信息");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_commit) {
			// Disabled before sending so repeated taps cannot post the same remittance twice while
			// a reply is pending.
			btn_commit.setEnabled(false);
			requestRemit();
		}
	}

	private void requestRemit() {
		if (queue == null) {
			queue = Volley.newRequestQueue(getApplicationContext());
		}
		MyRequest<BaseRequestBean> request = new MyRequest<BaseRequestBean>(Request.Method.POST,
				Setting.URL_TRTANSFER_ACCOUNTS, Params.getAccountsParms(this, orderId), BaseRequestBean.class,
				new Response.Listener<BaseRequestBean>() {
					@Override
					public void onResponse(BaseRequestBean bean) {
						// The server's message is shown whatever the status.
						ToastCustom.makeText(getApplicationContext(), 2, null, bean.getMsg()).show();
						// Status 1 means the server accepted the remittance; any other status
						// re-enables the button so the user can send again.
						if (bean.getStatus() == 1) {
							Intent intent = new Intent(AccountsDetailsActivity.this, InvitedRecordFragment.class);
							intent.putExtra("orderState", 0);
							startActivity(intent);
							finish();
						} else {
							btn_commit.setEnabled(true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure also re-enables the button, and the toast points to
						// the network settings.
						btn_commit.setEnabled(true);
						ToastCustom.makeText(MyApplication.context, 1,
								getResources().getString(R.string.network_not_available),
								getResources().getString(R.string.network_available_setting)).show();
					}
				});
		queue.add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends the dispatcher threads it started; the queue is null if the
		// button was never used.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}
}
