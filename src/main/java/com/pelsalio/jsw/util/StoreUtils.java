/*
 * Decides whether the device's current local time falls inside a store's trading hours, comparing
 * minutes since midnight.
 */
package com.pelsalio.jsw.util;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 店铺工具类
 */
public class StoreUtils {

    /**
     * Used with find(), so text around the times is ignored and any non-digit separator works,
     * such as "9:00 ~ 21:30".
     */
    private static final Pattern TRADE_TIME = Pattern.compile("(\\d{1,2}):(\\d{2})\\D+(\\d{1,2}):(\\d{2})");

    /**
     * 现在是否在营业时间内，营业时间如 "09:00-22:00"；结束早于开始时跨过午夜（如 "22:00-02:00"），
     * 开始等于结束为全天。没有或无法识别的营业时间不限制营业，返回true。
     */
    public static boolean isInTradeTime(String tradeTime) {
        if (tradeTime == null) {
            return true;
        }
        Matcher m = TRADE_TIME.matcher(tradeTime);
        if (!m.find()) {
            return true;
        }
        // For "22:00-02:00", start is 1320 and end 120; at 01:00, minute is 60, below end, so the
        // store counts as open.
        int start = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
        int end = Integer.parseInt(m.group(3)) * 60 + Integer.parseInt(m.group(4));
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start < end) {
            // The end minute is exclusive: at 22:00 exactly, "09:00-22:00" gives false.
            return minute >= start && minute < end;
        }
        return minute >= start || minute < end;
    }
}
