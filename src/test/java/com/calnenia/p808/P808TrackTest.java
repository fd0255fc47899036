package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.entity.CarTrackStore;
import com.calnenia.pro808.otheractivity.ActivityP808GpsSelDevice;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.calnenia.utils.AppSettings;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.p808.CommandServer;

/** History track: pick vehicle and range, query (0x3203), track drawn, replay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808TrackTest {

    @Test
    public void queryDrawsTrackAndReplays() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            main.findViewById(R.id.am_bottom_r4).performClick();
            // Used only as an 800 ms pause for the track tab to settle; the result is ignored.
            flow.waitFor(() -> false, 800);
            main.findViewById(R.id.main_frg3_search).performClick();
            ActivityP808GpsSelDevice sel = flow.follow(main, ActivityP808GpsSelDevice.class);
            sel.findViewById(R.id.fragment4_select_dev).performClick();
            DeviceP808ListActivity list = flow.follow(sel, DeviceP808ListActivity.class);
            // Any dialog the device list opened is dismissed so it does not cover the row tapped
            // next.
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
            flow.waitFor(() -> false, 200);
            P808Flow.clickText(list, "BUS-1001");
            flow.waitFor(() -> false, 100);
            // The picker must show the plate of the row tapped in the list before the search runs.
            assertEquals("BUS-1001", ((TextView) sel.findViewById(R.id.fragment4_tv_dev)).getText().toString());
            sel.findViewById(R.id.fragment4_select_search).performClick();
            // The search button closes the picker; the query is sent from the main screen
            // afterwards.
            assertTrue(sel.isFinishing());

            // the query asks for today's range of the picked vehicle; the answer is drawn
            assertTrue(flow.waitFor(() -> !flow.server.received(CommandServer.TRACK).isEmpty(), 8000));
            JsonObject q = flow.server.received(CommandServer.TRACK).get(0).param();
            assertEquals(1001, q.get("VEHICLEID").getAsInt());
            // Today's midnight is built from the current time, with hour, minute and second
            // zeroed. Milliseconds stay, but dividing by 1000 drops them: 00:00:00.437 gives the
            // same seconds as 00:00:00.000.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            assertEquals(today.getTimeInMillis() / 1000, q.get("STARTTIME").getAsLong());
            // The store is filled asynchronously, and the test expects exactly 500 points, all of
            // the picked vehicle.
            assertTrue(flow.waitFor(() -> CarTrackStore.getInstance().getCars().size() == 500, 8000));
            assertEquals(1001, CarTrackStore.getInstance().getCars().get(0).getCarId());
            String url = String.valueOf(shadowOf((android.webkit.WebView) main.findViewById(R.id.fragment3_webview)).getLastLoadedUrl());
            // The URL is passed as the failure message, so a failing run shows what was actually
            // loaded.
            assertTrue(url, url.contains("22.54"));
            P808Flow.draw(main, "/tmp/p808-track.png");

            // replay (on the Baidu map, map type 0 as chosen in the settings)
            main.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit().putInt("VALUE_MAP_TYPE", 0).commit();
            // Replay must start from point 0, so the test waits for the index to be reset after
            // the track is drawn.
            assertTrue(flow.waitFor(() -> AppSettings.getInstance().getPointIndex() == 0, 3000));
            main.findViewById(R.id.main_frg3_marker_play).performClick();
            assertTrue(AppSettings.getInstance().isPlaying());
            // An index above 1 shows replay advanced at least two steps while playing.
            assertTrue(flow.waitFor(() -> AppSettings.getInstance().getPointIndex() > 1, 8000));
            main.findViewById(R.id.main_frg3_marker_pause).performClick();
            // Pausing must clear the playing flag at once, without waiting for the looper.
            assertTrue(!AppSettings.getInstance().isPlaying());
        }
    }
}
