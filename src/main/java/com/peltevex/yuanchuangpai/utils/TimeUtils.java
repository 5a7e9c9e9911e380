/*
 * Reports whether at least 60 minutes have passed since a time stored under "locationtime" in the
 * default shared preferences. getTimeLength builds the formatter, reads that time, formats the
 * current time with the same pattern and passes both to getTime, which returns their gap in whole
 * minutes; getTimeLength must run first because it sets sf for the helpers.
 */
package com.peltevex.yuanchuangpai.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	 private static Activity mActivity;
	 private SimpleDateFormat sf;
	 
	 public TimeUtils(Activity activity) {
		 mActivity = activity;
	 }
	 
	 /**
	  * 判断距离上次请求位置时间是否超过60分钟 
	  * true:超过60分钟   false:不够60分钟
	  */
	 public boolean getTimeLength(Activity activity) {
		 // A missing or empty stored time leaves this true.
		 boolean isMore = true;
		 sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		 final String firstTime = sp.getString("locationtime", "");
		 if(firstTime != null && !TextUtils.isEmpty(firstTime) && firstTime.length() != 0) {
			 String secondTime = getNewTime();
			 int diff = getTime(secondTime, firstTime);
			 Log.d("时间",String.valueOf(diff));
			 if(diff < 60){
				 isMore = false;
			 }
		 }
		 return isMore;
	 }
	 
	 /*
	  * 计算时间差（分钟）
	 */
	private int getTime(String user_time, String server_time) {
        int minute = 0, hour = 0, diff = 0;
        try {
            Date now = sf.parse(user_time);
            Date date = sf.parse(server_time);
            long l = now.getTime() - date.getTime();
            // The day, hour and minute split adds back to l / 60000, cut toward zero: 10:00:00 to
            // 10:59:30 gives 59.
            long day = l / (24 * 60 * 60 * 1000);
            hour = (int) (l / (60 * 60 * 1000) - day * 24);
            minute = (int) ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            diff = (int) ((24 * day + hour) * 60 + minute);
        }  catch (ParseException e) {
            // If either string fails to parse, diff stays 0, which counts as under 60 minutes.
            e.printStackTrace();
        }
        return diff;
    }
	
	//获取当前时间
	private String getNewTime() {
        Date time_cur = new Date();
        return sf.format(time_cur);
    }
}
