package com.android.http;

import com.android.volley.Request;

/**
 * Stand-in for the com.android.http Volley wrapper's request handle, which no registry serves:
 * cancel() cancels the Volley request, so none of its callbacks run afterwards.
 */
public class LoadControler {

	private final Request<?> request;

	LoadControler(Request<?> request) {
		this.request = request;
	}

	public void cancel() {
		request.cancel();
	}
}
