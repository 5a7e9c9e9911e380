/*
 * Shows the amount due for an order passed in the launching Intent and pays it with Alipay through
 * the BeeCloud SDK. onCreate reads the order, shows the price, sets up the list of payment methods
 * and the progress dialog, and sets up the BeeCloud account. Tapping the pay button starts an
 * async Alipay request; bcCallback handles the result on the UI thread. Success, or choosing to
 * give up in the back dialog, opens the order record screen, finishes every activity in the
 * application's pay list, clears that list and closes this screen. If the UnionPay plugin is
 * missing or outdated, mHandler asks whether to install it.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.OrderInfo;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

public class ShoppingCartActivity extends Activity implements View.OnClickListener {
    private ImageView tv_back;
    private TextView tv_pay_price;
    private ListView payMethod;
    private PayMethodListItem adapter;
    private ProgressDialog loadingDialog;
    /**
     * Order to be paid, read from the "orderBean" extra; its title, fee, bill number and optional
     * map are passed unchanged to the payment request.
     */
    private OrderInfo.OrderBean mSerBean;
    Button btnQueryOrders;
    String mPriceString;

    /**
     * Handles only message 1, which bcCallback posts when the UnionPay plugin is missing or needs
     * an upgrade, by asking whether to install it; it returns true for every message, so other
     * codes are consumed without effect.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                AlertDialog.Builder builder = new AlertDialog.Builder(ShoppingCartActivity.this);

                builder.setTitle("提示");
                builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");

                // The negative button, labelled confirm, starts the plugin install and then closes
                // the dialog; the positive one, labelled cancel, only closes it.
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which)
                            {
                                UPPayAssistEx.installUPPayPlugin(ShoppingCartActivity.this);
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        // The "orderBean" extra is required, since the price line below calls methods on it
        // without a null check.
        mSerBean = (OrderInfo.OrderBean) getIntent().getSerializableExtra("orderBean");
        tv_pay_price = (TextView)findViewById(R.id.tv_pay_price);

        // The fee is read as an integer count of hundredths: a bill total of 1999 becomes 19.99,
        // is formatted by getPriceFormat and is then inserted into the pay_value string.
        mPriceString = String.format(getResources().getString(R.string.pay_value), ActivityUtils.getPriceFormat(mSerBean.getBillTotalFee().intValue()/100.0));
        tv_pay_price.setText(mPriceString);

        payMethod = (ListView)findViewById(R.id.payMethod);
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        //beecloud 初始化账户信息
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        // Account and WeChat setup has to run before onClick can send any payment request through
        // BCPay.
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");


        // The icon, name and description arrays are parallel and hold one entry, so Alipay is
        // position 0, the only case onClick handles.
        Integer[] payIcon = {
                R.drawable.alipay };
        String[] payName = {
                "支付宝支付"};
        String[] payDesc = {
                "推荐有支付宝的账户使用"};
        adapter = new PayMethodListItem(this,payIcon,payName,payDesc);
        payMethod.setAdapter(adapter);

        // Shown just before the async request and dismissed in bcCallback; it can be cancelled so
        // the user is not stuck if no callback comes.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("启动第三方支付，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);

        btnQueryOrders = (Button)findViewById(R.id.btnQueryOrders);
        btnQueryOrders.setOnClickListener(this);
    }




    /**
     * Receives the outcome of the Alipay request and maps each result code to a toast and a next
     * step.
     */
    BCCallback bcCallback = new BCCallback() {

        @Override
        public void done(BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            loadingDialog.dismiss();

            // The SDK may call done off the main thread, so toasts, starting activities and
            // finishing run on the UI thread.
            ShoppingCartActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String result = bcPayResult.getResult();


                    if (result.equals("SUCCESS")){
                        Toast.makeText(ShoppingCartActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ShoppingCartActivity.this,InvitedRecordFragment.class);
                        intent.putExtra("orderState",0);

                        startActivity(intent);

                        // Finishes each activity registered in the application's pay list, then
                        // clears the list so the closed activities are no longer kept, and finally
                        // closes this screen.
                        for(Activity activity:MyApplication.getInstance().getPaylist()){
                            activity.finish();
                        }
                        MyApplication.getInstance().getPaylist().clear();

                        ShoppingCartActivity.this.finish();

                    } else if (result.equals("CANCEL"))
                        Toast.makeText(ShoppingCartActivity.this, "取消支付", Toast.LENGTH_LONG).show();

                    else if (result.equals("FAIL")){
                        Toast.makeText(ShoppingCartActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        // Only these two error messages cause the install prompt; any other
                        // failure only shows the failure toast.
                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") ||
                                bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } else if (result.equals("UNKNOWN"))
                        Toast.makeText(ShoppingCartActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();

                    else
                        Toast.makeText(ShoppingCartActivity.this, "invalid return", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    @Override
    protected void onResume() {
        // Starts the analytics page timer for this screen; onPause ends it under the same page
        // name.
        MobclickAgent.onPageStart("ShoppingCartActivity");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("ShoppingCartActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.btnQueryOrders:
                // Only selection 0 (Alipay) starts a payment; any other selection does nothing.
                switch (adapter.getSeclection()){
                    case 0:
                        //支付宝支付
                        loadingDialog.show();
                        BCPay.getInstance(ShoppingCartActivity.this).reqAliPaymentAsync(mSerBean.getBillTitle(),
                                mSerBean.getBillTotalFee(),
                                mSerBean.getBillNum(),
                                mSerBean.getOptional(),
                                bcCallback);
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: the screen closes only if the user confirms giving up
        // in this dialog.
        final PublicDialog dialog = new PublicDialog(this,"是否放弃支付?",R.string.dialog_btn_cancel,R.string.dialog_btn_fangqi);
        dialog.show();
        dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
            @Override
            public void onRightClick() {
                // Giving up does the same cleanup as a successful payment: it opens the record
                // screen with orderState 0 and finishes every activity in the pay list.
                Intent intent = new Intent(ShoppingCartActivity.this,InvitedRecordFragment.class);
                intent.putExtra("orderState",0);
                startActivity(intent);

                for(Activity activity:MyApplication.getInstance().getPaylist()){
                    activity.finish();
                }
                MyApplication.getInstance().getPaylist().clear();
                ShoppingCartActivity.this.finish();
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();

            }
        });
    }
}
