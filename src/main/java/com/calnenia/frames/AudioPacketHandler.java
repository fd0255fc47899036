/*
 * Handles one audio packet from the server: it reads little-endian fields from the fixed 20-byte
 * header and posts the payload bytes on HermesEventBus as an EventReceiveAudioPkg. A packet is
 * dropped, with no event, when it is shorter than the header, when its logical channel differs
 * from MapState.selectedIndexA, or when its declared payload length is negative or runs past the
 * packet.
 */
package com.calnenia.frames;

import java.util.Arrays;

import com.calnenia.config.MapState;
import com.calnenia.event.EventMessages;
import com.calnenia.utils.ByteUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 处理从服务器收到的音频数据
 */
public class AudioPacketHandler {

    /**
     * 处理音频数据包（协议header长度固定为20字节）
     */
    public void onAudioPacket(byte[] packetBody) {
        if (packetBody == null || packetBody.length < 20) {
            return;
        }

        // 提取通道号 (第5字节)
        byte channel = packetBody[4];

        // 提取逻辑通道号 (第2-3字节)
        byte[] logicChannelBytes = Arrays.copyOfRange(packetBody, 2, 4);
        // Bytes 2–3 hold the logical channel as a little-endian short, so bytes 0x03 0x00 read as
        // channel 3.
        short logicChannel = ByteUtils.readShortLE(logicChannelBytes);

        // 检查通道匹配
        if (logicChannel != MapState.selectedIndexA) {
            return;
        }

        // 提取采样率 (第13字节)
        byte sampleRate = packetBody[12];

        // Byte 12 becomes a code of 0, 1 or 2. 0x00 and 0x01 keep their own value and every other
        // byte gives 2. This runs before the payload-length check, so a packet dropped below still
        // updates MapState.sampleRate.
        if (sampleRate == 0x00) {
            MapState.sampleRate = 0;
        } else if (sampleRate == 0x01) {
            MapState.sampleRate = 1;
        } else {
            MapState.sampleRate = 2;
        }

        // 提取时间戳 (第9-12字节)
        byte[] timestampBytes = Arrays.copyOfRange(packetBody, 8, 12);
        long timestamp = ByteUtils.readIntLE(timestampBytes);

        // 提取音频负载长度 (第19-20字节)
        byte[] payloadLenBytes = Arrays.copyOfRange(packetBody, 18, 20);
        // The length is a signed short. For a 1000-byte packet at most 980 bytes are accepted, and
        // a length with the top bit set reads as negative and is rejected.
        short payloadLength = ByteUtils.readShortLE(payloadLenBytes);

        // 过滤无效负载长度
        if (payloadLength < 0 || payloadLength > packetBody.length - 20) {
            return;
        }

        // 创建音频数据对象
        PacketData audioData = new PacketData(payloadLength, timestamp, 0, 0);
        // The constructor already sized data to payloadLength bytes, and the arraycopy below fills
        // it starting at packet offset 20.
        audioData.dataLength = payloadLength;
        audioData.complete = true;

        // 提取音频负载数据 (从第21字节开始)
        System.arraycopy(packetBody, 20, audioData.data, 0, payloadLength);

        // 发送音频数据
        HermesEventBus.getDefault().post(new EventMessages.EventReceiveAudioPkg(audioData.data));
    }

}
