/*
 * Parses money text into a float.
 */
package com.weldatra.paysdk.utils;

public class MoneyUtil {

    /** 金额文本转数值，无法解析时为 0 */
    public static float parse(String money) {
        try {
            // " 6.00 " gives 6.0; null or "abc" throw runtime exceptions, which the catch turns
            // into 0.
            return Float.parseFloat(money.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
