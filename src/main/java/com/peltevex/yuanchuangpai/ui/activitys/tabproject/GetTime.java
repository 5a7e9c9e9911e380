/*
 * Static helpers that format the current time and compare timestamps, mostly through the shared
 * yyyy-MM-dd HH:mm:ss pattern in sf. getTime parses two timestamps and subtracts them in
 * milliseconds. getTimeDifference and getDistanceTime call it with the current time to get elapsed
 * minutes, and getDistanceTime turns those minutes into the relative label used by the project
 * list.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class GetTime
{
	public static SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static SimpleDateFormat sDF = new SimpleDateFormat("MM-dd HH:mm");

	public static long getTime(String timeDate, String serverTime)
	{
		long day = 0;
		// An empty or "0" server time skips parsing and returns 1000000 ms, which getDistanceTime
		// divides down to 16 minutes.
		if (serverTime.equals("") == false && serverTime.equals("0") == false)
		{
			try
			{
				Date dateTime1 = sf.parse(timeDate);
				Date dateTime2 = sf.parse(serverTime);
				day = dateTime1.getTime() - dateTime2.getTime();
			} catch (ParseException e)
			{
				// A parse failure leaves the result at 0, so getDistanceTime reports it as just
				// now.
				e.printStackTrace();
			}
		}
		else
		{
			day = 1000000;
		}
		return day;
	}

	/** 获得当前年月日时分秒 */
	public static String getNewTime()
	{
		return sf.format(new Date());
	}

	/** 获得当前时 */
	public static String getNewHtime()
	{
		SimpleDateFormat sfh = new SimpleDateFormat("HH");
		return sfh.format(new Date());
	}

	/** 得到几天前的时间 */
	public static String getLastDaysTime(int days)
	{
		Calendar curr = Calendar.getInstance();
		// Calendar is lenient by default, so a day of month that drops below 1 rolls back into the
		// previous month instead of failing.
		curr.set(Calendar.DATE, curr.get(Calendar.DATE) - days);
		Date date = curr.getTime();
		return sf.format(date);
	}

	/** 得到几分钟前的时间 */
	public static String getLastMinTime(int min)
	{
		Calendar curr = Calendar.getInstance();
		curr.set(Calendar.MINUTE, curr.get(Calendar.MINUTE) - min);
		Date date = curr.getTime();
		return sf.format(date);
	}

	public static String getSFNewTime(String time, String strSf)
	{
		SimpleDateFormat sfSendTime = new SimpleDateFormat(strSf);
		return sfSendTime.format(new Date());
	}

	public static int getTimeDifference(String lastTime)
	{
		long time = getTime(getNewTime(), lastTime) / 1000 / 60;
		return (int) time;
	}

	public static String getDistanceTime(Context context, String strTime)
	{
		// Integer division throughout: 150 minutes gives 150/60 = 2 hours, 3000 minutes gives 50
		// hours and 50/24 = 2 days, and 4320 minutes or more gives the fixed three-days label.
		long time = getTime(getNewTime(), strTime) / 1000 / 60;
		String timeStr = "";
		if (time == 0)
		{
			timeStr = "刚刚";
		}
		else if (time < 60)
		{
			timeStr = time + "分钟前";
		}
		else if ((time / 60) < 24)
		{
			timeStr = Math.abs((time / 60)) + "小时前";
		}
		else if ((time / 60 / 24) < 3)
		{
			timeStr = Math.abs((time / 60 / 24)) + "天前";
		}
		else if ((time / 60 / 24) >= 3)
		{
			timeStr = "3天前";
		}
		return timeStr;
	}
}
