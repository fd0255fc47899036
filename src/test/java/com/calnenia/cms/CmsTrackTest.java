package com.calnenia.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.calnenia.R;
import com.calnenia.baseui.FragmentLocTrack.FragmentBaiduLocTrack;
import com.calnenia.baseui.MainActivity;
import com.calnenia.otheractivity.ActivityGpsSelDevice;
import com.calnenia.otheractivity.devicelist.DeviceListActivity;
import com.calnenia.otheractivity.devicelist.FragmentAll;
import com.calnenia.utils.AppSettings;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.cms.CmsServer;

/** History track: device and range → 0xA0 query → track drawn → play, pause, speed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class CmsTrackTest {
    private CmsServer server;

    @After
    public void stopServer() {
        // Keeps playback from carrying on into the next test, since the singleton outlives this
        // test.
        AppSettings.getInstance().setPlaying(false);
        if (server != null) server.stop();
    }

    @Test
    public void queryDrawsTrackThatPlaysPausesAndChangesSpeed() throws Exception {
        server = CmsSession.startServer();
        MainActivity main = CmsSession.login(server).get();
        CmsSession.click(main.findViewById(R.id.am_bottom_r4));
        CmsSession.click(main.findViewById(R.id.main_frg3_search));
        ActivityGpsSelDevice select = CmsSession.follow(main, ActivityGpsSelDevice.class).get();
        CmsSession.click(select.findViewById(R.id.fragment4_select_dev));
        DeviceListActivity list = CmsSession.follow(select, DeviceListActivity.class).get();
        // Gives the device list about 300 ms of looper time to fill its rows from the server.
        CmsSession.waitFor(() -> false, 300);
        CmsSession.click(CmsDeviceListTest.row(CmsDeviceListTest.page(list, FragmentAll.class), "BUS-0101"));
        // Tapping the row closes the list and writes the device into the select screen.
        assertTrue(list.isFinishing());
        assertEquals("10001 BUS-0101", ((TextView) select.findViewById(R.id.fragment4_tv_dev)).getText().toString());
        CmsSession.click(select.findViewById(R.id.fragment4_select_search));
        assertTrue(select.isFinishing());

        MapView map = main.findViewById(R.id.fragment3_amap_gps_map);
        // Waits up to 10 s of real time, with the looper clock kept in step, for the reply to be
        // drawn.
        assertTrue("track drawn", CmsSession.waitFor(() -> !MapProbe.lines(map).isEmpty(), 10000));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Finds the first packet whose second byte is 0xA0. Its text length is the little-endian
        // 16-bit value in bytes 40 and 41, for example 0x2C and 0x01 give 44 + 256 = 300, and the
        // text starts at byte 42. ISO-8859-1 turns each byte into one char.
        String query = server.received().stream().filter(p -> (p[1] & 0xFF) == 0xA0)
                .map(p -> new String(p, 42, (p[40] & 0xFF) | (p[41] & 0xFF) << 8, StandardCharsets.ISO_8859_1))
                .findFirst().get();
        // The query must name today's gps_yyyyMMdd table and device id 101.
        assertTrue(query, query.contains("gps_" + today) && query.contains("DevId=101"));
        // 08:00-09:10 every 10 s is 421 rows; the query keeps every 12th
        List<LatLng> line = MapProbe.points(MapProbe.lines(map).get(0));
        // Rows 0 to 420 taken every 12th are 0, 12, …, 420, which is 420 / 12 + 1 = 36 points,
        // with the last row included.
        assertEquals(36, line.size());
        assertEquals(39.9087, line.get(0).latitude, 0.01);
        assertEquals(116.3975, line.get(0).longitude, 0.015);
        assertEquals("10001", ((TextView) main.findViewById(R.id.main_frg3_title)).getText().toString());
        // Waits up to 3 s for the info window to appear on the first point.
        assertTrue("info window at the start", CmsSession.waitFor(() -> MapProbe.infoView(map) != null, 3000));
        String info = CmsLiveMapTest.texts(MapProbe.infoView(map));
        assertTrue(info, info.contains(main.getString(R.string.fragment_devlist_online)) && info.contains("10001"));

        ((Spinner) main.findViewById(R.id.play_speed)).setSelection(2);
        CmsSession.waitFor(() -> false, 50);
        // Spinner position 2 gives an 800 ms step, and position 0 gives 100 ms. The 50 ms wait
        // lets the selection listener, which runs from the looper, store it.
        assertEquals(800, AppSettings.trackPlayInterval);
        ((Spinner) main.findViewById(R.id.play_speed)).setSelection(0);
        CmsSession.waitFor(() -> false, 50);
        assertEquals(100, AppSettings.trackPlayInterval);

        CmsSession.click(main.findViewById(R.id.main_frg3_marker_play));
        // Three steps at 100 ms take about 300 ms, well within 8 s.
        assertTrue("the car moves along the track", CmsSession.waitFor(() -> AppSettings.getInstance().getPointIndex() >= 3, 8000));
        CmsSession.drawPage(main, FragmentBaiduLocTrack.class, "/tmp/cms-track.png");
        CmsSession.click(main.findViewById(R.id.main_frg3_marker_pause));
        // The 400 ms wait lets any step already posted finish before the index is read.
        CmsSession.waitFor(() -> false, 400);
        int paused = AppSettings.getInstance().getPointIndex();
        // 800 ms would be eight steps at 100 ms, so any step still running would move the index.
        CmsSession.waitFor(() -> false, 800);
        assertEquals(paused, AppSettings.getInstance().getPointIndex());
        // The index must be short of the last point, or the track ending on its own would also
        // keep it still.
        assertTrue(paused < line.size() - 1);

        // a second query for another device replaces the line
        CmsSession.click(main.findViewById(R.id.main_frg3_search));
        select = CmsSession.follow(main, ActivityGpsSelDevice.class).get();
        CmsSession.click(select.findViewById(R.id.fragment4_select_dev));
        list = CmsSession.follow(select, DeviceListActivity.class).get();
        CmsSession.waitFor(() -> false, 300);
        CmsSession.click(CmsDeviceListTest.row(CmsDeviceListTest.page(list, FragmentAll.class), "BUS-0102"));
        CmsSession.click(select.findViewById(R.id.fragment4_select_search));
        // 13:00-13:40 every 10 s is 241 rows, every 12th kept
        assertTrue("new track drawn", CmsSession.waitFor(() -> MapProbe.lines(map).stream()
                .anyMatch(l -> MapProbe.points(l).size() == 21), 10000));
        // Only one polyline, with 13:00 to 13:40 giving 0, 12, …, 240 = 21 points, so the first
        // line was removed and not kept beside the new one.
        assertEquals(1, MapProbe.lines(map).size());
        assertEquals("10002", ((TextView) main.findViewById(R.id.main_frg3_title)).getText().toString());
    }
}
