/*
 * Stand-in for the BeeCloud payment result (a payment service that can't be had here): a result (SUCCESS, CANCEL,
 * FAIL or UNKNOWN) and its message.
 */
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

	private final String result;
	private final String errMsg;

	public BCPayResult(String result, String errMsg) {
		this.result = result;
		this.errMsg = errMsg;
	}

	public String getResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
