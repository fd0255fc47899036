/*
 * Carries one media payload for PacketBuilder.buildPackets: the bytes to split, the channel byte
 * put in every header, and whether the 30-byte or the 26-byte header is used.
 */
package com.calnenia.pro808.services;

public class MediaPayload {
    private byte[] data;
    private byte channel;
    private boolean longHeader;

    public MediaPayload(byte[] data, byte channel, boolean longHeader) {
        this.data = data;
        this.channel = channel;
        this.longHeader = longHeader;
    }

    public byte getChannel() {
        return channel;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isLongHeader() {
        return longHeader;
    }
}
