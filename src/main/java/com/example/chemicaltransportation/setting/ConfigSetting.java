package com.example.chemicaltransportation.setting;

/**
 * 服务器地址设置：默认指向本机，可用系统属性 chemical.server 改为其他地址
 */
public class ConfigSetting {

    // 接口根地址
    public static final String BASEURL = System.getProperty("chemical.server", "http://127.0.0.1:8080/");

    // 分享页面根地址
    public static final String SHAREBASEURL = BASEURL + "share/";
}
