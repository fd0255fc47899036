/*
 * Holds one media fragment: the payload bytes and their length, a timestamp, a frame type, a
 * channel, and the total byte count of the frame it belongs to. The constructor allocates data to
 * match dataLength, so callers copy the payload into that array. VideoStreamAssembler sums
 * dataLength across fragments until the sum equals totalLength.
 */
package com.calnenia.frames;

/**
 * 数据包封装类
 * 用于封装音视频流中的分片, 包含分片的详细信息
 */
public class PacketData {
    public byte[] data; // 数据包内容
    public long dataLength; // 数据包的长度
    public long timestamp; // 数据包的时间戳
    public int frameType; // 数据包的帧类型
    public int channel = 20; // 数据包的通道号
    public long totalLength; // 所属帧的总长度
    public boolean complete; // 数据包是否完整

    /**
     * 构造函数
     *
     * @param dataLength 数据包的长度
     * @param timestamp  数据包的时间戳
     * @param frameType  数据包的帧类型
     * @param totalLength 所属帧的总长度
     */
    public PacketData(long dataLength, long timestamp, int frameType, long totalLength) {
        // The long length is narrowed to int. Both packet handlers pass a payload length that has
        // already been checked as a non-negative short, so the array holds at most 32767 bytes.
        this.data = new byte[new Long(dataLength).intValue()];
        this.dataLength = dataLength;
        this.timestamp = timestamp;
        this.frameType = frameType;
        this.totalLength = totalLength;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public long getDataLength() {
        return dataLength;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * The int argument is widened into the long field.
     */
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }
}
