/*
 * Turns Unix timestamps counted in seconds into local date-time text; the String overload trims
 * and parses, then hands the number to the long overload.
 */
package com.sdk.douyou.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳转换
 */
public class TimeUtil {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * A 10-digit (seconds) stamp as "yyyy-MM-dd HH:mm". Null or empty gives ""; a value that is
     * not a number is returned as it is.
     */
    public static String stampToDateTen(String stamp) {
        if (stamp == null || stamp.trim().length() == 0) {
            return "";
        }
        try {
            return stampToDateTen(Long.parseLong(stamp.trim()));
        } catch (NumberFormatException e) {
            LogUtil.debug("时间戳格式错误 " + stamp);
            return stamp;
        }
    }

    public static String stampToDateTen(long stamp) {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe and none is
        // shared here.
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        // Date takes milliseconds, so seconds are multiplied by 1000; e.g. a stamp of 60 becomes
        // 60000 ms, formatted in the device's time zone.
        return format.format(new Date(stamp * 1000L));
    }
}
