package com.peltevex.android.lib.network.parse;

import org.json.JSONException;

/** Turns a response body into T; see AbstractParser. */
public interface Parser<T> {

	T parse(String content) throws JSONException;
}
