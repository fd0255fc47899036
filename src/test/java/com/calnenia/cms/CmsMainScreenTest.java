/*
 * Drives the logged-in main screen through a recreate, then checks that the bottom tab icons and
 * the pager's page follow each other both ways. It then checks the two-press back exit, and that
 * destroying the activity ends the session, empties the device list and lets the two network
 * threads finish. CmsSession supplies the server, the login and the polling waits; the @After
 * method stops the server whatever the outcome.
 */
package com.calnenia.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.calnenia.R;
import com.calnenia.baseui.MainActivity;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.config2.SessionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.cms.CmsServer;

/** The main screen's bottom tabs and swipe, after a rotation; back twice exits and stops the links. */
@RunWith(RobolectricTestRunner.class)
public class CmsMainScreenTest {
    private CmsServer server;

    @After
    public void stopServer() {
        // server stays null if startServer threw, so only a started server is stopped.
        if (server != null) server.stop();
    }

    @Test
    public void tabsSwipeAndBackTwiceExits() throws Exception {
        server = CmsSession.startServer();
        ActivityController<MainActivity> controller = CmsSession.login(server);
        // The condition never holds, so this is a plain 300 ms wait.
        CmsSession.waitFor(() -> false, 300); // the screen has settled
        controller.recreate(); // a rotation keeps the session
        assertTrue(SessionInfo.getInstance().isLoggedIn());
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.am_viewpager);
        // After recreate the pager still opens on page 2.
        assertEquals(2, pager.getCurrentItem());

        CmsSession.click(main.findViewById(R.id.am_bottom_r2));
        assertEquals(4, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.am_bottom_img2).isSelected());

        // Pages and icons don't match in order: page 1 selects img4, while the tab for page 4
        // selects img2.
        pager.setCurrentItem(1); // a swipe to the track page
        assertTrue(main.findViewById(R.id.am_bottom_img4).isSelected());
        assertFalse(main.findViewById(R.id.am_bottom_img2).isSelected());

        main.onBackPressed();
        assertEquals(main.getString(R.string.activity_main_exit_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        CmsSession.waitFor(() -> false, 2300); // the 2 s window passes: the next back only warns again
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press inside the 2 s window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        controller.pause().stop().destroy();
        assertFalse(SessionInfo.getInstance().isLoggedIn());
        assertEquals(0, OnlineDeviceManager.getInstance().getAllDevices().size());
        // The threads are found by name among all live threads, and both get up to 6 s to end.
        assertTrue("receive and send threads end", CmsSession.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.isAlive() && (t.getName().equals("THREAD_RECEIVE_SERVER_MSG")
                        || t.getName().equals("THREAD_SEND_MSG_2_SERVER"))), 6000));
    }
}
