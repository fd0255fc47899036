/*
 * Runs the real-video fragment against a local CmsServer using Robolectric's audio shadows. Every
 * byte written to an AudioTrack is gathered in played, and the AudioRecord shadow returns a
 * synthetic 1 kHz tone. Listening is checked by measuring the played tone and counting 10-byte
 * requests. Talking is checked by taking a talk packet apart and measuring its A-law tone. Each
 * stop check counts packets, waits, and counts again.
 */
package com.calnenia.cmsmedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.audio.G711Codec;
import com.calnenia.baseui.FragmentRealVideo;
import com.calnenia.baseui.MainActivity;
import com.calnenia.config.MapState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.cms.CmsServer;

/** Listening plays a channel's G.711 audio; talking sends the microphone's frames. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private CmsServer server;
    /**
     * Written by the audio listener, which may run off the test thread, and read by played(); both
     * lock on it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        CmsMediaHost.JCodecAvc.install();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
        // the microphone: a 1 kHz tone, delivered in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                try {
                    // 16 bytes per ms is 8000 16-bit samples a second, so a 320-byte read takes 20
                    // ms.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                // sample keeps counting across reads, so the sine stays continuous between
                // buffers; a trailing odd byte is left unwritten.
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) (6000 * Math.sin(2 * Math.PI * 1000 * sample++ / 8000.0));
                    // Low byte first, then high: little-endian 16-bit PCM.
                    buf[offset + i] = (byte) v;
                    buf[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        server = new CmsServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listenAndTalk() {
        ActivityController<MainActivity> screen = CmsMediaHost.login(server);
        MainActivity main = screen.get();
        FragmentRealVideo video = CmsMediaHost.fragment(main, FragmentRealVideo.class);
        View root = video.getView();
        CmsMediaHost.attachTextures(root);
        CmsMediaHost.pickChannels(main, root.findViewById(R.id.main_frg0_search), "BUS-0101", 2);

        // listen to CH3: the stand-in's 600 Hz tone comes out of the AudioTrack
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_audio_channel));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(0);
        CmsMediaHost.click(dialog.getActionButton(DialogAction.POSITIVE));
        // 16000 bytes are 8000 samples, one second at 8 kHz.
        assertTrue(TestSupport.waitFor(() -> played() .length >= 16000, 10000));
        assertEquals(600, frequency(G711Codec.bytesToShorts(played())), 30);
        assertTrue(received(p -> p[1] == 1 && p[2] == 1 && p[5] == 2 && p[7] == 3) == 1);
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_audio_channel));
        assertTrue(TestSupport.waitFor(() -> received(p -> p[1] == 1 && p[2] == 2 && p[5] == 2 && p[7] == 1) == 1, 3000));

        // talk: the microphone's tone goes to the server, four 320-byte A-law frames a packet
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_audio_talk));
        assertTrue(TestSupport.waitFor(() -> talk().size() >= 3, 10000));
        byte[] p = talk().get(1);
        // 10 header bytes plus four frames of a 4-byte prefix and 320 A-law bytes: 10 + 4 × 324 =
        // 1306.
        assertEquals(1306, p.length);
        assertArrayEquals(new byte[]{0x55, 0x05, 0, 101, 0, (byte) MapState.zoomLevel, 0, 0, 0x10, 0x05},
                Arrays.copyOf(p, 10));
        short[] voice = new short[0];
        for (int f = 0; f < 4; f++) {
            assertArrayEquals(new byte[]{0, 1, (byte) 0xA0, 0}, Arrays.copyOfRange(p, 10 + f * 324, 14 + f * 324));
            // Frame f's A-law bytes run from 14 + f × 324 to 334 + f × 324.
            byte[] pcm = G711Codec.expandAlawFrame(Arrays.copyOfRange(p, 14 + f * 324, 334 + f * 324), 320);
            short[] s = G711Codec.bytesToShorts(pcm);
            voice = Arrays.copyOf(voice, voice.length + s.length);
            System.arraycopy(s, 0, voice, voice.length - s.length, s.length);
        }
        // Four frames give 1280 samples, 0.16 s; a 1 kHz tone crosses zero about 320 times in that
        // span, and 320 / 2 / 0.16 = 1000.
        assertEquals(1000, frequency(voice), 30);
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_audio_talk));
        // The 300 ms wait lets packets already sent arrive before counting; then none may arrive
        // in the next 700 ms.
        TestSupport.waitFor(() -> false, 300);
        int sent = talk().size();
        TestSupport.waitFor(() -> false, 700);
        assertEquals(sent, talk().size());

        // leaving the screen while talking stops the microphone
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_audio_talk));
        // At least two new packets must arrive before the screen is destroyed.
        assertTrue(TestSupport.waitFor(() -> talk().size() > sent + 1, 10000));
        screen.pause().stop().destroy();
        TestSupport.waitFor(() -> false, 300);
        int left = talk().size();
        TestSupport.waitFor(() -> false, 700);
        assertEquals(left, talk().size());
    }

    private byte[] played() {
        synchronized (played) {
            return played.toByteArray();
        }
    }

    /** Frequency from the zero crossings of 8 kHz samples. */
    private static int frequency(short[] s) {
        int crossings = 0;
        for (int i = 1; i < s.length; i++) {
            if ((s[i - 1] < 0) != (s[i] < 0)) crossings++;
        }
        // Each cycle crosses zero twice, and the duration is length / 8000 seconds: 1200 crossings
        // in 8000 samples give 600 Hz.
        return (int) Math.round(crossings / 2.0 / (s.length / 8000.0));
    }

    private List<byte[]> talk() {
        List<byte[]> out = new ArrayList<>();
        for (byte[] p : server.received()) {
            // Byte 1 equal to 0x05 marks the talk packets, as in the header asserted above.
            if (p[1] == 0x05) out.add(p);
        }
        return out;
    }

    private int received(java.util.function.Predicate<byte[]> match) {
        int n = 0;
        for (byte[] p : server.received()) {
            // Only 10-byte packets with byte 3 equal to 101 reach the caller's predicate.
            if (p.length == 10 && p[3] == 101 && match.test(p)) n++;
        }
        return n;
    }
}
