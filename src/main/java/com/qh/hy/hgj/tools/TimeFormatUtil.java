/*
 * Formats dates and converts date text between patterns, creating a new formatter on each call.
 */
package com.qh.hy.hgj.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式工具
 */
public class TimeFormatUtil {

    public static String getTimeStr(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 将 inPattern 格式的时间转为 outPattern 格式
     */
    public static String changeDate(String outPattern, String value, String inPattern) throws ParseException {
        // Parse failures propagate as ParseException. For example, value 1230 with inPattern HHmm
        // and outPattern HH:mm gives 12:30.
        Date date = new SimpleDateFormat(inPattern, Locale.CHINA).parse(value);
        return getTimeStr(outPattern, date);
    }
}
