package com.example.chemicaltransportation.utils;

/**
 * 日志事件类型，序号（ordinal）即提交给 LogClass 的 event 值：
 * 0 为启动应用（StartActivity 直接提交 event:0），之后依次为拨打货主电话、拨打船东电话、查看文章、查看船盘、查看货源
 */
public enum AppLogEvent {
    START, CARGOPHONE, SHIPPINGPHONE, ARTICLE, SHIPPING, CARGO
}
