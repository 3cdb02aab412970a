/*
 * Stand-in for the Getui push SDK's GTTransmitMessage: a pass-through message and its payload.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
