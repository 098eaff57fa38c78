/*
 * Formats local time as a yyyyMMddHHmm string, either for now or for thirty minutes later, by
 * zero-padding each Calendar field by hand.
 */
package com.obdera.accmobile.login.util;

import java.util.Calendar;

public class TimeStamps {
	public static String currentTimestamp() {
		Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to give 1 to 12.
		int mon = cl.get(Calendar.MONTH) + 1;
		int date = cl.get(Calendar.DATE);
		int hour = cl.get(Calendar.HOUR_OF_DAY);
		int min = cl.get(Calendar.MINUTE);

		String time = String.valueOf(year);
		// Each field below 10 gets a leading zero, so month 3 becomes 03 and every field after the
		// year has two digits.
		if (mon < 10) {
			time += "0" + String.valueOf(mon);
		} else {
			time += String.valueOf(mon);
		}
		if (date < 10) {
			time += "0" + String.valueOf(date);
		} else {
			time += String.valueOf(date);
		}
		if (hour < 10) {
			time += "0" + String.valueOf(hour);
		} else {
			time += String.valueOf(hour);
		}
		if (min < 10) {
			time += "0" + String.valueOf(min);
		} else {
			time += String.valueOf(min);
		}
		return time;
	}

	public static String timestampAfterHalfHour() {
		Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR);
		int mon = cl.get(Calendar.MONTH) + 1;
		int date = cl.get(Calendar.DATE);
		int hour = cl.get(Calendar.HOUR_OF_DAY);
		int min = cl.get(Calendar.MINUTE);
		// Adding 30 carries into the hour: 23:45 gives minute 75, which becomes 15, and hour 24,
		// which wraps to 0 while the day field goes up by one.
		min += 30;
		if (min >= 60) {
			min -= 60;
			if (++hour > 23) {
				hour = 0;
				date += 1;
			}
		}
		String time = String.valueOf(year);
		if (mon < 10) {
			time += "0" + String.valueOf(mon);
		} else {
			time += String.valueOf(mon);
		}
		if (date < 10) {
			time += "0" + String.valueOf(date);
		} else {
			time += String.valueOf(date);
		}
		if (hour < 10) {
			time += "0" + String.valueOf(hour);
		} else {
			time += String.valueOf(hour);
		}
		if (min < 10) {
			time += "0" + String.valueOf(min);
		} else {
			time += String.valueOf(min);
		}
		return time;
	}
}
