package com.peltevex.android.lib.network;

public class CommHttpException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Null when built with the one-argument constructor.
	 */
	private String mExtra;

	public CommHttpException(String detailMessage) {
		super(detailMessage);
	}

	public CommHttpException(String detailMessage, String extra) {
		super(detailMessage);
		this.mExtra = extra;
	}

	/**
	 * 用于自定义HTTP错误, 若在Response中返回错误的时候, 需要把Response数据放到异常中;
	 *
	 * @return the extra data
	 */
	public String getExtra() {
		return mExtra;
	}

	/**
	 * 上报log, 默认不做任何处理, 子类可重写;
	 *
	 * @param url
	 * @param message
	 */
	public CommHttpException sendLogToService(String url, String message) {

		// Returning this lets callers write throw e.sendLogToService(url, msg) in one expression.
		return this;
	}
}
