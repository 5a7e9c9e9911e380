/*
 * Base Parser whose three parse forms all throw JSONException by default. A subclass overrides
 * only the forms it supports, so calling any other form fails instead of returning a value.
 */
package com.peltevex.android.lib.network.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T> implements Parser<T> {

	public T parse(String content) throws JSONException{
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	};
	
	public T parse(JSONObject json) throws JSONException{
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	};
	
	public T parseArray(JSONArray key, JSONArray value) throws JSONException{
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	};
}
