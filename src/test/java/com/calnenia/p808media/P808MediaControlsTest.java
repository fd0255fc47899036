package com.calnenia.p808media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.p808.CommandServer;
import standin.p808.Twsp;

/** PTZ for each open channel, listen, talk, broadcast and snapshot on the real-video page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealSleepClock.class)
public class P808MediaControlsTest {

    @Test
    public void ptzListenTalkBroadcastSnapshot() throws Exception {
        // audio tracks that played the stand-in's tone (not silence)
        Set<AudioTrack> playing = ConcurrentHashMap.newKeySet();
        // All-zero buffers are ignored, so a track enters the set only once it plays real sound.
        // The set is concurrent because the listener runs on the app's audio threads.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            for (byte b : data) if (b != 0) playing.add(track);
        });
        AtomicInteger micReads = new AtomicInteger();
        // The app's recording thread reads from this source in place of a microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                // silence, at the pace of a real 8 kHz 16-bit microphone
                try {
                    // 8 kHz with 16-bit samples is 16 bytes per millisecond, so len / 16 is the
                    // real read time: a 320-byte read sleeps 20 ms.
                    Thread.sleep(len / 16);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the app's thread can still see it and
                    // stop.
                    Thread.currentThread().interrupt();
                }
                micReads.incrementAndGet();
                // The read returns len without writing buf, which reports a full read of whatever
                // the buffer already holds.
                return len;
            }
        });
        try (MediaFlow f = new MediaFlow()) {
            P808MainActivity main = f.loginToMain();
            // Waiting for the media login is not asserted here; the stream count below is what
            // fails if the link never came up.
            f.waitFor(() -> !f.media.received(standin.p808.MediaServer.LOGIN).isEmpty(), 15000);
            f.openChannels(main, 0, 1);
            assertTrue(f.waitFor(() -> f.media.streams().size() == 2, 10000));

            // PTZ up: one Pelco-D frame per open channel, to the command server
            MediaFlow.click(main.findViewById(R.id.main_frg0_ptz));
            MediaFlow.click(main.findViewById(R.id.fragment0_ptz_up));
            // Two PTZ frames are expected, one for each channel opened above.
            assertTrue(f.waitFor(() -> f.server.received(CommandServer.PTZ).size() == 2, 5000));
            List<Integer> ptzChannels = new ArrayList<>();
            for (Twsp.Frame x : f.server.received(CommandServer.PTZ)) {
                assertEquals(1001, x.param().get("VEHICLEID").getAsInt());
                // The MIME decoder accepts line breaks inside the Base64 text.
                byte[] pelco = Base64.getMimeDecoder().decode(x.param().get("DATA").getAsString());
                int ch = pelco[2];
                ptzChannels.add(ch);
                // The last byte is the sum of the bytes after 0xFF (ch + 0 + 8 + 0x1F + 0x1F). For
                // channel 1 that is 1 + 8 + 62 = 71, and for channel 2 it is 72.
                assertArrayEquals(new byte[]{7, (byte) 0xFF, (byte) ch, 0, 8, 0x1F, 0x1F, (byte) (ch + 8 + 0x3E)}, pelco);
            }
            // The 0-based picks 0 and 1 must reach the device as channels 1 and 2.
            assertTrue(ptzChannels.contains(1) && ptzChannels.contains(2));

            // listen: pick the channel, the tone plays; tap again to stop
            View listen = main.findViewById(R.id.main_frg0_audio_channel);
            MediaFlow.click(listen);
            MediaFlow.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            assertEquals(main.getString(R.string.main_fragment0_open_audio), ShadowToast.getTextOfLatestToast());
            // Exactly one track must have played the tone.
            assertTrue("listened", f.waitFor(() -> playing.size() == 1, 5000));
            MediaFlow.click(listen);
            // Tapping again stops listening. The track stays in the set, because entries are never
            // removed.
            assertEquals(main.getString(R.string.main_fragment0_closed_audio), ShadowToast.getTextOfLatestToast());

            // talk: the microphone is read while talking
            View talk = main.findViewById(R.id.main_frg0_audio_talk);
            MediaFlow.click(talk);
            assertEquals(main.getString(R.string.main_fragment0_open_talk), ShadowToast.getTextOfLatestToast());
            // More than two reads show the microphone kept being polled while talk was on.
            assertTrue("microphone read", f.waitFor(() -> micReads.get() > 2, 5000));
            MediaFlow.click(talk);
            assertEquals(main.getString(R.string.main_fragment0_closed_talk), ShadowToast.getTextOfLatestToast());

            // broadcast: the stream's audio plays on the broadcast thread's own track
            MediaFlow.click(main.findViewById(R.id.main_frg0_broadcast));
            // A second track must join the set, which proves broadcast plays on a track of its own
            // and not the listen one.
            assertTrue("broadcast", f.waitFor(() -> playing.size() == 2, 5000));
            MediaFlow.click(main.findViewById(R.id.main_frg0_broadcast));

            // snapshot: one picture per open channel, and the toast with the folder
            MediaFlow.click(main.findViewById(R.id.main_frg0_capture));
            // Exactly one snapshot per channel is required, and the files only count once they are
            // over 200 bytes.
            assertTrue(f.waitFor(() -> MediaFlow.snapshots("1001_p1_").size() == 1 && MediaFlow.snapshots("1001_p2_").size() == 1, 20000));
            assertTrue(f.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                    .startsWith(main.getString(R.string.main_fragment0_capture_path)), 5000));
        } finally {
            // The source is static in the shadow, so it is cleared even when an assert fails.
            ShadowAudioRecord.clearSource();
        }
    }
}
