/*
 * Stand-in for the Getui push SDK's GTNotificationMessage (a shown notification). The app reads
 * nothing from it.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
