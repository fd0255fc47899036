/*
 * Wraps a byte array; the constructor and setter keep the given reference without copying it.
 */
package com.calnenia.pro808.entity;

public class Payload {
    private byte[] data;

    public Payload(byte[] value) {
        this.data = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
