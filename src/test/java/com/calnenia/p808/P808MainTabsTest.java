package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import standin.p808.CommandServer;
import standin.p808.MediaServer;

/** The 808 main screen's tabs, swipe and exit after a rotation; the media link starts from the 0x1100 reply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808MainTabsTest {

    @Test
    public void tabsSwipeExitAndMediaLink() throws Exception {
        MediaServer mediaServer = new MediaServer();
        mediaServer.start(0);
        try (P808Flow flow = new P808Flow(mediaServer.getPort())) {
            P808MainActivity main = flow.loginToMain();
            // the main screen asks for the media server; its reply starts TcpMediaService, which logs in there
            assertTrue(flow.waitFor(() -> !mediaServer.received(MediaServer.LOGIN).isEmpty(), 12000));
            assertEquals(7, mediaServer.received(MediaServer.LOGIN).get(0).param().get("USERID").getAsInt());
            assertEquals(1, flow.server.received(CommandServer.MEDIA_SERVER).size());

            ShadowApplication app = org.robolectric.Shadows.shadowOf(main.getApplication());
            while (app.getNextStoppedService() != null) { } // the login's own restart of the link
            flow.mainController.recreate(); // a rotation keeps the links and the session
            assertNull(app.getNextStoppedService());
            main = flow.mainController.get();
            ViewPager pager = main.findViewById(R.id.am_viewpager);
            main.findViewById(R.id.am_bottom_r2).performClick();
            assertEquals(4, pager.getCurrentItem());
            assertTrue(((ImageView) main.findViewById(R.id.am_bottom_img2)).isSelected());
            pager.setCurrentItem(1); // swipe
            flow.waitFor(() -> false, 200);
            assertTrue(((ImageView) main.findViewById(R.id.am_bottom_img4)).isSelected());
            assertFalse(((ImageView) main.findViewById(R.id.am_bottom_img2)).isSelected());
            P808Flow.draw(main, "/tmp/p808-main-tabs.png");

            main.onBackPressed();
            assertFalse(main.isFinishing());
            main.onBackPressed();
            assertTrue(main.isFinishing());
        } finally {
            mediaServer.stop();
        }
    }
}
