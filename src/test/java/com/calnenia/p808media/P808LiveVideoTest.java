package com.calnenia.p808media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.p808.MediaServer;

/** Live video over the media link: device + channels, main/sub stream switch, close all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealSleepClock.class)
public class P808LiveVideoTest {

    @Test
    public void openSwitchAndCloseAll() throws Exception {
        // MediaFlow is closed by the try even when an assertion fails.
        try (MediaFlow f = new MediaFlow()) {
            P808MainActivity main = f.loginToMain();
            // The media link logs in by itself after the main login, hence the long wait before
            // any channel opens.
            assertTrue("media link logged in", f.waitFor(() -> !f.media.received(MediaServer.LOGIN).isEmpty(), 15000));
            // the grid's cells have their size as soon as the screen is laid out, before any stream
            View cell = ((ViewGroup) main.findViewById(R.id.main_frg0_relative)).getChildAt(0);
            assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
            f.openChannels(main, 0, 1);
            // Each open channel is one stream on the media server. Grid cells 0 and 1 appear as
            // 1001/1 and 1001/2, on the sub stream by default.
            assertTrue(f.waitFor(() -> f.media.streams().size() == 2, 10000));
            assertTrue(f.media.streams().contains("live 1001/1 sub video audio"));
            assertTrue(f.media.streams().contains("live 1001/2 sub video audio"));
            // the frames reach each channel's thread and decode: a snapshot saves the picture each decoded
            View capture = main.findViewById(R.id.main_frg0_capture);
            // A click saves nothing until a frame has decoded, so the capture is clicked again on
            // every poll.
            assertTrue(f.waitFor(() -> {
                MediaFlow.click(capture);
                return MediaFlow.snapshots("1001_p1_").size() > 0 && MediaFlow.snapshots("1001_p2_").size() > 0;
            }, 10000));
            // A width of 176 marks the sub stream. The main stream below gives 352.
            assertEquals(176, MediaFlow.pngWidth(MediaFlow.snapshots("1001_p1_").get(0)));

            // main stream: the channels are closed and opened again with STREAMTYPE 0, and decode at 352x288
            MediaFlow.click(main.findViewById(R.id.stream_type));
            assertTrue(f.waitFor(() -> f.media.streams().contains("live 1001/1 main video audio")
                    && f.media.streams().contains("live 1001/2 main video audio"), 10000));
            // The old sub-stream pictures are removed so that get(0) below can only be a
            // main-stream one.
            for (File x : MediaFlow.snapshots("1001_p")) x.delete();
            assertTrue(f.waitFor(() -> {
                MediaFlow.click(capture);
                return MediaFlow.snapshots("1001_p1_").size() > 0;
            }, 10000));
            assertEquals(352, MediaFlow.pngWidth(MediaFlow.snapshots("1001_p1_").get(0)));

            MediaFlow.click(main.findViewById(R.id.main_frg0_close_all));
            assertTrue(f.waitFor(() -> f.media.streams().isEmpty(), 10000));
            assertEquals("a close per channel for the switch and for close all", 4, f.media.received(MediaServer.CONTROL).size());
        }
    }
}
