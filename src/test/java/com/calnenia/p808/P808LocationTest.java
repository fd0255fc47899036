/*
 * Checks the location tab after BUS-1002 is picked from the device list. It reads the WebView's
 * last gpsGpsInfo call and requires the car number and a position near the bus's starting point.
 * It also needs the bottom info panel to be visible. It then reads the first map marker's latitude
 * by reflection, and passes once a later reading is further south than the first.
 */
package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The location tab shows the picked vehicle where the 0x1008 pushes put it, and follows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808LocationTest {

    /**
     * Parses the call's single argument as a JSON string whose text is itself a JSON array, and
     * returns that array's first object.
     */
    static JSONObject lastPoint(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows what was loaded instead.
        assertTrue(url, url.startsWith("javascript:gpsGpsInfo("));
        // Removing the prefix and the last character, the closing parenthesis, leaves just the
        // argument.
        String quoted = url.substring("javascript:gpsGpsInfo(".length(), url.length() - 1);
        // Wrapping the argument in brackets lets JSONArray parse the quoted string literal, and
        // getString(0) then yields the inner array text.
        return new JSONArray(new JSONArray("[" + quoted + "]").getString(0)).getJSONObject(0);
    }

    /** Latitude of the first marker on the location tab's map (0 when there is none). */
    static double markerLat(P808MainActivity main) {
        try {
            // If several fragments match, the last one in the manager's list is used.
            Object frag = null;
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.calnenia.pro808.FragmentP808BaiduLocation) frag = f;
            }
            // getDeclaredField looks only at the fragment's own runtime class, and setAccessible
            // lets the field be read whatever its access modifier.
            java.lang.reflect.Field mapField = frag.getClass().getDeclaredField("baiduMap");
            mapField.setAccessible(true);
            Object map = mapField.get(frag);
            java.lang.reflect.Field ov = map.getClass().getDeclaredField("overlays");
            ov.setAccessible(true);
            // Overlays that are not markers are skipped; the first marker found decides the
            // result.
            for (Object o : (java.util.List<?>) ov.get(map)) {
                if (o instanceof com.baidu.mapapi.map.Marker) return ((com.baidu.mapapi.map.Marker) o).getPosition().latitude;
            }
            return 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void pickedVehicleShownAtItsPushedPosition() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            flow.pickOnLocationTab(main, "BUS-1002");
            WebView web = main.findViewById(R.id.fragment2_baidu_webview);
            JSONObject p = lastPoint(web);
            assertEquals("BUS-1002", p.getString("carNum"));
            // BUS-1002 heads south from 22.5488, 114.0632: latitude and longitude each in their place
            double lat = p.getDouble("lat"), lon = p.getDouble("lon");
            // The 0.01-degree tolerance allows for the bus having moved from its start by the time
            // this point was drawn.
            assertEquals(22.548, lat, 0.01);
            assertEquals(114.063, lon, 0.01);
            assertTrue(main.findViewById(R.id.am_bottom_info).isShown());
            P808Flow.draw(main, "/tmp/p808-location.png");
            // the map's marker follows the later 0x1008 pushes southwards
            double[] first = new double[1];
            // The first nonzero reading is the marker's starting latitude.
            assertTrue(flow.waitFor(() -> (first[0] = markerLat(main)) != 0, 8000));
            // A later reading must be nonzero and lower, meaning the marker moved south with newer
            // pushes.
            assertTrue(flow.waitFor(() -> markerLat(main) != 0 && markerLat(main) < first[0], 15000));
        }
    }
}
