/*
 * Converts between strings and Date, and measures the gap between two dates in whole seconds;
 * strToDate's null-on-failure result is what secondsBetween turns into a ParseException.
 */
package com.pelsalio.jsw_libs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {

    /**
     * The pattern strToDate uses when it is given null.
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 字符串转日期，pattern为null时用 yyyy-MM-dd HH:mm:ss，无法解析时返回null
     */
    public static Date strToDate(String str, String pattern) {
        try {
            // A new SimpleDateFormat is made on each call because instances are not thread-safe.
            // Parsing uses the default time zone and locale, and it stops at the end of the
            // pattern, so trailing text after a full match is ignored rather than rejected.
            return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).parse(str);
        } catch (ParseException e) {
            // Failure is signalled by the null return value; the stack trace only goes to stderr.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 两个时间相差的秒数（a - b），任一日期为null（未能解析）时抛出ParseException
     */
    public static long secondsBetween(Date a, Date b) throws ParseException {
        if (a == null || b == null) {
            throw new ParseException("date is null", 0);
        }
        // Integer division truncates toward zero: a gap of 1500 ms gives 1, and -1500 ms gives -1,
        // not -2.
        return (a.getTime() - b.getTime()) / 1000;
    }
}
