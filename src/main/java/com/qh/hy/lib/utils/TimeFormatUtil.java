/*
 * Formats a date as text with the caller's SimpleDateFormat pattern, building a new formatter on
 * every call.
 */
package com.qh.hy.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
    /**
     * 日期格式化
     */
    public static String getTimeStr(String pattern, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String timeStr = sdf.format(date);
        return timeStr;
    }
}
