/*
 * Holds one or two byte arrays by reference, without copying them.
 */
package com.calnenia.pro808.services;

public class TwoPartBuffer {
    private byte[] firstPart;
    private byte[] secondPart;

    /**
     * Takes the second part first, the reverse of the field order.
     */
    public TwoPartBuffer(byte[] secondPart, byte[] firstPart){
        this.secondPart = secondPart;
        this.firstPart = firstPart;
    }

    /**
     * Leaves secondPart null.
     */
    public TwoPartBuffer(byte[] firstPart){
        this.firstPart = firstPart;
    }

    public byte[] getFirstPart() {
        return firstPart;
    }

    public byte[] getSecondPart() {
        return secondPart;
    }

}
