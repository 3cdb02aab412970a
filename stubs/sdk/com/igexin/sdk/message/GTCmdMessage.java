/*
 * Stand-in for the Getui push SDK's GTCmdMessage (the answer to a command). The app reads nothing
 * from it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
