package com.calnenia.pro808.entity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import xiaofei.library.hermeseventbus.HermesEventBus;
import com.calnenia.audio.AudioRealPlayThread;
import com.calnenia.audio.G711Codec;
import com.calnenia.config2.TrackRecord;
import com.calnenia.event.EventMessages;
import com.calnenia.frames.FrameInfo;
import com.calnenia.utils.LogUtils;

/**
 * Parses the media link's packets of one channel. A packet starts with "01cd" (30 31 63 64), then
 * V/P/X/CC, M/PT, sequence (u16 BE), SIM (BCD[6]), channel (byte 14), data type in the high nibble
 * of byte 15 (0 I, 1 P, 2 B, 3 audio, 4 transparent) and sub-packaging in its low nibble (0 atomic,
 * 1 first, 2 last, 3 middle). Video packets carry an 8-byte timestamp, the I-frame and frame
 * intervals (ms) and a u16 BE length at 28 before the body at 30; audio packets have the length at
 * 24 and the body at 26; transparent packets have neither timestamp nor intervals, so their length
 * is at 16 and the body at 18.
 * Video sub-packets are joined into one H.264 frame and posted as EventVideoPackage; audio
 * (G.711A) is posted as EventReceiveAudioPkg, and decoded to 16-bit PCM for the sender thread.
 */
public class FlvVideoParser {
    private static final int TYPE_AUDIO = 3;
    private static final int TYPE_TRANSPARENT = 4;
    // size the decoder is opened with; the decoded frame then sets the real size
    private static final int DEFAULT_WIDTH = 176;
    private static final int DEFAULT_HEIGHT = 144;
    private static final int DEFAULT_FPS = 25;

    /**
     * Static, so one audio sender is shared by every parser instance; while it is null, decoded
     * audio is dropped after the event is posted.
     */
    public static AudioRealPlayThread sender;

    private int channelId;
    /**
     * Holds the parts of one frame; frameStarted records whether an atomic or first part has
     * opened it.
     */
    private ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream();
    private boolean frameStarted = false;
    /**
     * Reset on every chunk, so each post carries exactly one chunk's payload.
     */
    private ByteArrayOutputStream flvBuffer = new ByteArrayOutputStream();

    public FlvVideoParser(int ch) {
        channelId = ch;
    }

    public void parseVideoStream(byte[] data) {
        try {
            // Shorter packets are ignored; longer ones that still lack the offsets read below
            // throw and end in the catch.
            if (data.length < 18)
                return;
            // Big-endian, e.g. bytes 01 2C give 300.
            int seq = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
            int channel = data[14] & 0xFF;
            // E.g. byte 15 = 0x12 gives type 1 (P) and sub-package 2 (last).
            int dataType = (data[15] >> 4) & 0x0F;
            int subPackage = data[15] & 0x0F;

            if (dataType == TYPE_TRANSPARENT)
                return;

            if (dataType == TYPE_AUDIO) {
                int length = ((data[24] & 0xFF) << 8) | (data[25] & 0xFF);
                // The end is capped at what arrived, so a short packet yields a shorter body
                // instead of throwing.
                byte[] body = Arrays.copyOfRange(data, 26, Math.min(26 + length, data.length));
                // the listen thread (AudioPlayThread) takes the frames with their 4-byte head
                HermesEventBus.getDefault().post(new EventMessages.EventReceiveAudioPkg(body));
                // a HiSilicon frame header (00 01 n/2 00) may precede the G.711 bytes
                if (body.length > 4 && body[0] == 0 && body[1] == 1 && (body[2] & 0xFF) * 2 == body.length - 4)
                    body = Arrays.copyOfRange(body, 4, body.length);
                // G.711 gives one 16-bit sample per input byte, so the arrays are the same length.
                short[] pcm = new short[body.length];
                G711Codec.decodeArray(pcm, body, body.length);
                if (sender != null) {
                    sender.queueVideoPackage(G711Codec.shortsToBytes(pcm));
                }
                return;
            }

            long timestamp = 0;
            // Eight bytes big-endian, e.g. six zero bytes then 01 F4 give 500.
            for (int i = 16; i < 24; i++) {
                timestamp = (timestamp << 8) | (data[i] & 0xFF);
            }
            // Only the frame interval at 26-27 is read; the I-frame interval at 24-25 is skipped.
            int frameInterval = ((data[26] & 0xFF) << 8) | (data[27] & 0xFF);
            int length = ((data[28] & 0xFF) << 8) | (data[29] & 0xFF);
            byte[] body = Arrays.copyOfRange(data, 30, Math.min(30 + length, data.length));

            // 0 atomic, 1 first, 2 last, 3 middle
            if (subPackage == 0 || subPackage == 1) {
                // A new atomic or first part discards any unfinished frame, so a lost last part
                // costs only that one frame.
                frameBuffer.reset();
                frameStarted = true;
            }
            if (!frameStarted) {
                // a middle or last part without its first part cannot make a frame
                LogUtils.logDebug("FlvVideoParser", "drop part of channel " + channel + " seq " + seq);
                return;
            }
            frameBuffer.write(body, 0, body.length);
            // An atomic or last part closes the frame.
            if (subPackage == 0 || subPackage == 2) {
                frameStarted = false;
                // 1000 / interval clamped to 1..60: 40 ms gives 25, 10 ms gives 100 and so 60,
                // 2000 ms gives 0 and so 1; an interval of 0 uses 25.
                int fps = frameInterval > 0 ? Math.min(60, Math.max(1, 1000 / frameInterval)) : DEFAULT_FPS;
                // The mask keeps the 7-bit payload type below the M bit; the channel comes from
                // this packet's header, not channelId.
                sendVideoFrame(frameBuffer.toByteArray(), channel, data[5] & 0x7F, dataType, fps, seq, timestamp);
                frameBuffer.reset();
            }
        } catch (Exception e) {
            // The packet is dropped and only logged; the next packet is parsed as usual.
            LogUtils.logDebug("FlvVideoParser", "error " + e.toString());
        }
    }

    /**
     * Collects the FLV data of an "RTSP" chunk (after its 12-byte head) and posts it as
     * EventFLVPackage.
     */
    public void bufferFlvChunk(byte[] data) {
        if (data.length <= 12)
            return;
        // Drops bytes of the earlier chunk so they are not posted again.
        flvBuffer.reset();
        flvBuffer.write(data, 12, data.length - 12);
        HermesEventBus.getDefault().post(new EventMessages.EventFLVPackage(flvBuffer.toByteArray()));
    }

    /**
     * Every frame goes out with the default size; the decoded frame sets the real one.
     */
    private static void sendVideoFrame(byte[] data, int channel, int payloadType, int frameType, int fps,
                                       int seq, long timestamp) {
        FrameInfo frame = new FrameInfo();
        frame.streamType = payloadType;
        frame.frameType = frameType;
        frame.channel = fps;
        frame.timestamp = timestamp;
        frame.data = data;
        TrackRecord trackRecord = new TrackRecord(channel, seq, frame, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        HermesEventBus.getDefault().post(new EventMessages.EventVideoPackage(trackRecord));
    }

    /**
     * Set only by the constructor; parsing uses the channel byte of each packet instead.
     */
    public int getChannelId() {
        return channelId;
    }
}
