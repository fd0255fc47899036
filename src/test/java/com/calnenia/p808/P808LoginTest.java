package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calnenia.LoginActivity;
import com.calnenia.R;
import com.calnenia.database.DBMr;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.entity.CarInfoCache;
import com.calnenia.pro808.entity.SessionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.p808.CommandServer;

/** 808 login from LoginActivity against the command-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808LoginTest {

    @Test
    public void loginOpensMainWithVehiclesStored() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            // The raw list keeps every vehicle from the login reply, including the one whose
            // EFFECTIVEDATE has passed.
            assertEquals(4, CarInfoCache.carInfos.size());
            // one of them is past its EFFECTIVEDATE
            assertEquals(3, CarInfoCache.getInstance().getAllCarInfos().size());
            // The session id comes from the login reply; the media login later sends the same 7 as
            // USERID.
            assertEquals(7, SessionInfo.getSessionId());
            // greenDAO: the plate (VEHICLELICENSE) is found by vehicle id
            assertEquals("TRK-2001", DBMr.Ins().findAllAsLicenseByVehicleId(2001));
            // the login is posted again every 5 s until a reply is read, so a slow start may send it twice
            assertFalse(flow.server.received(CommandServer.LOGIN).isEmpty());
            P808Flow.draw(main, "/tmp/p808-login.png");
        }
    }

    @Test
    public void wrongPasswordShowsFailToastAndStays() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            LoginActivity a = flow.login("operator", "wrong");
            // Waits until the login has reached the server, so the toast wait below starts only
            // once a reply is possible.
            flow.waitFor(() -> !flow.server.received(CommandServer.LOGIN).isEmpty(), 8000);
            assertTrue(flow.waitFor(() -> a.getString(R.string.activity_login_fail).equals(ShadowToast.getTextOfLatestToast()), 8000));
            // A short wait is enough: the failure reply was already handled when the toast showed.
            assertNull(flow.nextStarted(a, P808MainActivity.class, 100));
            // the failure reply was read as it arrived, so the login is not sent again 5 s later
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            // Gives the socket threads real time to send any resend that the advanced clock made
            // due, before the count.
            flow.waitFor(() -> false, 1000);
            assertEquals(1, flow.server.received(CommandServer.LOGIN).size());
            // the password went out encoded, not in clear
            assertFalse(flow.server.received(CommandServer.LOGIN).get(0).text().contains("wrong"));
        }
    }

    @Test
    public void shortFieldsAreRefusedBeforeAnyConnection() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            // The "op" account is too short, so it is refused at once and the toast is already set
            // when checked.
            LoginActivity a = flow.login("op", "secret");
            assertEquals(a.getString(R.string.activity_login_invalid), ShadowToast.getTextOfLatestToast());
            // Waits long enough that any connection attempt would have reached the server before
            // the check.
            flow.waitFor(() -> false, 1500);
            assertTrue(flow.server.received().isEmpty());
        }
    }
}
