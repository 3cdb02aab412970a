/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits.
 */
package com.example.chemicaltransportation.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回32位小写十六进制串
 */
public class MD5 {

    public static String GetMD5Code(String strObj) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(strObj.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so -1 prints as ff rather
                // than as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null input, gives an empty string.
            return "";
        }
    }
}
