/*
 * Formats a distance in meters as a short string ending in km or m.
 */
package com.pelsalio.jsw_libs.util;

/**
 * 定位帮助类
 */

public class LocationHelper {

    /**
     * 获取缩略的距离描述,大于一千米则为千米，小于1米为1米，其余的为米
     */
    public static String getDistance(float meter) {
        // Only values above 1000 use km, so exactly 1000 gives "1000m".
        if (meter > 1000) {
            return StringUtil.getPrice(meter / 1000) + "km";
        } else if (meter < 1) {
            return "1m";
        } else {
            return String.valueOf((int) meter) + "m";
        }
    }
}
