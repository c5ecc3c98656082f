/*
 * Turns a yyyymmdd integer into a Date at midnight local time.
 */
package com.garravik.product.simmerge;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates written as yyyymmdd numbers, such as the maintenance reference date 20261030.
 */
public final class DateUtils {
	private DateUtils() {
	}

	/**
	 * @param yyyymmdd Date as a number, e.g. 20261030
	 * @return Start of that day in the default time zone
	 */
	public static Date toDate(int yyyymmdd) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// For 20261030: 20261030/10000 = 2026, 20261030/100%100 = 10, minus 1 for Calendar's
		// zero-based month = 9, and 20261030%100 = 30; clear() zeroed the time fields first.
		cal.set(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100);
		return cal.getTime();
	}
}
