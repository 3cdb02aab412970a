/*
 * Stand-in for the Alibaba cloud push SDK's CloudPushService: binds the device to an account and
 * to tags (target 3 means an alias tag, as in the SDK).
 */
package com.alibaba.sdk.android.push;

public interface CloudPushService {

    void bindAccount(String account, CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);
}
