/*
 * Groups consecutive packets that share the same total-length field into one frame. Payloads are
 * buffered until a packet with a different total length arrives; the buffered ones are then
 * ordered with TimestampComparator, joined and posted on HermesEventBus. The stream type, frame
 * type and packet number posted are those of the group's first packet.
 */
package com.calnenia.frames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.calnenia.config.MapState;
import com.calnenia.config2.TrackRecord;
import com.calnenia.event.EventMessages.EventPlaybackVideoPkg;
import com.calnenia.utils.ByteUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SegmentCollector {//收集帧
    private List<PacketEntry> segments = new ArrayList<PacketEntry>();
    /**
     * Sum of the buffered payload lengths, used to size the joined array.
     */
    private int bufferedBytes = 0;
    /**
     * Total-length value of the group being buffered; Integer.MIN_VALUE means no group has started
     * yet.
     */
    private long currentTimestamp = Integer.MIN_VALUE;
    private int frameStreamType;
    private int frameFrameType;
    private long framePackNo;

   long lastTimestamp = Integer.MIN_VALUE;

    public synchronized void collectPacket(byte[] pkgData) {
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


        // Example: three packets with total length 5000 are buffered, then a packet with 7000
        // flushes them as one frame and starts a new group holding only itself. The last group
        // stays buffered until such a packet arrives.
        if (currentTimestamp != Integer.MIN_VALUE) {
            if (currentTimestamp != totalLength){
                Collections.sort(segments,new TimestampComparator());
                byte[] segDat = new byte[this.bufferedBytes];
                int pos = 0;
                for (PacketEntry pkt :segments) {
                    System.arraycopy(pkt.payload, 0, segDat, pos, pkt.payload.length);
                    pos += pkt.payload.length;
                }
                final FrameInfo frame = new FrameInfo();
                frame.streamType = (byte)frameStreamType;
                frame.frameType = (byte)frameFrameType;
                frame.channel = 25;
                frame.data = segDat;

                HermesEventBus.getDefault().post(new EventPlaybackVideoPkg(new TrackRecord(frameStreamType, framePackNo,
                        frame, 352, 288)));

                segments.clear();
                byte[] payload = new byte[dataLength];
                System.arraycopy(pkgData, 20, payload, 0, dataLength);
                segments.add(new PacketEntry(packNo, payload, totalLength));
                // Reset to this packet's length rather than added to, because the previous group's
                // bytes were just posted.
                this.bufferedBytes = dataLength;
                currentTimestamp = totalLength;
                frameStreamType = streamType;
                frameFrameType = frameType;
                framePackNo = packNo;

            }else{
                byte[] payload = new byte[dataLength];
                System.arraycopy(pkgData, 20, payload, 0, dataLength);
                final PacketEntry pkt2 = new PacketEntry(packNo, payload, totalLength);
                segments.add(pkt2);
                this.bufferedBytes +=dataLength;
            }
        } else {
            // The first packet only opens a group and records its metadata; nothing is posted yet.
            byte[] payload = new byte[dataLength];
            System.arraycopy(pkgData, 20, payload, 0, dataLength);
            final PacketEntry pkt2 = new PacketEntry(packNo, payload, totalLength);
            segments.add(pkt2);
            currentTimestamp = totalLength;
            this.bufferedBytes +=dataLength;
            frameStreamType = streamType;
            frameFrameType = frameType;
            framePackNo = packNo;
        }
    }

}
