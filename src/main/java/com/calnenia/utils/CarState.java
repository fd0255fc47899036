/*
 * Vehicle connection states, each carrying a fixed integer code returned by value().
 */
package com.calnenia.utils;

public enum CarState {
    ONLINE(1), ACC_OFF(2), OFFLINE(3);

    private int value;

    CarState(int v) {
        this.value = v;
    }

    public int value() {
        return value;
    }
}
