/*
 * Checks the alarm tab: after login it opens the tab and reads the alarm ViewPager's current page
 * at positions 0, 2 and 1, asserting which alarm ids each page shows. It then taps the first
 * code-1 alarm and follows the detail activity. There it checks that the WebView's last loaded URL
 * is a gpsGpsInfo call carrying the alarm's latitude, longitude and speed. Each check first lays
 * out the window, because currentPage finds the shown page by comparing child positions with the
 * pager's scroll offset.
 */
package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.otheractivity.warnmsgdetail.MsgP808DetailGmapActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Alarms pushed by 0x1009 in three lists (all, code 1, code 2); a tap opens the detail at the alarm's position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808AlarmTest {

    @Test
    public void alarmListsAndDetail() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            main.findViewById(R.id.am_bottom_r2).performClick();
            // With a condition that never holds, waitFor just runs the main looper and started
            // services for the full 800 ms, giving the tab switch time to take effect; its false
            // result is ignored.
            flow.waitFor(() -> false, 800);
            ViewPager pages = main.findViewById(R.id.fragment1_vpager);
            View root = main.getWindow().getDecorView();
            // all alarms
            assertTrue(flow.waitFor(() -> {
                // The layout is redone on every poll so that newly pushed rows get positions and
                // currentPage can match a child's left edge to the scroll offset.
                P808Flow.relayout(root);
                return P808Flow.findText(P808Flow.currentPage(pages), "2001") != null;
            }, 10000));
            assertNotNull(P808Flow.findText(P808Flow.currentPage(pages), "1002"));
            P808Flow.draw(main, "/tmp/p808-alarms.png");
            // code 2 only: the truck's over-speed
            pages.setCurrentItem(2, false);
            flow.waitFor(() -> false, 3500);
            P808Flow.relayout(root);
            assertNotNull(P808Flow.findText(P808Flow.currentPage(pages), "2001"));
            assertNull(P808Flow.findText(P808Flow.currentPage(pages), "1001"));
            // code 1: the two emergency buttons; tap the first
            pages.setCurrentItem(1, false);
            flow.waitFor(() -> false, 3500);
            P808Flow.relayout(root);
            assertNull(P808Flow.findText(P808Flow.currentPage(pages), "2001"));
            View row = P808Flow.findText(P808Flow.currentPage(pages), "1001");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            MsgP808DetailGmapActivity detail = flow.follow(main, MsgP808DetailGmapActivity.class);
            WebView web = detail.findViewById(R.id.fragment2_webview);
            // String.valueOf turns a not-yet-loaded (null) URL into "null", so startsWith can be
            // called while polling without a null check.
            assertTrue(flow.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:gpsGpsInfo"), 6000));
            String url = shadowOf(web).getLastLoadedUrl();
            // The JSON array is taken from the first '[' through the last ']' of the URL, and its
            // first object holds the point.
            JSONObject p = new JSONArray(url.substring(url.indexOf('[') , url.lastIndexOf(']') + 1)).getJSONObject(0);
            // Coordinates are compared to within 1e-4 degrees.
            assertEquals(22.5431, p.getDouble("lat"), 1e-4);
            assertEquals(114.0579, p.getDouble("lon"), 1e-4);
            assertEquals(420, p.getInt("speed"));
            P808Flow.draw(detail, "/tmp/p808-alarm-detail.png");
        }
    }
}
