package com.peltevex.android.lib.commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Dates are read and shown in the device time zone. */
public class DateUtils {

	/** Formats a time in milliseconds with the given pattern, e.g. "yyyy-MM". */
	public static String longToData(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** Parses a picker date such as "1990年3月5日" into milliseconds; 0 if it does not parse. */
	public static long getStringToDate(String time) {
		return parse(time, "yyyy年MM月dd日");
	}

	/** Parses a picker month such as "2015年3月" into milliseconds; 0 if it does not parse. */
	public static long getStringToDate2(String time) {
		return parse(time, "yyyy年MM月");
	}

	private static long parse(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The current year. */
	public static Integer year() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** The year of a time in milliseconds. */
	public static int year(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(Calendar.YEAR);
	}

	/**
	 * Birth year as a five-year generation label: 1987 gives "85后", 1990 gives "90后", 1995 and
	 * later give "95后"; years before 1970 keep all four digits.
	 */
	public static String formatBirthday(int year) {
		int label = year;
		if (year >= 1995) {
			label = 95;
		} else if (year >= 1970) {
			label = year / 5 * 5 % 100;
		}
		return label + "后";
	}
}
