/*
 * Rebuilds video frames from fragments. For each fragment, onVideoPacket parses the 20-byte
 * little-endian header and updates the stream resolution. It then stores the fragment in a 50-slot
 * ring at timestamp modulo 50. Once the newest timestamp is more than 20 ahead of nextTimestamp,
 * it takes the fragment for nextTimestamp and appends it to frameBuffer; at most one fragment is
 * merged per call. When the appended byte count equals the fragment's declared total, the frame is
 * posted on HermesEventBus as an EventVideoPackage with the current width and height. reset()
 * clears the ring and the timestamp markers but leaves a partly built frame in frameBuffer.
 */
package com.calnenia.frames;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.calnenia.MyApplication;
import com.calnenia.config.MapState;
import com.calnenia.config2.TrackRecord;
import com.calnenia.event.EventMessages;
import com.calnenia.utils.ByteUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 视频流分片重组组件
 * 从服务器收到的视频数据是分成很多小片的，
 * 需要按规则重新组合成完整的视频帧。
 * 处理帧丢失、时间戳乱序等情况。
 *
 * 工作流程:
 * 1. 收到分片，解析帧头获取帧信息
 * 2. 用环形缓冲区存储最近的分片
 * 3. 按时间戳顺序合并分片成完整帧
 * 4. 处理帧丢失
 * 5. 输出完整的视频帧供解码播放
 */

public class VideoStreamAssembler {

    // 视频分辨率
    private int width = 352;
    private int height = 288;

    /** 当前接收到的分片集合（每个桶存一个时间戳的分片） */
    private PacketData[] packetRing;
    /** 环形缓冲区大小（最多存50个时间戳的分片） */
    private final int ringSize = 50;
    /** 下一个期望合并的时间戳（用于查找可以合并的分片） */
    private long nextTimestamp;
    /** 最近收到的分片时间戳（作为当前“最新缓存”的标记） */
    private long latestTimestamp;

    /** 一次性累加的帧字节数（跨分片直到达到 expectedTotal） */
    private long accumulatedLength;
    /** 期望的完整帧字节数（由分片头里的 totalLength 给出） */
    private long expectedTotal;
    /** 合帧用的临时缓冲区（按 expectedTotal 分配，逐分片 put 后 array() 交出） */
    private ByteBuffer frameBuffer;

    // 最近一次收到分片的时间戳
    private long lastTimestamp;
    // 上次有效数据输出时间
    private long lastOutputTime;

    // 等待关键帧标志
    private boolean waitingForKeyFrame = true;
    // 上一个分片的帧类型
    private int lastFrameType = 0;

    /**
     * A value of -1 in both markers means no fragment has been seen yet; the first accepted
     * fragment sets nextTimestamp.
     */
    public VideoStreamAssembler() {
        packetRing = new PacketData[ringSize];
        nextTimestamp = -1;
        latestTimestamp = -1;
    }

