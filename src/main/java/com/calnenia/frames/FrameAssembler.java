/*
 * Reassembles frames from numbered packets. Each packet's payload lands in a 20-slot ring indexed
 * by packet number. A read cursor that trails the newest number by more than half the ring pulls
 * buffered packets in order and appends them to a buffer sized to the frame's total length. Each
 * completed frame is posted on HermesEventBus as an EventPlaybackVideoPkg. The two cursors are
 * static, so all instances share them.
 */
package com.calnenia.frames;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.calnenia.config.MapState;
import com.calnenia.config2.TrackRecord;
import com.calnenia.event.EventMessages.EventPlaybackVideoPkg;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FrameAssembler {//组合帧
    /**
     * Newest packet number seen, shared by all instances.
     */
    public static long latestPackNo;
    private PacketData[] slots;
    /**
     * Stays true until a slot with frame type 1 is read; slots read before that are discarded.
     */
    private boolean packetReceived;
    private final int slotCount;
    private ByteBuffer frameBuffer;
    private long writtenLength;
    private long frameLength;
    /**
     * Read cursor; -1 until the first accepted packet, and shared by all instances.
     */
    public static long nextPackNo;

    public FrameAssembler() {
        this.writtenLength = 0;
        this.slotCount = 20;
        this.slots = new PacketData[this.slotCount];
        this.packetReceived = true;
    }

    static {
        FrameAssembler.nextPackNo = -1L;
        FrameAssembler.latestPackNo = -1L;
    }

    /**
     * Header fields sit at fixed offsets: the short at bytes 3 to 4 must equal
     * MapState.selectedIndexB, bytes 6 and 9 give stream and frame type, 10 to 13 the frame's
     * total length, 14 to 17 the packet number, 18 to 19 the payload length, and the payload
     * starts at byte 20.
     */
    public void receivePacket(final byte[] pkgData) {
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

        if (totalLength > 0L && totalLength <= Integer.MAX_VALUE && packNo >= 0L
                && dataLength >= 0 && dataLength <= pkgData.length - 20) {
            FrameAssembler.latestPackNo = packNo;
            // Packet 47 goes to slot 7; a later packet 67 reuses and overwrites that slot.
            int num = (int)(FrameAssembler.latestPackNo % this.slotCount);
            if (this.slots[num] == null) {
                this.slots[num] = new PacketData(dataLength,packNo,frameType,totalLength);
            } else {
                this.slots[num].data = new byte[Long.valueOf((long)dataLength).intValue()];
                this.slots[num].dataLength = (long)dataLength;
                this.slots[num].timestamp = packNo;
                this.slots[num].frameType = frameType;
                this.slots[num].totalLength = totalLength;
            }
            this.slots[num].complete = true;
            LogUtils.logDebug("-> num " + num +", pack_No "+packNo);
            System.arraycopy(pkgData, 20, this.slots[num].data, 0, dataLength);
            if (FrameAssembler.nextPackNo == -1L) {
                FrameAssembler.nextPackNo = packNo;
            }
            // A gap of 20 or more between cursor and newest packet, in either direction,
            // resynchronises the cursor to the newest.
            if (Math.abs(FrameAssembler.nextPackNo - FrameAssembler.latestPackNo) >= this.slotCount) {
                FrameAssembler.nextPackNo = FrameAssembler.latestPackNo;
            }
            // 只有落后超过半个缓冲区时才取出下一个包
            if (FrameAssembler.latestPackNo - FrameAssembler.nextPackNo > this.slotCount / 2) {
                // Example: the first packet, 100, sets the cursor to 100. When 111 arrives, 111
                // minus 100 is 11, which exceeds 10, so the cursor moves to 101 and slot 1 is
                // read. Each arrival releases at most one buffered packet.
                ++FrameAssembler.nextPackNo;
                final int slotIndex = (int) (FrameAssembler.nextPackNo % this.slotCount);
                // A null slot, or one still holding a number below the cursor, is not read, but
                // the cursor keeps its increment.
                if (this.slots[slotIndex] == null || FrameAssembler.nextPackNo > this.slots[slotIndex].timestamp) {
                    return;
                }
                FrameAssembler.nextPackNo = (long)this.slots[slotIndex].timestamp;
                // 等待第一个关键帧
                if (this.packetReceived && this.slots[slotIndex].frameType != 1) {
                    return;
                }
                this.packetReceived = false;
                // A zero frameLength marks the start of a new frame, so a buffer of the slot's
                // total length is allocated.
                if (this.frameLength == 0L) {
                    this.frameLength = this.slots[slotIndex].totalLength;
                    this.writtenLength = 0L;
                    this.frameBuffer = ByteBuffer.allocate(new Long(this.frameLength).intValue());
                }
                this.writtenLength += this.slots[slotIndex].dataLength;
                // A different total length means another frame has begun. The partial buffer is
                // replaced and this slot starts the new one.
                if (this.frameLength != this.slots[slotIndex].totalLength) {
                    this.frameLength = this.slots[slotIndex].totalLength;
                    this.writtenLength = this.slots[slotIndex].dataLength;
                    this.frameBuffer = ByteBuffer.allocate(new Long(this.frameLength).intValue());
                }
                // put throws when the payloads overflow the frame's total length; this slot is
                // then dropped and the partial state is kept.
                try {
                    this.frameBuffer.put(this.slots[slotIndex].data);
                } catch (Exception e) {
                    return;
                }
                // Once the written bytes reach the frame length, the state resets whether or not
                // the frame was posted. The event carries the arriving packet's number, not the
                // number of the slot read.
                if (this.frameLength == this.writtenLength) {
                    if (this.frameBuffer.array().length == this.frameLength) {
                        final FrameInfo frame = new FrameInfo();
                        frame.streamType = (byte)streamType;
                        frame.frameType = this.slots[slotIndex].frameType;
                        frame.channel = this.slots[slotIndex].channel;
                        frame.data = this.frameBuffer.array();

                        HermesEventBus.getDefault().post(new EventPlaybackVideoPkg(new TrackRecord(streamType, packNo,
                                frame, 352, 288)));


                        MapState.lastUpdateTime+=this.frameLength;

                        this.frameBuffer.clear();
                    }
                    this.frameLength = 0L;
                    this.writtenLength = 0L;
                }
            }
        }
    }
}
