/*
 * Builds an ApkUpdateBean from a JSON object string, copying each of seven keys into the bean only
 * when that key is present.
 */
package com.peltevex.yuanchuangpai.dao.http.parsers;

import android.text.TextUtils;

import com.peltevex.android.lib.network.parse.AbstractParser;
import com.peltevex.yuanchuangpai.beans.ApkUpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkUpdateParser extends AbstractParser<ApkUpdateBean> {

	@Override
	public ApkUpdateBean parse(String returnstr) throws JSONException {
		
		ApkUpdateBean apkUpdateBean = null;
		
		// Null or empty input returns null rather than an empty bean.
		if (!TextUtils.isEmpty(returnstr)) {
			
			apkUpdateBean = new ApkUpdateBean();
			
		    // Malformed JSON makes this constructor throw JSONException, and parse passes it on to
		    // its caller.
		    JSONObject json = new JSONObject(returnstr);
		    
		    // Absent keys are skipped, so the matching bean fields keep their initial values;
		    // "status" goes to infocode and "statusmsg" to infotext.
		    if(json.has("status")) {		    	
		    	apkUpdateBean.setInfocode(json.getString("status"));
		    }
		    if(json.has("statusmsg")){
		    	apkUpdateBean.setInfotext(json.getString("statusmsg"));
		    }
		    if(json.has("path")) {
		    	apkUpdateBean.setPath(json.getString("path"));
		    }
		    if(json.has("versionnumber")) {
		    	apkUpdateBean.setVersionnumber(json.getString("versionnumber"));
		    }
			if(json.has("forceupdate")) {
				apkUpdateBean.setIsForce(json.getString("forceupdate"));
			}
            if(json.has("prompt")){
                apkUpdateBean.setPromptText(json.getString("prompt"));
            }
            if(json.has("title")){
                apkUpdateBean.setTitle(json.getString("title"));
            }
		}
		return apkUpdateBean;
	}
}
