package com.peltevex.android.lib.network.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns a response body into T; see AbstractParser. */
public interface Parser<T> {

	T parse(String content) throws JSONException;

	T parse(JSONObject json) throws JSONException;

	T parseArray(JSONArray key, JSONArray value) throws JSONException;
}
