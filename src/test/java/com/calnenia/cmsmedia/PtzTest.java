/*
 * Checks that PTZ commands target the channel of the enlarged cell. Two channels are picked, a
 * cell is enlarged, the panel is opened and a direction or zoom button is pressed. The server's
 * received packets with command byte 0x08 are then compared byte for byte with frames built by
 * frame().
 */
package com.calnenia.cmsmedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.baseui.FragmentRealVideo;
import com.calnenia.baseui.MainActivity;
import com.calnenia.config.MapState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.cms.CmsServer;

/** The PTZ buttons send the Pelco-like frame for the channel of the enlarged cell. */
@RunWith(RobolectricTestRunner.class)
public class PtzTest {
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        CmsMediaHost.JCodecAvc.install();
        server = new CmsServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ptzGoesToTheEnlargedChannel() {
        MainActivity main = CmsMediaHost.login(server).get();
        FragmentRealVideo video = CmsMediaHost.fragment(main, FragmentRealVideo.class);
        View root = video.getView();
        CmsMediaHost.attachTextures(root);
        CmsMediaHost.pickChannels(main, root.findViewById(R.id.main_frg0_search), "BUS-0101", 2, 3);

        // enlarge cell 2 (channel 3), open the panel, press up
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_yuvview2));
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_ptz));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment0_ptz_container).getVisibility());
        CmsMediaHost.click(root.findViewById(R.id.fragment0_ptz_up));
        // Sending is asynchronous, so the PTZ packet count is polled; exactly one means the press
        // sent a single frame.
        assertTrue(TestSupport.waitFor(() -> ptz().size() == 1, 3000));
        assertArrayEquals(frame(3, 0x00, 0x08, 0x1F, 0x1F), ptz().get(0));

        // back to the grid, enlarge cell 1 (channel 2), open the panel, press zoom in
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_yuvview2));
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_yuvview1));
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_ptz));
        CmsMediaHost.click(root.findViewById(R.id.fragment0_ptz_zoom_in));
        assertTrue(TestSupport.waitFor(() -> ptz().size() == 2, 3000));
        // Zoom in: 2 + 0x00 + 0x40 + 0x1A + 0x1A = 118 for the check byte.
        assertArrayEquals(frame(2, 0x00, 0x40, 0x1A, 0x1A), ptz().get(1));
    }

    /** 55 08 01 S devLo devHi 03 01 01 07 FF ch c1 c2 d1 d2 sum 00 00 00, sum = bytes 11..15 added. */
    private static byte[] frame(int ch, int c1, int c2, int d1, int d2) {
        // Summed as int and cast to byte, so it wraps modulo 256; the up frame gives 3 + 0 + 8 +
        // 31 + 31 = 73.
        int sum = ch + c1 + c2 + d1 + d2;
        // Byte 3 is read from MapState.zoomLevel when the expected frame is built, so it follows
        // whatever value the app left there; bytes 4 and 5 hold 101 low byte first.
        return new byte[]{0x55, 0x08, 0x01, (byte) MapState.zoomLevel, 101, 0, 3, 1, 1, 7, (byte) 0xFF,
                (byte) ch, (byte) c1, (byte) c2, (byte) d1, (byte) d2, (byte) sum, 0, 0, 0};
    }

    private List<byte[]> ptz() {
        List<byte[]> out = new ArrayList<>();
        for (byte[] p : server.received()) {
            // Arrival order is kept, so get(0) and get(1) are the first and second presses.
            if (p[1] == 0x08) out.add(p);
        }
        return out;
    }
}
