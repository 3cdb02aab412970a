/*
 * Maps an activity's simple class name to a display name through a fixed table filled once in a
 * static block.
 */
package com.example.chemicaltransportation.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面类名与统计用页面名称的对照表，不在表中的界面不做页面统计
 */
public class ActivityNameHashMap {
    private static final Map<String, String> NAMES = new HashMap<String, String>();

    static {
        NAMES.put("LoginActivity", "登录");
        NAMES.put("NewFrameActivity", "首页");
        NAMES.put("AddGoodActivity", "发布货源");
        NAMES.put("MyGoodBoartActivity", "报空船");
        NAMES.put("HighQualityGoodActivity", "找货");
        NAMES.put("HighQualityShipActivity", "找船");
        NAMES.put("NeedStowageActivity", "货源详情");
        NAMES.put("SendPalletsActivity", "船盘详情");
        NAMES.put("DealListActivity", "运单列表");
        NAMES.put("MyWalletActivity", "我的钱包");
        NAMES.put("AuthenticationActivity", "认证");
        NAMES.put("MessageDetailsActivity", "消息详情");
        NAMES.put("SettingActivity", "设置");
    }

    /**
     * The lookup is exact and case-sensitive and returns null for any name not in the table, so
     * callers must handle a missing entry.
     */
    public static String findActivityNameByKey(String activityKey) {
        return NAMES.get(activityKey);
    }
}
