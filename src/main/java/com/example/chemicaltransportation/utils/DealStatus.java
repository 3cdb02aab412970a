/*
 * Maps a deal status code string to its display name.
 */
package com.example.chemicaltransportation.utils;

public final class DealStatus {
    //成交状态的名称
    public static String getStatusName(String statusId){
        String msg = null;
        // Codes 5, 6 and 7, and any other unlisted value, return null. A null statusId throws
        // NullPointerException, because switching on a String dereferences it.
        switch (statusId){
            case "0":
                msg = "预约中";
                break;
            case "1":
                msg = "待装货";
                break;
            case "2":
                msg = "已取消";
                break;
            case "3":
                msg = "待卸货";
                break;
            case "4":
                msg = "已完成";
                break;
            case "8":
                msg = "船东违约";
                break;
            case "9":
                msg = "货主违约";
                break;
            case "10":
                msg = "未交易";
                break;
            case "11":
                msg = "已过期";
                break;
        }
        return msg;
    }
}
