/*
 * Reports the channel code the app identifies itself with, taken from the fixed table of codes
 * below.
 */
package com.example.chemicaltransportation.utils;

/**
 * 手机设置的帮助类
 *
 */
public class DeviceHelper {

    /**
     * 渠道代码：
     * ios=0 360=1 qq=2 baidu=3 ali=4 oppo=5 vivo=6 华为=7 小米=8 其它=9 微信=10 pc=11
     */
    private static int CHANNAL_IOS = 0;
    private static int CHANNAL_360 = 1;
    private static int CHANNAL_QQ = 2;
    private static int CHANNAL_BAIDU = 3;
    private static int CHANNAL_ALI = 4;
    private static int CHANNAL_OPPO = 5;
    private static int CHANNAL_VIVO = 6;
    private static int CHANNAL_HUAWEI = 7;
    private static int CHANNAL_XIAOMI = 8;
    private static int CHANNAL_OTHER = 9;
    private static int CHANNAL_WX = 10;
    private static int CHANNAL_PC = 11;

    /**
     * 返回当前的渠道代码
     * @return
     */
    public static int getDevice() {
        // The initial 1 is overwritten straight away, so the method always returns 7; no other
        // constant is read here.
        int channal = 1;

        channal = CHANNAL_HUAWEI;

        return channal;
    }

}
