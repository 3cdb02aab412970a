/*
 * Stand-in for the Alibaba cloud push SDK's CPushMessage (a pass-through message). The app reads
 * nothing from it.
 */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
