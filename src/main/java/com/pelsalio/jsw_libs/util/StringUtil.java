/*
 * Static string checks and number formatting for display: blank test, mainland mobile-number test,
 * and two-decimal price and discount text.
 */
package com.pelsalio.jsw_libs.util;

import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * null、空串或只含空白时为空
     */
    public static boolean isEmpty(String str) {
        // trim removes every character up to U+0020, so tabs and newlines count as blank too.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否为11位大陆手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // mobiles must not be null. The pattern needs exactly 11 digits, with 1 first and 3 to 9
        // second: "13912345678" matches, while "12912345678" and a 12-digit number do not.
        return mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 价格格式化：两位小数，无分组，不带货币符号
     */
    public static String getPrice(double price) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale is, and %.2f
        // rounds half-up: 12.5 gives "12.50".
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * 折扣：现价/原价*10，格式同价格
     */
    public static String getDiscount(double oldPrice, double price) {
        // For example, an original price of 100 and a current price of 85 give 8.5, shown as
        // "8.50". An original price of 0 gives "Infinity", or "NaN" when price is also 0.
        return getPrice(price / oldPrice * 10);
    }
}