    /**
     * 处理帧数据包
     * @param packetBody 数据包内容
     */
    public void onVideoPacket(byte[] packetBody) {

        // Anything shorter than the 20-byte header is ignored before any state changes.
        if (packetBody == null || packetBody.length < 20) {
            return;
        }

        // 提取逻辑通道号 (第2-3字节)
        byte[] logicChannelBytes = Arrays.copyOfRange(packetBody, 2, 4);
        // A fragment for another logical channel returns here, before any debug flag, timestamp or
        // resolution is touched.
        short logicChannel = ByteUtils.readShortLE(logicChannelBytes);

        // 检查通道匹配
        if (logicChannel != MapState.selectedIndexA) {
            return;
        }

        // 提取媒体类型
        byte mediaType = packetBody[4];

        // 提取通道字段 (第6字节)
        byte channel = packetBody[5];

        // 提取数据类型 (第7字节)
        byte dataType = packetBody[6];
        // Bit 0x10 of byte 6 sets the global debug flag on every fragment of the selected channel,
        // including fragments the filter below rejects.
        if ((dataType & 0x10) == 0) {
            MyApplication.isDebugMode = false;
        } else {
            MyApplication.isDebugMode = true;
        }

        // 提取帧类型 (第8字节)
        byte frameType = packetBody[7];

        // 提取时间戳 (第9-12字节)
        byte[] timestampBytes = Arrays.copyOfRange(packetBody, 8, 12);
        long timestamp = ByteUtils.readIntLE(timestampBytes);
        // lastTimestamp is recorded before validation, so it also tracks fragments that are
        // rejected later.
        lastTimestamp = timestamp;

        byte s = packetBody[14];
        // The shift keeps the byte's sign. Only bytes 0x10–0x1F give 1 and use the low-nibble
        // table: 0x12 gives 704x480 and 0x14 gives 1280x720. Every other byte, including negative
        // ones, is compared whole: 0x02 gives 704x576. A code in neither table keeps the previous
        // size.
        if ((packetBody[14] >> 4) == 1) {
            byte res = (byte) (packetBody[14] & 0x0F);
            if (res == 0) {
                width = 352;
                height = 240;
            } else if (res == 2) {//NTSC D1
                width = 704;
                height = 480;
            } else if (res == 4) {//HD-S 720P
                width = 1280;
                height = 720;
            } else if (res == 5) {//1080P
                width = 1920;
                height = 1080;
            } else if (res == 6) {//PAL D1
                width = 704;
                height = 576;
            }
        } else {

            if (s == 0) {
                // CIF (352x288) - 标清视频
                width = 352;
                height = 288;
            } else if (s == 4) {
                // HD1 (1280x720) - 高清视频
                width = 1280;
                height = 720;
            } else if (s == 5) {
                // FHD (1920x1080) - 全高清视频
                width = 1920;
                height = 1080;
            } else if (s == 6) {
                // 1280x960
                width = 1280;
                height = 960;
            } else if (s == 2) {
                // D1 (704x576)
                width = 704;
                height = 576;
            }
        }

        // MapState.offsetX acts as a one-time flag. The screen size is copied from the first
        // matching fragment only, and later resolution changes do not reach MapState.screenWidth.
        if (MapState.offsetX == 0) {
            MapState.screenWidth = width;
            MapState.screenHeight = height;

            MapState.offsetX = 1;
        }

        // 提取帧总长度 (第16-18字节)
        int packetIndex = (packetBody[15]);
        byte[] payloadLenBytes = Arrays.copyOfRange(packetBody, 16, 18);
        long packetCount = ByteUtils.readUnsignedShortLE(payloadLenBytes);
        // Worked example: byte 15 = 0x01 and bytes 16–17 = 0x86A0 give 0x186A0, which is 100000
        // bytes. If byte 15 is 0x80 or higher, the int is negative and the filter below rejects
        // it.
        packetCount = (packetIndex << 16) | packetCount;

        // 提取视频负载长度 (第19-20字节)
        byte[] payloadLenBytes1 = Arrays.copyOfRange(packetBody, 18, 20);
        // A signed little-endian short. The filter rejects a negative length, a length past the
        // bytes after the header, and a fragment longer than the whole frame it claims.
        short payloadLength = ByteUtils.readShortLE(payloadLenBytes1);

        // 过滤无效分片
        if (packetCount <= 0 || timestamp < 0 || payloadLength < 0
                || payloadLength > packetBody.length - 20 || payloadLength > packetCount) {
            return;
        }

        // packetCount becomes totalLength, which the merge step compares across fragments to tell
        // when one frame ends and a new one starts.
        PacketData videoData = new PacketData(payloadLength, timestamp, frameType, packetCount);
        videoData.channel = channel;
        videoData.complete = true;


        // 提取视频负载数据 (从第21字节开始)
        System.arraycopy(packetBody, 20, videoData.data, 0, payloadLength);
        // latestTimestamp follows the most recent arrival, not the largest timestamp, so an
        // out-of-order fragment moves it backwards.
        latestTimestamp = timestamp;

        // 首个分片时初始化期望时间戳
        if (nextTimestamp == -1) {
            // The first accepted fragment after construction or reset starts the expected
            // sequence.
            nextTimestamp = timestamp;
        }

        // 时间戳跳变过大时重置缓冲区
        if (nextTimestamp - latestTimestamp > 100 || nextTimestamp - latestTimestamp < -100) {
            // A gap of more than 100 in either direction discards the buffered fragments. For
            // example, next = 500 and latest = 650 gives -150, so the ring is cleared and
            // buffering restarts at 650.
            reset();
            nextTimestamp = timestamp;
            latestTimestamp = timestamp;
        }

        // Timestamps 50 apart share a slot, and a fragment with the same timestamp replaces the
        // earlier one, so each slot holds only the last fragment stored there.
        int indexLast = (int) (latestTimestamp % ringSize);
        // 写入环形缓冲区
        packetRing[indexLast] = videoData;

        // 处理视频数据
        try {

            // 缓冲超过20个时间戳后开始按序合并
            if (latestTimestamp - nextTimestamp > 20) {
                // Merging waits for a lead of more than 20. With next = 100 and latest = 121, slot
                // 0 is read and at most one fragment is merged on this call.
                int indexFirst = (int) (nextTimestamp % ringSize);
                // 每次从最老的下一个取出来objectInfo
                PacketData objectInfo = packetRing[indexFirst];
                // 对应位置尚无分片
                if (objectInfo == null) {
                    // nextTimestamp is not advanced here, so the same slot is tried again when the
                    // next fragment arrives.
                    return;
                }

                // 校正期望时间戳
                if (nextTimestamp > objectInfo.getTimestamp()) {
                    // A stale fragment left in the slot is skipped, and the lost timestamp is passed over.
                    nextTimestamp = nextTimestamp + 1;
                    return;
                } else if (nextTimestamp != objectInfo.getTimestamp() && nextTimestamp < objectInfo.getTimestamp()){
                    nextTimestamp = (objectInfo.getTimestamp());
                    return;
                } else {
                    // An exact match advances the expected timestamp by one and goes on to merge
                    // this fragment.
                    nextTimestamp = nextTimestamp + 1;
                    waitingForKeyFrame = false;
                }

                // 开始新的一帧
                if (expectedTotal == 0) {
                    // expectedTotal of 0 means no frame is in progress, and the buffer is sized to
                    // exactly the frame's declared total.
                    accumulatedLength = 0;
                    expectedTotal = objectInfo.totalLength;
                    frameBuffer = ByteBuffer.allocate(Long.valueOf(objectInfo.totalLength).intValue());
                }

                // 增加总数据大小
                accumulatedLength += objectInfo.getDataLength();

                // 总长度变化说明上一帧不完整，丢弃并重新开始
                if (expectedTotal != objectInfo.totalLength) {
                    // A different total means a new frame has started, so the partial bytes are
                    // discarded. For example, expected 5000 with 1200 gathered, then a fragment
                    // with total 3000 and 800 bytes, gives a new 3000-byte buffer and a count of
                    // 800.
                    expectedTotal = objectInfo.totalLength;
                    accumulatedLength = objectInfo.getDataLength();

                    frameBuffer = ByteBuffer.allocate(Long.valueOf(objectInfo.totalLength).intValue());

                    if (lastFrameType == 1) {
                        // 等待关键帧
                        waitingForKeyFrame = true;
                    }
                }

                // 写入分片数据
                try {
                    // put throws when the fragment is larger than the buffer's remaining space.
                    // The stack trace is printed and the call returns, but accumulatedLength
                    // already includes this fragment.
                    frameBuffer.put(objectInfo.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // 帧数据收齐后发送
                if (expectedTotal == accumulatedLength) {

                    // A frame is emitted only when the count equals the total exactly, so a count
                    // that passes the total never triggers output for that frame.
                    FrameInfo frameInfo = new FrameInfo();
                    frameInfo.streamType = mediaType;
                    frameInfo.frameType = objectInfo.frameType;
                    frameInfo.channel = objectInfo.channel;

                    // The buffer was allocated at exactly totalLength and is now full, so the
                    // backing array is the complete frame.
                    frameInfo.data = frameBuffer.array();

                    // mediaType and timestamp come from the fragment just received, while
                    // frameType and channel come from the merged fragment objectInfo.
                    HermesEventBus.getDefault().post(new EventMessages.EventVideoPackage(new TrackRecord(mediaType, timestamp, frameInfo, width, height)));
                    // With expectedTotal back at 0, the next frame allocates a fresh buffer, so
                    // the array already posted is not written again.
                    frameBuffer.clear();
                    expectedTotal = 0;
                    accumulatedLength = 0;
                    lastOutputTime = System.currentTimeMillis();
                }
                // Remembered so that the next change of frame total sets waitingForKeyFrame when
                // the previous fragment had frame type 1.
                lastFrameType = objectInfo.getFrameType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 重置环形缓冲区状态
    public  void reset() {
        // A fresh ring drops every buffered fragment. The markers go back to -1, so the next
        // fragment starts a new sequence.
        packetRing = new PacketData[ringSize];
        nextTimestamp = -1;
        latestTimestamp = -1;
        waitingForKeyFrame = true;
        lastFrameType = 0;
    }
}
