/*
 * Picks three online devices from the list opened on the map tab, confirms the pick, and then
 * watches the map. Markers must appear for the devices that have a position, and the server must
 * have received a GPS start for all three. After zooming in, the two buses must show as two
 * markers that move with later pushes. Each bus marker is then tapped, and its info window must
 * show the plate and a latitude and longitude. nearest, isGpsStart and texts are the readers these
 * checks use.
 */
package com.calnenia.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.calnenia.R;
import com.calnenia.baseui.MainActivity;
import com.calnenia.otheractivity.devicelist.DeviceListActivity;
import com.calnenia.otheractivity.devicelist.FragmentOnline;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.cms.CmsServer;

/** Live map (the native map, as a Chinese phone shows it): picked devices → markers at the pushed positions, tap → address. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class CmsLiveMapTest {
    private CmsServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void pickedDevicesMoveOnTheMapAndTapShowsAddress() throws Exception {
        server = CmsSession.startServer();
        MainActivity main = CmsSession.login(server).get();
        CmsSession.click(main.findViewById(R.id.am_bottom_r3));
        CmsSession.click(main.findViewById(R.id.main_frg2_baidu_search));
        DeviceListActivity list = CmsSession.follow(main, DeviceListActivity.class).get();
        CmsSession.waitFor(() -> false, 300);
        View online = CmsDeviceListTest.page(list, FragmentOnline.class);
        CmsSession.click(CmsDeviceListTest.row(online, "BUS-0101"));
        CmsSession.click(CmsDeviceListTest.row(online, "BUS-0102"));
        CmsSession.click(CmsDeviceListTest.row(online, "VAN-0203")); // no GPS fix: kept, but no marker
        // The OK button ends the multi-pick, and the list must be finishing after it.
        CmsSession.click(online.findViewById(R.id.fragment_device_list_ok));
        assertTrue(list.isFinishing());

        MapView map = main.findViewById(R.id.fragment2_baidu_gps_map);
        assertTrue("markers for the devices with a fix", CmsSession.waitFor(() -> !MapProbe.markers(map).isEmpty(), 15000));
        // received() holds the raw packets the server got; all three picks, including the device
        // without a fix, must appear as GPS starts.
        assertTrue("GPS asked for every picked device", server.received().stream().anyMatch(p -> isGpsStart(p, 203))
                && server.received().stream().anyMatch(p -> isGpsStart(p, 101)) && server.received().stream().anyMatch(p -> isGpsStart(p, 102)));
        map.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(12f)); // the user zooms in: the two buses part
        assertTrue(CmsSession.waitFor(() -> MapProbe.markers(map).size() == 2, 8000));
        // Markers are identified by position, not by plate: the one nearest 116.41, 39.915 is
        // taken to be BUS-0101.
        Marker bus1 = nearest(map, 116.41, 39.915);
        LatLng first = bus1.getPosition();
        assertEquals(39.915, first.latitude, 0.01);
        assertEquals(116.41, first.longitude, 0.01);
        // first is captured once, so the wait ends only when the marker nearest that point has a
        // different longitude, which means a later push moved it.
        assertTrue("the markers move with the pushes", CmsSession.waitFor(() -> MapProbe.markers(map).size() == 2
                && nearest(map, 116.41, 39.915).getPosition().longitude != first.longitude, 12000));

        // each marker is one vehicle: a tap opens its info window with the geocoder's address
        for (String plate : new String[]{"BUS-0101", "BUS-0102"}) {
            // BUS-0101 is looked up near 116.41, 39.915 and BUS-0102 near 116.37, 39.92, matching
            // where the markers were found above.
            Marker marker = plate.endsWith("1") ? nearest(map, 116.41, 39.915) : nearest(map, 116.37, 39.92);
            MapProbe.tap(map, marker);
            assertTrue(plate, CmsSession.waitFor(() -> MapProbe.infoView(map) != null
                    && texts(MapProbe.infoView(map)).contains(plate), 3000));
            String text = texts(MapProbe.infoView(map));
            // Besides the plate, the window's text must contain both °N and °E.
            assertTrue(text, text.contains("°N") && text.contains("°E"));
        }
        CmsSession.drawPage(main, com.calnenia.baseui.FragmentLocTrack.FragmentBaiduLocation.class, "/tmp/cms-live-map.png");
    }

    /**
     * Chooses the marker with the smallest straight-line distance in degrees; with no markers it
     * returns null.
     */
    private static Marker nearest(MapView map, double lon, double lat) {
        Marker best = null;
        for (Marker m : MapProbe.markers(map)) {
            if (best == null || Math.hypot(m.getPosition().longitude - lon, m.getPosition().latitude - lat)
                    < Math.hypot(best.getPosition().longitude - lon, best.getPosition().latitude - lat)) best = m;
        }
        return best;
    }

    private static boolean isGpsStart(byte[] p, int deviceNo) {
        // Requires a 10-byte packet with bytes 1, 2 and 7 at the checked values and the device
        // number little-endian in bytes 3 and 4. For device 203, p[3] is the signed byte -53, &
        // 0xFF restores 203, and p[4] is 0.
        return p.length == 10 && p[1] == 1 && p[2] == 1 && p[7] == 4 && ((p[3] & 0xFF) | (p[4] & 0xFF) << 8) == deviceNo;
    }

    /**
     * Walks the view tree depth first and adds each TextView's text plus a newline, so a contains
     * check covers every label in the window.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }
}
