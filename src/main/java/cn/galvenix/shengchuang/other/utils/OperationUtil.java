package cn.galvenix.shengchuang.other.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price arithmetic in decimal, so that 0.1 * 3 is 0.3 and not 0.30000000000000004.
 */
public class OperationUtil {

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Rounds half up to scale decimals, e.g. round(2.345, 2) = 2.35.
     */
    public static double round(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
