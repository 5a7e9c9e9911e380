/*
 * Stand-in for the BeeCloud payment SDK (a payment service that can't be had here). No payment can be made: every
 * request ends in done() with a failed result, on the main thread.
 */
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {

	private static final BCPay instance = new BCPay();

	private BCPay() {
	}

	public static void initWechatPay(Context context, String wechatAppId) {
	}

	public static BCPay getInstance(Context context) {
		return instance;
	}

	public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum, Map<String, String> optional, final BCCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.done(new BCPayResult("FAIL", "NO_PAYMENT_CHANNEL")));
	}
}
