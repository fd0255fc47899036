package com.calnenia.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapProbe;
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

/** J13: live map (the native map, as a Chinese phone shows it): picked devices → markers at the pushed positions, tap → address. */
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
        CmsSession.click(CmsDeviceListTest.row(online, "VAN-0203")); // no GPS fix: kept, but no marker
        CmsSession.click(online.findViewById(R.id.fragment_device_list_ok));
        assertTrue(list.isFinishing());

        MapView map = main.findViewById(R.id.fragment2_baidu_gps_map);
        assertTrue("a marker for the device with a fix",
                CmsSession.waitFor(() -> MapProbe.markers(map).size() == 1, 15000));
        assertTrue("GPS asked for both picked devices", server.received().stream().anyMatch(p -> isGpsStart(p, 203))
                && server.received().stream().anyMatch(p -> isGpsStart(p, 101)));
        LatLng first = MapProbe.markers(map).get(0).getPosition();
        assertEquals(39.91, first.latitude, 0.02);
        assertEquals(116.41, first.longitude, 0.02);
        assertTrue("the marker moves with the pushes", CmsSession.waitFor(() -> MapProbe.markers(map).size() == 1
                && MapProbe.markers(map).get(0).getPosition().longitude != first.longitude, 12000));
        assertEquals(1, MapProbe.markers(map).size());

        Marker marker = MapProbe.markers(map).get(0);
        MapProbe.tap(map, marker);
        assertTrue(CmsSession.waitFor(() -> MapProbe.infoView(map) != null, 3000));
        String text = texts(MapProbe.infoView(map));
        assertTrue(text, text.contains("BUS-0101") && text.contains("°N") && text.contains("°E"));
        CmsSession.drawPage(main, com.calnenia.baseui.FragmentLocTrack.FragmentBaiduLocation.class, "/tmp/w1-J13.png");
    }

    private static boolean isGpsStart(byte[] p, int deviceNo) {
        return p.length == 10 && p[1] == 1 && p[2] == 1 && p[7] == 4 && ((p[3] & 0xFF) | (p[4] & 0xFF) << 8) == deviceNo;
    }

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
