/*
 * Drives the live-video screen end to end against a CmsServer: channels are picked for BUS-0101,
 * frames are counted per cell through the installed codec, and the server's received packets are
 * scanned to count opens and closes. Main-looper time is advanced with idleFor so timers fire,
 * while TestSupport.waitFor polls for results that reach the server asynchronously.
 */
package com.calnenia.cmsmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.baseui.FragmentRealVideo;
import com.calnenia.baseui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.cms.CmsServer;

/** Live video of a device's channels in the 2x2 grid, enlarge/restore, the 8 s re-open, close all, a second pick. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
    private CmsServer server;
    private CmsMediaHost.JCodecAvc codec;

    @Before
    public void setUp() throws Exception {
        // The returned codec is the one decoded() asks for per-thread frame counts.
        codec = CmsMediaHost.JCodecAvc.install();
        server = new CmsServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void liveVideoGrid() {
        ActivityController<MainActivity> host = CmsMediaHost.login(server);
        MainActivity main = host.get();
        FragmentRealVideo video = CmsMediaHost.fragment(main, FragmentRealVideo.class);
        View root = video.getView();
        CmsMediaHost.attachTextures(root);

        CmsMediaHost.pickChannels(main, root.findViewById(R.id.main_frg0_search), "BUS-0101", 0, 1, 2, 3);
        // At least two frames per cell, so each of the four player threads has decoded past a
        // first picture.
        assertTrue("frames decoded in every cell", TestSupport.waitFor(() -> decoded(video, 1) >= 2
                && decoded(video, 2) >= 2 && decoded(video, 3) >= 2 && decoded(video, 4) >= 2, 30000));
        assertEquals("CH3", ((TextView) root.findViewById(R.id.main_frg0_ch3)).getText().toString());
        assertEquals("BUS-0101", ((TextView) root.findViewById(R.id.main_frg0_title)).getText().toString());

        // tap enlarges a cell, a second tap restores the grid
        root.findViewById(R.id.main_frg0_yuvview2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.main_frg0_yuvview2_root_v).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.main_frg0_yuvview1_root_v).getVisibility());
        root.findViewById(R.id.main_frg0_yuvview2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.main_frg0_yuvview1_root_v).getVisibility());

        // the stream is re-opened every 8 s, once per cycle
        int opens = opens(0);
        // idleFor moves the main looper's clock 8 s so the re-open timer fires; the open reaches
        // the server asynchronously, hence the polling wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        TestSupport.waitFor(() -> opens(0) == opens + 1, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        TestSupport.waitFor(() -> opens(0) == opens + 2, 3000);
        // The condition is never true, so this just waits 300 ms to let a stray extra open arrive
        // before the exact count is asserted.
        TestSupport.waitFor(() -> false, 300);
        assertEquals(opens + 2, opens(0));

        // close all: one close a channel, the cells are cleared
        root.findViewById(R.id.main_frg0_close_all).performClick();
        // Four channels were open, so four close packets are expected.
        assertTrue(TestSupport.waitFor(() -> closes() == 4, 3000));
        assertEquals(main.getString(R.string.main_fragment0_closing_videos), ShadowToast.getTextOfLatestToast());
        // The cells are hidden only after main-looper time passes, so 2 s are run before checking
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, root.findViewById(R.id.main_frg0_yuvview1_root_v).getVisibility());

        // a second pick shows video again
        int before = decoded(video, 1);
        CmsMediaHost.pickChannels(main, root.findViewById(R.id.main_frg0_search), "BUS-0101", 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.main_frg0_yuvview1_root_v).getVisibility());
        boolean more = TestSupport.waitFor(() -> decoded(video, 1) >= before + 2, 30000);
        assertTrue("video after the second pick: " + before + " -> " + decoded(video, 1), more);
        // Picking index 1 alone puts CH2 in the first cell.
        assertEquals("CH2", ((TextView) root.findViewById(R.id.main_frg0_ch1)).getText().toString());

        // leaving the main screen with the video open closes the stream
        host.pause().stop().destroy();
        // Four closes from close all plus one for the single re-picked channel make five.
        assertTrue(TestSupport.waitFor(() -> closes() == 5, 3000));
    }

    private int decoded(FragmentRealVideo video, int cell) {
        // Each cell's player thread is read by reflection from the private field player1 to
        // player4; framesOf counts that thread's decoded frames.
        return codec.framesOf((Thread) ReflectionHelpers.getField(video, "player" + cell));
    }

    /** Video opens the server received for device 101, channel ch. */
    private int opens(int ch) {
        int n = 0;
        for (byte[] p : server.received()) {
            // Bytes 1 and 2 both 1 select the open packets; device 101 and channel ch are matched,
            // and byte 7 must be 1 where closes() wants 0.
            if (p[1] == 1 && p[2] == 1 && p[3] == 101 && p[5] == ch && p[7] == 1) n++;
        }
        return n;
    }

    private int closes() {
        int n = 0;
        for (byte[] p : server.received()) {
            // Same command byte as opens but sub byte 2 and byte 7 zero; any channel of device 101
            // counts.
            if (p[1] == 1 && p[2] == 2 && p[3] == 101 && p[7] == 0) n++;
        }
        return n;
    }
}
