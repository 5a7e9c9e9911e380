package com.peltevex.android.lib.network.parse;

import com.peltevex.android.lib.network.CommHttpException;

/** A response that arrived but could not be parsed; the message is shown to the user. */
public class CommParseException extends CommHttpException {
	private static final long serialVersionUID = 1L;

	public CommParseException(String detailMessage) {
		super(detailMessage);
	}
}
