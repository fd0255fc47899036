/*
 * Splits one MediaPayload into a list of packets. Each packet is a new array holding a copy of one
 * shared header followed by up to 950 payload bytes. The header is 26 or 30 bytes: a fixed
 * five-byte prefix, a type byte, the 16-bit sequence number, the six-byte terminalId, the channel,
 * a flag byte and a 16-bit length at position 24 or 28. The header array is rewritten for each
 * chunk and copied before the packet is added, so every packet keeps its own flag and length while
 * all share one sequence number.
 */
package com.calnenia.pro808.services;

import java.util.ArrayList;
import java.util.List;

/**
 * 分包处理
 */
public class PacketBuilder {
    /**
     * Static and shared by all calls. Its first six bytes are copied into header bytes 8..13, so
     * it must hold the terminal number before building. An array shorter than six bytes makes
     * arraycopy throw.
     */
    public static byte[] terminalId = new byte[6];

    public static List<byte[]> buildPackets(MediaPayload payload, int seq) {
        byte[] header = null;
        if (payload.isLongHeader()) {
            header = new byte[30];
        } else {
            header = new byte[26];
        }

        //标志前缀，分包标志未赋值
        byte flagHead = 0x30;

        // Bytes 0..3 are the same four bytes that TcpMediaService.ReadThread matches with cdArray,
        // where headFlag reports them as 0.
        header[0] = 0x30;
        header[1] = 0x31;
        header[2] = 0x63;
        header[3] = 0x64;
        header[4] = (byte) 0x8f;

        //实时视频00 00 00 06 补充00 00 00 62
        header[5] = 0x00;
        // The long header clears flagHead, so byte 15 carries only the split flag, while the short
        // header keeps 0x30. TcpMediaService.frameEnd reads that upper nibble: 3 puts the length
        // at 24 and 0 puts it at 28, which fits the two layouts here.
        if (payload.isLongHeader()) {
            header[5] = 0x62;
            flagHead = 0x00;
        } else {
            header[5] = 0x06;
        }

        //分包的将seq保持一致 sequence 0001
        header[6] = (byte) (seq >> 8);
        header[7] = (byte) (seq % 256);

        //终端号 postion 8
        System.arraycopy(terminalId, 0, header, 8, 6);

        //精确到对应的逻辑通道
        header[14] = payload.getChannel();

        //当前包为分包处理时，标志是否为第一包
        byte packetFlag = 0;

        // Positions 17..22, and 27 in the long header, are never written and stay zero from
        // allocation.
        header[16] = 0x00;

        //label
        header[23] = 0x00;
        if (payload.isLongHeader()) {
            header[24] = 0x00;
            header[25] = 0x00;
            header[26] = 0x00;
        }

        int idx = 0;
        byte[] body = null;
        List<byte[]> packets = new ArrayList<>();

        int mediaDataLength = payload.getData().length;
        // Payloads are cut into chunks of 950 bytes; for example 2000 bytes become 950, 950 and
        // 100, flagged 0x01 (first), 0x03 (middle) and 0x02 (last); a payload in one chunk is 0x00.
        int maxDataSize = 950;

        int offset = 0;
        int length = 0;

        while (mediaDataLength > 0) {


            if (mediaDataLength > maxDataSize) {

                //包含分包的标志
                packetFlag = 0x03;
                if (idx == 0)    //首个子包
                    packetFlag = 0x01;

                length = maxDataSize;
                body = new byte[length + header.length];

                mediaDataLength -= maxDataSize;
                idx++;
            } else {
                // An empty payload yields no packets at all.
                packetFlag = (byte) (idx == 0 ? 0x00 : 0x02);
                length = mediaDataLength;
                body = new byte[mediaDataLength + header.length];

                mediaDataLength = 0;
            }


            // For example, a short header on the first of several chunks gives 0x30 | 0x01 = 0x31.
            header[15] = (byte) (flagHead | packetFlag);

            if (payload.isLongHeader()) {
                // The chunk length is stored high byte first; chunks never exceed 950 bytes, so 16
                // bits hold it.
                header[28] = (byte) (length >> 8);
                header[29] = (byte) (length % 256);
            } else {
                header[24] = (byte) (length >> 8);
                header[25] = (byte) (length % 256);
            }

            // Copying here fixes this round's flag and length in the packet before the next round
            // overwrites the header.
            System.arraycopy(header, 0, body, 0, header.length);
            System.arraycopy(payload.getData(), offset, body, header.length, length);
            // offset advances by each chunk's length, so the chunks cover the payload in order
            // without gaps.
            offset += length;

            packets.add(body);

        }

        return packets;
    }

    private static void bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes
        ) {
            sb.append(String.format("%02X", b));
        }
    }
}
