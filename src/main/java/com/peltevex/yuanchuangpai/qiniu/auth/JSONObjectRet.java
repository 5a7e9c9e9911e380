package com.peltevex.yuanchuangpai.qiniu.auth;

import org.json.JSONObject;

/**
 * Outcome of an upload (see qiniu.io.IO): progress, then the storage's JSON reply or the failure.
 */
public abstract class JSONObjectRet {

	public abstract void onProcess(long current, long total);

	public abstract void onSuccess(JSONObject resp);

	public abstract void onFailure(Exception ex);
}
