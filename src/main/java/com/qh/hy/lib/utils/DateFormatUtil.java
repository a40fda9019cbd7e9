/*
 * Converts dates with SimpleDateFormat patterns, either re-patterning a date string or formatting
 * a Date, building new formatters on each call.
 */
package com.qh.hy.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期转换工具类
 *
 */
public class DateFormatUtil {

	/**
	 * 日期转换
	 * 
	 * @param dateStr
	 * @param sdf1
	 *            源格式
	 * @param sdf2
	 *            目标格式
	 * @return
	 */
	public static String dateFormat(String dateStr, String sdf1, String sdf2) {
		SimpleDateFormat format = new SimpleDateFormat(sdf1);
		try {
			Date date = format.parse(dateStr);
			SimpleDateFormat format2 = new SimpleDateFormat(sdf2);
			return format2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// An empty string means dateStr did not match the source pattern.
		return "";
	}

	public static String dateFormat(Date date, String sdf) {
		SimpleDateFormat format = new SimpleDateFormat(sdf);
		return format.format(date);
	}

}
