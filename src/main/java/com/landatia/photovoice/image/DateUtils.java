/*
 * Returns a new Date shifted by whole weeks, months or years; each call builds its own Calendar in
 * the default time zone and locale, and a negative amount moves back.
 */
package com.landatia.photovoice.image;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic for the event list's period cut-offs. The given date is left unchanged.
 */
public class DateUtils {

	public static Date addWeeks(Date date, int amount) {
		return add(date, Calendar.WEEK_OF_YEAR, amount);
	}

	public static Date addMonths(Date date, int amount) {
		return add(date, Calendar.MONTH, amount);
	}

	public static Date addYears(Date date, int amount) {
		return add(date, Calendar.YEAR, amount);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add clamps a day that overflows the new month: one month after January 31 gives
		// the last day of February.
		calendar.add(field, amount);
		return calendar.getTime();
	}
}
