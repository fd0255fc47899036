package com.calnenia.cmsmedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calnenia.audio.G711Codec;
import com.calnenia.config.MapState;
import com.calnenia.config2.TrackRecord;
import com.calnenia.event.EventMessages;
import com.calnenia.frames.NalScanner;
import com.calnenia.frames.VideoStreamAssembler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules live video, listening and playback rest on: fragment reassembly, G.711 A-law decoding, the NAL split. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {
    /** Collects what the frame layers post. */
    public static class Sink {
        final List<TrackRecord> live = new ArrayList<>();
        final List<byte[]> playback = new ArrayList<>();

        @Subscribe
        public void on(EventMessages.EventVideoPackage e) {
            live.add(e.getVideoPackage());
        }

        @Subscribe
        public void on(EventMessages.EventPlaybackVideoPkg e) {
            playback.add(e.getData().getRecord().data);
        }
    }

    private final Sink sink = new Sink();

    @Before
    public void setUp() {
        // Unregistered after each test so one test's sink collects nothing from the next.
        EventBus.getDefault().register(sink);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(sink);
    }

    /**
     * Fragments are put back together by their sequence number, so a frame whose fragments came out of order comes
     * out whole and in its place; other devices' fragments are dropped; the header gives channel and size.
     */
    @Test
    public void fragmentsReassembleInSequenceOrder() {
        // Device 7 is the one the assembler keeps, so device 8's fragment below must be dropped.
        MapState.selectedIndexA = 7;
        VideoStreamAssembler assembler = new VideoStreamAssembler();
        byte[] f1 = frame(2500, 1);
        byte[] f2 = frame(400, 2);
        byte[] f3 = frame(1900, 3);
        List<byte[]> packets = new ArrayList<>();
        int seq = 0;
        for (byte[] f : new byte[][]{f1, f2, f3}) {
            // 1000-byte fragments: f1 (2500) is sequence 0..2 as 1000, 1000, 500; f2 (400) is 3;
            // f3 (1900) is 4 and 5 as 1000 and 900.
            for (int off = 0; off < f.length; off += 1000) {
                packets.add(fragment(7, seq++, 0x12, f, off, Math.min(1000, f.length - off)));
            }
        }
        // f3's two fragments (sequence 4 and 5) arrive swapped, and another device's fragment comes between
        packets.add(4, packets.remove(5));
        // Inserted just before f2's fragment and with the same sequence number 3.
        packets.add(3, fragment(8, 3, 0x12, f2, 0, f2.length));
        // Thirty one-fragment frames, sequence 6..35, follow; only the first three outputs are
        // checked.
        for (int i = 0; i < 30; i++) {
            byte[] filler = frame(50, 10 + i);
            packets.add(fragment(7, seq++, 0x12, filler, 0, filler.length));
        }
        for (byte[] p : packets) {
            // Each packet is zero-padded to 40,980 bytes, so the payload's end can come only from
            // the length in bytes 18..19.
            assembler.onVideoPacket(Arrays.copyOf(p, 40980));
        }

        assertArrayEquals(f1, sink.live.get(0).getRecord().data);
        assertArrayEquals(f2, sink.live.get(1).getRecord().data);
        assertArrayEquals(f3, sink.live.get(2).getRecord().data);
        TrackRecord r = sink.live.get(2);
        assertEquals(2, r.getChannel());
        assertEquals(704, r.getFrameCount());   // resolution code 0x12: 704x480
        assertEquals(480, r.getQuality());
    }

    /** A-law codes decode to the ITU-T G.711 values (sign, segment and mantissa). */
    @Test
    public void g711AlawDecode() {
        // Each code is XORed with 0x55, then read as sign bit (set means positive), 3-bit segment
        // and 4-bit mantissa. 0xD5 becomes 0x80, segment 0 and mantissa 0, giving 8. 0xAA becomes
        // 0xFF, giving ((15 << 4) + 0x108) << 6 = 32256. 0x80 becomes 0xD5, segment 5 and mantissa
        // 5, giving (80 + 264) << 4 = 5504. 0xFA becomes 0xAF, giving (240 + 264) << 1 = 1008.
        byte[] alaw = {(byte) 0xD5, 0x55, (byte) 0xAA, 0x2A, (byte) 0x80, (byte) 0xFA};
        short[] pcm = G711Codec.bytesToShorts(G711Codec.expandAlawFrame(alaw, alaw.length));
        // Each pair differs only in the top bit, so only the sign flips.
        assertArrayEquals(new short[]{8, -8, 32256, -32256, 5504, 1008}, pcm);
    }

    /** Playback data is cut at each 00 00 00 01, across packets; another device's packets are ignored. */
    @Test
    public void playbackSplitsAtStartCodes() {
        MapState.selectedIndexB = 7;
        byte[] sps = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1E};
        byte[] pps = {0, 0, 0, 1, 0x68, (byte) 0xCE, 0x38, (byte) 0x80};
        byte[] idr = new byte[300];
        // The IDR begins 00 00 00 01 65, and the 0x5A fill holds no start code.
        idr[3] = 1;
        idr[4] = 0x65;
        Arrays.fill(idr, 5, 300, (byte) 0x5A);
        NalScanner scanner = new NalScanner();
        scanner.scanPacket(playback(7, concat(sps, pps)));
        // The IDR is split across two packets, with another device's packet between them.
        scanner.scanPacket(playback(7, Arrays.copyOf(idr, 150)));
        scanner.scanPacket(playback(9, sps));
        scanner.scanPacket(playback(7, Arrays.copyOfRange(idr, 150, 300)));
        // This start code only ends the IDR. The SPS after it is not posted yet, so three NALs
        // come out.
        scanner.scanPacket(playback(7, sps));

        List<byte[]> nals = new ArrayList<>();
        for (byte[] n : sink.playback) {
            // Zero-length records are skipped.
            if (n.length > 0) nals.add(n);
        }
        assertEquals(3, nals.size());
        assertArrayEquals(sps, nals.get(0));
        assertArrayEquals(pps, nals.get(1));
        assertArrayEquals(idr, nals.get(2));
    }

    private static byte[] frame(int length, int seed) {
        byte[] f = new byte[length];
        for (int i = 0; i < length; i++) f[i] = (byte) (i * 31 + seed);
        return f;
    }

    /** 0x55 0x22 dev ch fps type frameType seq[4] .. res lenHi lenLo[2] payloadLen[2] payload. */
    private static byte[] fragment(int device, int seq, int res, byte[] frame, int off, int len) {
        // Sequence and payload length are little-endian. The frame length is 24-bit, with the high
        // byte at 15, the low byte at 16 and the middle byte at 17. For example, 2500 = 0x0009C4
        // gives 00, C4, 09, and a 1000-byte payload gives E8 03. Byte 7 is 1 only on a frame's
        // first fragment.
        byte[] p = new byte[20 + len];
        p[0] = 0x55;
        p[1] = 0x22;
        p[2] = (byte) device;
        p[3] = (byte) (device >> 8);
        p[4] = 2;
        p[5] = 25;
        p[7] = (byte) (off == 0 ? 1 : 0);
        p[8] = (byte) seq;
        p[9] = (byte) (seq >> 8);
        p[14] = (byte) res;
        p[15] = (byte) (frame.length >> 16);
        p[16] = (byte) frame.length;
        p[17] = (byte) (frame.length >> 8);
        p[18] = (byte) len;
        p[19] = (byte) (len >> 8);
        System.arraycopy(frame, off, p, 20, len);
        return p;
    }

    /** 04/12: dev at 3..4, payload length at 18..19, payload from 20. */
    private static byte[] playback(int device, byte[] payload) {
        // Only the low byte of the device is written, at 3.
        byte[] p = new byte[20 + payload.length];
        p[0] = 0x55;
        p[1] = 0x04;
        p[2] = 0x12;
        p[3] = (byte) device;
        p[18] = (byte) payload.length;
        p[19] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, p, 20, payload.length);
        return p;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
