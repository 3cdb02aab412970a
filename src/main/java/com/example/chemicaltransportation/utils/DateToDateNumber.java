/*
 * Returns today's local midnight in Unix seconds, using the device's default time zone, by zeroing
 * the time fields of the current Calendar.
 */
package com.example.chemicaltransportation.utils;

import java.util.Calendar;

/**
 * 当天日期转成数字：今天 0 点的秒数，与服务器的秒数时间比较是否过期
 */
public class DateToDateNumber {

    public static long getDateNumber() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }
}
