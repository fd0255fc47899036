/*
 * Holds a byte array by reference, with no copy on construction, get or set.
 */
package com.calnenia.pro808.entity;

public class BytesMsg {

    private byte[] data;

    public BytesMsg(byte[] data)
    {
        this.data=data;
    }

    public byte[] getData()
    {
        return data;
    }
    public  void setData(byte[] data)
    {
        this.data=data;
    }
}
