/*
 * Checks that Chinese picker labels parse to millisecond times and format back to dates, and that
 * birth years map to generation labels.
 */
package com.peltevex.android.lib.commons;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

	/** Picker labels are stored as times and shown again as dates; work years count calendar years. */
	@Test
	public void pickerDatesRoundTripAndGiveYears() {
		assertEquals("1990-03-05", DateUtils.longToData(DateUtils.getStringToDate("1990年3月5日"), "yyyy-MM-dd"));
		long joined = DateUtils.getStringToDate2("2015年11月");
		assertEquals("2015-11", DateUtils.longToData(joined, "yyyy-MM"));
		// November 2015 to February 2016 is only three months apart, yet the difference is 1
		// because year() counts calendar years.
		assertEquals(1, DateUtils.year(DateUtils.getStringToDate2("2016年2月")) - DateUtils.year(joined));
		// The open-ended label parses to 0, not to a time.
		assertEquals(0, DateUtils.getStringToDate2("至今"));
	}

	@Test
	public void birthYearsBecomeGenerationLabels() {
		assertEquals("70后", DateUtils.formatBirthday(1974));
		assertEquals("85后", DateUtils.formatBirthday(1987));
		assertEquals("90后", DateUtils.formatBirthday(1990));
		assertEquals("95后", DateUtils.formatBirthday(2003));
		// 1965 fits no bucket and comes back as the full year with the suffix, while 2003 falls
		// into the latest bucket.
		assertEquals("1965后", DateUtils.formatBirthday(1965));
	}
}
