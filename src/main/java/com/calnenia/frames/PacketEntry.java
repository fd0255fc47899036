/*
 * Pairs a payload with its timestamp and sequence number; TimestampComparator compares these
 * entries by timestamp.
 */
package com.calnenia.frames;

/**
 * 数据包条目，包含时间戳、数据及序号
 */

class PacketEntry{
    public long timestamp;
    public byte[] payload;
    public long sequence;

    public PacketEntry(long timestamp, byte[] payload, long sequence) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.sequence = sequence;
    }
}
