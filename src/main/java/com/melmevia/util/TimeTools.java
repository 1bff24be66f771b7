/*
 * Date helpers built on SimpleDateFormat in the default locale and time zone.
 */
package com.melmevia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeTools {

	/**
	 * Weekday of a "yyyy-MM-dd" date: Monday 1 .. Sunday 7.
	 */
	public static int dayForWeek(String pTime) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(pTime));
		int day = c.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 through Saturday 7, so subtracting one gives Monday 1 ..
		// Saturday 6, and Sunday is mapped to 7.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/**
	 * endTime minus startTime, both in the given format, as {days, hours, minutes, seconds}.
	 * A time that does not parse throws IllegalArgumentException.
	 */
	public static long[] dateDiff(String startTime, String endTime, String format) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long diff;
		try {
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
		// For example, a diff of 90,061,000 ms gives {1, 1, 1, 1}. A negative diff makes every
		// part negative, since % keeps the dividend's sign.
		return new long[] { diff / day, diff % day / hour, diff % hour / minute, diff % minute / second };
	}
}
