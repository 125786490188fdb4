/*
 * Does double arithmetic through BigDecimal values built from each double's Double.toString text,
 * so decimal inputs combine as written: add2(0.1, 0.2) gives 0.3, not 0.30000000000000004.
 */
package com.eldaren.prints.custom.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    public static double add2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double divide2(double v1, double v2, int digit) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half-up to digit decimal places, so divide2(2, 3, 2) gives 0.67; a zero divisor
        // throws ArithmeticException.
        return b1.divide(b2, digit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
