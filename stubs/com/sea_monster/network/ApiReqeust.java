package com.sea_monster.network;

import org.apache.http.NameValuePair;

import java.net.URI;
import java.util.List;

/**
 * Stand-in for the sea_monster HTTP helper's API request, which no registry serves: the address, form
 * fields and callback of one call, made sendable by obtainRequest.
 */
public class ApiReqeust<T> {

	private final URI uri;
	private final List<NameValuePair> params;
	private final ApiCallback<T> callback;

	public ApiReqeust(URI uri, List<NameValuePair> params, ApiCallback<T> callback) {
		this.uri = uri;
		this.params = params;
		this.callback = callback;
	}

	public AbstractHttpRequest<T> obtainRequest(Parser<T> parser, AuthType authType) {
		return new AbstractHttpRequest<>(uri, params, callback, parser, authType);
	}
}
