/*
 * Splits a packet stream into units at four-byte start codes. Payload bytes accumulate in a list
 * that persists across calls, and each time a start code is found the bytes gathered so far are
 * posted as one frame on HermesEventBus. The method is synchronized, so concurrent callers cannot
 * interleave bytes in the shared list.
 */
package com.calnenia.frames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.calnenia.config.MapState;
import com.calnenia.config2.TrackRecord;
import com.calnenia.event.EventMessages.EventPlaybackVideoPkg;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class NalScanner {//NAL扫描器
    private  List<PacketEntry> segments = new ArrayList<PacketEntry>();
    private long minTimestamp = Long.MAX_VALUE;
    private int packetCount = 0;

    private final byte[] startCode4 ={0x00,0x00,0x00,0x01};
    private final byte[] startCode3 ={0x00,0x00,0x01};
    private List<Byte> nalBytes = new ArrayList<>();


    public synchronized void scanPacket(byte[] pkgData) {

        if (pkgData == null || pkgData.length < 20) {
            return;
        }
        if((ByteUtils.readShortLE(Arrays.copyOfRange(pkgData, 3, 5))!=MapState.selectedIndexB)){
            return;
        }
        int streamType =  pkgData[6];
        int dataType =  pkgData[7];
        int frameType =  pkgData[9];

        long totalLength =  ByteUtils.readIntLE(Arrays.copyOfRange(pkgData, 10, 14));
        long packNo =  ByteUtils.readIntLE(Arrays.copyOfRange(pkgData, 14, 18));
        int dataLength =  ByteUtils.readShortLE(Arrays.copyOfRange(pkgData, 18, 20));
        if (dataLength < 0 || dataLength > pkgData.length - 20) {
            return;
        }

        // minTimestamp is never assigned after its initial Long.MAX_VALUE, so every packet that
        // passes the length checks is scanned.
        if (minTimestamp == Long.MAX_VALUE || packNo >= minTimestamp) {
            byte[] payload = new byte[dataLength];
            System.arraycopy(pkgData, 20, payload, 0, dataLength);
            packetCount++;

            // The start code is detected before its first byte is appended, so each emitted unit
            // begins with its own start code. Because of the i + 4 bound, a code in the payload's
            // last four bytes, or one split across packets, is not detected.
            for(int i = 0; i < payload.length; i++) {
                // 遇到起始码时把之前收集的字节作为一帧发出
                if (i + 4 < payload.length
                        && payload[i] == startCode4[0]
                        && payload[i + 1] == startCode4[1]
                        && payload[i + 2] == startCode4[2]
                        && payload[i + 3] == startCode4[3]) {
                    byte[] bytes = new byte[nalBytes.size()];
                    for (int j = 0; j < bytes.length; j++) {
                        bytes[j] = nalBytes.get(j);
                    }
                    nalBytes.clear();
                    deliverFrame(bytes, streamType, 1, 25, (int)packNo);
                    LogUtils.logReceived(bytes);
                    packetCount = 0;
                }
                nalBytes.add(payload[i]);
            }
        }
    }

    /**
     * Frame type is fixed to 1 and channel to 25 by the caller. The packet number arrives as
     * jpegLength and is passed through to TrackRecord.
     */
    private static void deliverFrame(byte[] data, int streamType, int frameType, int channel, int jpegLength){
        final FrameInfo frame = new FrameInfo();
        frame.streamType = (byte)streamType;
        frame.frameType = (byte)frameType;
        frame.channel = channel;
        frame.data = data;

        HermesEventBus.getDefault().post(new EventPlaybackVideoPkg(new TrackRecord(streamType, jpegLength,
                frame, 352, 288)));

    }

}
