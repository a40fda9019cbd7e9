/*
 * Calendar helpers for month lengths, the weekday of a month's first day, and conversion between
 * Calendar and yyyyMMdd strings. They also format dates offset from today with a caller pattern.
 * Month arguments use Calendar's 0-based numbering. Each method builds its own Calendar or
 * formatter, so no state is shared.
 */
package com.qh.hy.lib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatesUtils {
	/**
	 * 获得每月天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getMonthDays(int year, int month) {
		// The month is 0-based, so adding 1 maps it to 1..12; for example, month 1 is February.
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			// The leap-year rule gives 29 days for 2024 and 2000 but 28 for 1900.
			if (((year % 4) == 0) && (((year % 100) != 0) || ((year % 400) == 0))) {
				return 29;
			} else {
				return 28;
			}
		}
		// Month values outside 0..11 return -1.
		return -1;
	}

	public static int getFristDayWeekNumber(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		return week;
	}

	public static String getStringFromCalender(Calendar cal) {
		if (null == cal)
			return null;
		String result = "";
		result += cal.get(Calendar.YEAR);
		// MONTH 9 is October, the first two-digit month; 5 March 2024 gives "20240305".
		if (cal.get(Calendar.MONTH) >= 9) {
			result += (cal.get(Calendar.MONTH) + 1);
		} else {
			result += "0" + (cal.get(Calendar.MONTH) + 1);
		}
		if (cal.get(Calendar.DAY_OF_MONTH) >= 10) {
			result += cal.get(Calendar.DAY_OF_MONTH);
		} else {
			result += "0" + cal.get(Calendar.DAY_OF_MONTH);
		}

		return result;
	}

	public static String getLastDayOfMonthStringFromCalender(Calendar cal) {
		if (null == cal)
			return null;
		String result = "";
		result += cal.get(Calendar.YEAR);
		if (cal.get(Calendar.MONTH) >= 9) {
			result += (cal.get(Calendar.MONTH) + 1);
		} else {
			result += "0" + (cal.get(Calendar.MONTH) + 1);
		}
		// getActualMaximum gives the month's length, so February 2024 yields "20240229".
		result += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		return result;
	}

	public static Calendar getCalendarFromYYYYMMDDString(String date) {
		Calendar calendar = Calendar.getInstance();
		// Null, empty or too-short input returns the current date unchanged.
		if (TextUtils.isEmpty(date) || date.length() < 8) {
			return calendar;
		}

		try {
			int year = Integer.parseInt(date.substring(0, 4));
			// Only the first 8 characters are read; if any part fails to parse, set is skipped and
			// the calendar keeps the current date.
			int month = Integer.parseInt(date.substring(4, 6)) - 1;
			int dayOfMonth = Integer.parseInt(date.substring(6, 8));
			calendar.set(year, month, dayOfMonth);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return calendar;
	}

	/**
	 * 获取以days为单位的前的N天日期
	 * 
	 * @param days
	 * @param format
	 * @return
	 */
	public static String getBeforeDay(int days, String format) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		// Any negative count falls back to 6 days before today.
		if (days < 0) {
			cal.add(Calendar.DATE, -6);
		} else {
			cal.add(Calendar.DATE, -days);
		}

		return simpleDateFormat.format(cal.getTime());
	}

	/**
	 * 获取以days为单位的后的N天日期
	 * 
	 * @param days
	 * @param format
	 * @return
	 */
	public static String getAfterDay(int days, String format) {
		// A negative count returns an empty string instead of a date.
		if (days < 0) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(cal.getTime());
	}

	/**
	 * 取当前日期对应的long型值
	 * 
	 * @return
	 */
	public static long getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}

	/**
	 * 取当前日期是本月的第几天
	 * 
	 * @return
	 */
	public static int getDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 取当前日期是本周的第几天
	 * 
	 * @return
	 */
	public static int getDayOfWeek() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 取本月第一天日期
	 * 
	 * @param format
	 * @return
	 */
	public static String getFirstDayOfMonth(String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		// Only the day changes, so the current time of day is kept.
		calendar.set(Calendar.DATE, 1);
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * 根据 指定的日期格式 将字符串 转换为 Date
	 * 
	 * @param format
	 * @param dateString
	 * @return
	 * @throws ParseException
	 */
	public static Date getDateByString(String format, String dateString) throws ParseException {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		// ParseException is thrown when the start of dateString does not match the pattern.
		return simpleDateFormat.parse(dateString);
	}
}
