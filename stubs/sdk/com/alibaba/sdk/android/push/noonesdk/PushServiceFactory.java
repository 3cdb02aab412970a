/*
 * Stand-in for the Alibaba cloud push SDK's PushServiceFactory. There is no push server: the
 * service it gives binds nothing remotely and answers every call at once with onSuccess, passing
 * back what was bound.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService() {
        @Override
        public void bindAccount(String account, CommonCallback callback) {
            callback.onSuccess(account);
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            callback.onSuccess(TextUtils.join(",", tags));
        }
    };

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
