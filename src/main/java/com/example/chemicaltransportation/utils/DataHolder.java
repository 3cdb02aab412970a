/*
 * One static slot shared by all screens: setData replaces any earlier value, which stays until
 * clearData.
 */
package com.example.chemicaltransportation.utils;

/**
 * 在界面之间传递大对象（如图片），避免放进 Intent
 */
public class DataHolder {
    private static Object data;

    public static void setData(Object object) {
        data = object;
    }

    public static Object getData() {
        return data;
    }

    public static void clearData() {
        data = null;
    }
}
