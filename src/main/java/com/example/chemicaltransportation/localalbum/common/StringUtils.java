/*
 * Holds a blank check that treats null and whitespace-only text as empty.
 */
package com.example.chemicaltransportation.localalbum.common;

/**
 * 字符串工具
 */
public class StringUtils {

    // null、空串或只有空白
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
