/*
 * Drives the CMS login against a local server. The right account opens the main screen with the
 * whole fleet loaded. A too-short account, a wrong password and a stopped server each end on a
 * toast without opening the main screen. The server's list of received packets tells a refusal
 * made before sending apart from one made by the server.
 */
package com.calnenia.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnenia.LoginActivity;
import com.calnenia.R;
import com.calnenia.baseui.MainActivity;
import com.calnenia.config2.OnlineDeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.cms.CmsServer;

/** CMS login from the form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CmsLoginTest {
    private CmsServer server;

    @After
    public void stopServer() {
        // The field is null after a test that stopped the server itself, so the server is not
        // stopped twice.
        if (server != null) server.stop();
    }

    /** Right account: the device pages arrive and the main screen opens with every device of the fleet. */
    @Test
    public void rightAccountOpensMainScreen() throws Exception {
        server = CmsSession.startServer();
        ActivityController<MainActivity> main = CmsSession.login(server);
        // Four devices are expected in the shared device manager once the main screen is up.
        assertEquals(4, OnlineDeviceManager.getInstance().getAllDevices().size());
        assertTrue(main.get().findViewById(R.id.am_viewpager).isShown());
    }

    /** A too-short field is refused on the spot; a wrong password and a server that isn't there end in the fail toast. */
    @Test
    public void refusedLoginsShowToasts() throws Exception {
        server = CmsSession.startServer();
        LoginActivity login = CmsSession.openLogin();
        String invalid = login.getString(R.string.activity_login_invalid);
        String fail = login.getString(R.string.activity_login_fail);

        CmsSession.fill(login, "127.0.0.1", server.getPort(), "op", "secret");
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        // No packet reached the server, so the too-short account was refused before anything was
        // sent.
        assertEquals(0, server.received().size());

        CmsSession.fill(login, "127.0.0.1", server.getPort(), "operator", "wrong");
        assertTrue(CmsSession.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The wrong password did reach the server, as a 40-byte packet with bytes 1 and 3 set to
        // 1.
        assertTrue(server.received().stream().anyMatch(p -> p.length == 40 && p[1] == 1 && p[3] == 1));
        assertFalse(startedMain(login));

        // Clearing the toasts makes the next wait see only the toast from the stopped-server
        // attempt, not the identical earlier one.
        ShadowToast.reset();
        server.stop();
        // This login aims at the port of the server that was just stopped.
        CmsSession.fill(login, "127.0.0.1", server.getPort(), "operator", "secret");
        assertTrue(CmsSession.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(startedMain(login));
        server = null;
    }

    /**
     * Drains every activity started from the login and reports whether any was MainActivity;
     * intents without a component are skipped.
     */
    private static boolean startedMain(LoginActivity login) {
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) return true;
        }
        return false;
    }
}
