/*
 * Subtracts two double amounts through BigDecimal and returns a double.
 */
package com.pelsalio.jsw.util;

import java.math.BigDecimal;

/**
 * 金额计算工具类，用BigDecimal避免double误差
 */
public class CalculateUtils {

    /**
     * 减法 a - b
     */
    public static double sub(double a, double b) {
        // valueOf keeps decimal digits, so 0.3 - 0.1 gives 0.2, not 0.19999999999999998.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
