/*
 * Holds one reassembled video frame: its bytes, stream type, frame type, channel and timestamp.
 * clear() resets only data, streamType and timestamp.
 */
package com.calnenia.frames;

/**
 * 帧信息类，封装重组后的帧数据及其属性
 */
public class FrameInfo {
    // 数据
    public byte[] data = null;
    // 媒体类型
    public int streamType = -1;

    public long timestamp = -1;
    public int frameType = 0;

    public int channel = 20;

    public void clear() {
        this.data = null;
        streamType = -1;
        timestamp = -1;
    }
}
