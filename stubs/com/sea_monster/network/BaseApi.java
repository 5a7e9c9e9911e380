package com.sea_monster.network;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.net.URI;
import java.util.List;

/**
 * Stand-in for the sea_monster HTTP helper's API base class, which no registry serves: holds the
 * context of an API and the request type its calls build.
 */
public class BaseApi {

	protected Context context;

	public BaseApi(NetworkManager networkManager, Context context) {
		this.context = context;
	}

	/** A form POST; the first argument (1 or 2 at the call sites) only names the call. */
	public static class DefaultApiReqeust<T> extends ApiReqeust<T> {

		public DefaultApiReqeust(int type, URI uri, List<NameValuePair> params, ApiCallback<T> callback) {
			super(uri, params, callback);
		}
	}
}
