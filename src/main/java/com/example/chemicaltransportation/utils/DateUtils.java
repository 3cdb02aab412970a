/*
 * Compares and formats dates held as yyyy-MM-dd strings, relying on fixed-width zero-padded
 * strings of that pattern sorting lexically in date order.
 */
package com.example.chemicaltransportation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Returns true when today's date string sorts after dateString; today's own date returns
     * false.
     */
    public static boolean CompareDate(String dateString){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowDateString = sdf.format(new Date());
        if (nowDateString.compareTo(dateString) > 0) {
            return true;
        }
        return false;
    }
    /**
     * Returns true only when dateString sorts after today; today's own date returns false.
     */
    public static boolean CompareDate1(String dateString){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowDateString = sdf.format(new Date());
        if (nowDateString.compareTo(dateString) < 0) {
            return true;
        }
        return false;
    }


    /**
     * Returns true when begin sorts after end. This works as a date test only if both strings use
     * the same zero-padded pattern.
     */
    public static boolean CompareDate(String beginString, String endString){
        if (beginString.compareTo(endString) > 0) {
            return true;
        }
        return false;
    }


    /**
     * 把yyyy-MM-dd格式的日期转化成中文yyyy年MM月dd日格式的日期
     * @param date
     * @return
     */
    public static String formatChineseDate(String date) {
        // Returns an empty string for null or for any text that does not split into exactly three
        // parts on '-'; the parts are not checked as numbers.
        String returnValue = "";
        if (date != null) {
            String[] values = date.split("-");
            if (values != null && values.length == 3) {
                returnValue = values[0] + "年" + values[1] + "月" + values[2] + "日";
            }
        }
        return returnValue;
    }

    /**
     * 返回当前日期yyyy-MM-dd格式
     * @return
     */
    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date());
    }
}
