/*
 * Maps a review code string to a status label.
 */
package com.example.chemicaltransportation.utils;

/**
 * 认证审核状态码转文字：0 未认证，1 认证中，2 已认证，3 认证失败
 */
public class AuthStatusUtil {

    public static String getStatus(String review) {
        if ("1".equals(review)) {
            return "认证中";
        } else if ("2".equals(review)) {
            return "已认证";
        } else if ("3".equals(review)) {
            return "认证失败";
        }
        // Any other value, including null or an unknown code, falls through to the not-certified
        // label.
        return "未认证";
    }
}
