/*
 * Null-safe static checks for a blank string, an 11-digit mobile number and a 15- or 18-character
 * ID number; null always gives the "empty" or "invalid" answer instead of throwing.
 */
package com.example.chemicaltransportation.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringHelper {

    // 空串或null
    public static boolean IsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    // 手机号码：1开头的11位数字
    public static boolean isMobile(String mobile) {
        // For example "13812345678" matches, while "12812345678" fails because the second digit
        // must be 3–9.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isMobileNO(String mobile) {
        return isMobile(mobile);
    }

    // 身份证号：15位数字，或17位数字加数字/X
    public static boolean isIdentity(String identity) {
        return identity != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", identity);
    }
}
