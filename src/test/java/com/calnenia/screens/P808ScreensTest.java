/*
 * Robolectric tests for the 808 screens, each starting from P808MainActivity in the state a parsed
 * 808 login reply leaves. The @Before method sets protocol type 1 in the stored settings and feeds
 * a login reply with three vehicles to the app's parser. One vehicle is online, one is offline,
 * and one is online but has an effective date in the past. The tests open each screen by clicking
 * the view the app uses, then build the next Activity from the Intent the starting Activity
 * recorded. Server traffic is simulated by constructing the app's message classes from hand-built
 * frames. The services test instead uses real loopback sockets to check that both TCP services
 * connect.
 */
package com.calnenia.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.entity.AlarmReportMsg;
import com.calnenia.pro808.entity.CarInfoCache;
import com.calnenia.pro808.entity.MediaResponseMsg;
import com.calnenia.pro808.entity.MediaServerInfo;
import com.calnenia.pro808.events.LoginResponse;
import com.calnenia.pro808.otheractivity.ActivityP808GpsSelDevice;
import com.calnenia.pro808.otheractivity.PlayP808backActivity;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.calnenia.pro808.otheractivity.playbackvideos.PlayP808backVideoList;
import com.calnenia.pro808.otheractivity.selectonlinedev.SelectP808OnlineDevActivity;
import com.calnenia.pro808.otheractivity.warnmsgdetail.MsgP808DetailGmapActivity;
import com.calnenia.pro808.services.TcpCmdService;
import com.calnenia.pro808.services.TcpMediaService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The 808 screens open from where the app opens them, in the state the app has after an 808 login. */
@RunWith(RobolectricTestRunner.class)
public class P808ScreensTest {
    /**
     * The application instance is shared by the setup and by tests that rewrite preferences or
     * read started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private P808MainActivity main;

    @Before
    public void loggedIn() {
        app.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_UPDATE_URL", "http://127.0.0.1:9/x").putInt("VALUE_PROTOCOL_TYPE", 1).commit();
        // The login reply as the app parses it: one group, three vehicles (one online, one expired).
        new LoginResponse("{\"PARAM\":{\"ERRORCODE\":\"0\",\"USERID\":\"7\",\"CMDIDLIST\":\"\","
                + "\"GROUPLIST\":[{\"GROUPID\":\"1\",\"GROUPNAME\":\"Fleet\",\"PARENTID\":\"0\",\"COMPANYID\":\"1\",\"GROUPTYPE\":\"1\",\"LEVEL\":\"1\"}],"
                + "\"CARINFOS\":[" + car(11, "BUS-11", 1, "") + "," + car(12, "BUS-12", 0, "")
                + "," + car(13, "BUS-13", 1, "2020-01-01 00:00:00") + "]}}");
        // The static fragment reference is cleared before building the activity, since a static
        // field is not reset with each new activity.
        P808MainActivity.baiduLocationFragment = null;
        main = Robolectric.buildActivity(P808MainActivity.class, new Intent(app, P808MainActivity.class)).setup().get();
    }

    /**
     * This builds one CARINFOS entry with every field as a JSON string. An empty expires value
     * gives an empty EFFECTIVEDATE. For example, car(11, "BUS-11", 1, "") yields VEHICLEID "11",
     * DEVICENO "D11" and SIMCARD "1380000011".
     */
    private static String car(int id, String license, int online, String expires) {
        return "{\"VEHICLEID\":\"" + id + "\",\"DEVICENO\":\"D" + id + "\",\"SIMCARD\":\"13800000" + id + "\",\"CHANNELNUM\":\"4\","
                + "\"DEVICETYPE\":\"1\",\"VEHICLELICENSE\":\"" + license + "\",\"VEHICLETYPEID\":\"1\",\"PLATECOLOR\":\"1\","
                + "\"FUELTYPE\":\"0\",\"WORKSTATE\":\"0\",\"GROUPID\":\"1\",\"ONLINESTATUS\":\"" + online + "\","
                + "\"ALIASLICENSE\":\"" + license + "\",\"EFFECTIVEDATE\":\"" + expires + "\"}";
    }

    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Unlike the CMS tests, this reads the intent started by the given Activity, so a test can
        // follow a chain of screens.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        // After setup, 300 ms of main-looper time lets the new screen's posted work run before the
        // finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(cls.getSimpleName() + " closed itself", a.isFinishing());
        return a;
    }

    private void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        assertTrue(v.performClick());
        // Each click is followed by 1 s of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The five pages through the bottom tabs; the device lists from the location, video and track pages. */
    @Test
    public void mainPagesAndDeviceLists() {
        ViewPager pager = main.findViewById(R.id.am_viewpager);
        // The tabs are listed in the order that makes pager pages 0 to 4 match. Each entry in
        // shown is a view only that page contains.
        int[] tabs = {R.id.am_bottom_r3, R.id.am_bottom_r4, R.id.am_bottom_r1, R.id.am_bottom_r5, R.id.am_bottom_r2};
        int[] shown = {R.id.main_frg2_baidu_search, R.id.main_frg3_search, R.id.main_frg0_search,
                R.id.fragment4_select_dev, R.id.fragment1_vpager};
        for (int page = 0; page < 5; page++) {
            click(main, tabs[page]);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(main.findViewById(shown[page]).isShown());
        }
        click(main, R.id.am_bottom_r3);
        click(main, R.id.main_frg2_baidu_search);
        DeviceP808ListActivity list = follow(main, DeviceP808ListActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());        // names the expired vehicle
        ShadowDialog.getLatestDialog().dismiss();
        ViewPager tabsPager = list.findViewById(R.id.activity_device_list_vpager);
        // The device list has three tabs.
        assertEquals(3, tabsPager.getAdapter().getCount());
        // Only BUS-11 is online and unexpired, so the online tab has one row. The all tab has
        // BUS-11 and BUS-12.
        int[] rows = {1, 2};                                           // online, all (the expired one left out)
        for (int t = 0; t < 3; t++) {
            tabsPager.setCurrentItem(t);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View tab = null;                                           // the pager marks its current page visible
            // The fragment whose user-visible hint is set is the current tab. The third tab is
            // only checked for being shown.
            for (Fragment f : list.getSupportFragmentManager().getFragments()) if (f.getUserVisibleHint()) tab = f.getView();
            assertTrue(tab.isShown());
            if (t < 2) {
                RecyclerView r = tab.findViewById(R.id.fragment_device_list_all_recycler);
                assertEquals(rows[t], r.getAdapter().getItemCount());
            }
        }
        click(main, R.id.am_bottom_r1);
        click(main, R.id.main_frg0_search);
        // The live video page opens the same device list class.
        follow(main, DeviceP808ListActivity.class);
        click(main, R.id.am_bottom_r4);
        click(main, R.id.main_frg3_search);
        ActivityP808GpsSelDevice gps = follow(main, ActivityP808GpsSelDevice.class);
        click(gps, R.id.fragment4_select_dev);
        follow(gps, DeviceP808ListActivity.class);
    }

    /** Playback tab: device picker, then the recording list the 0x0005 reply fills, then the player. */
    @Test
    public void playbackScreens() throws Exception {
        click(main, R.id.am_bottom_r5);
        click(main, R.id.fragment4_select_dev);
        SelectP808OnlineDevActivity select = follow(main, SelectP808OnlineDevActivity.class);
        RecyclerView devices = select.findViewById(R.id.fragment_device_list_all_recycler);
        // Only BUS-11 is offered: BUS-12 is offline and BUS-13 is expired.
        assertEquals(1, devices.getAdapter().getItemCount());
        // Row 0 is taken from the laid-out children, and one main-looper idle then delivers the
        // result to the playback page.
        devices.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        assertTrue(((TextView) main.findViewById(R.id.fragment4_tv_dev)).getText().toString().contains("BUS-11"));

        String list = "{\"PARAM\":{\"ERRORCODE\":\"0\",\"SEQNO\":\"1\",\"VEHICLEID\":\"11\",\"TOTAL\":\"1\",\"PACKINDEX\":\"0\","
                + "\"VEHICLELICENSE\":\"BUS-11\",\"PLATECOLOR\":\"1\",\"ITEMLIST\":[{\"CHANNEL\":\"1\",\"ALARMTYPE\":\"0\","
                + "\"VIDEOTYPE\":\"0\",\"STREAMTYPE\":\"1\",\"STORAGE\":\"0\",\"SIZE\":\"1024\",\"STARTTIME\":\"1765584000\",\"ENDTIME\":\"1765584600\"}]}}";
        // The recording-list reply is wrapped as a 0x0005 frame for the first online vehicle. Its
        // body is Base64 without line breaks over GBK bytes.
        new MediaResponseMsg(frame(0x0005, Base64.encode(list.getBytes("GBK"), Base64.NO_WRAP)),
                CarInfoCache.getInstance().getOnlineCarInfos().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The reply makes the main page start the recording list.
        PlayP808backVideoList videos = follow(main, PlayP808backVideoList.class);
        RecyclerView files = videos.findViewById(R.id.activity_playback_videos_recycler);
        assertEquals(1, files.getAdapter().getItemCount());
        files.getChildAt(0).performClick();
        // Clicking the only recording opens the player from the list screen.
        follow(videos, PlayP808backActivity.class);
    }

    /** Alarm tab: a 0x1009 push shows in the first list; tapping it opens the detail map. */
    @Test
    public void alarmDetail() {
        click(main, R.id.am_bottom_r2);
        // 27 bytes in total: a 3-byte head, then a 4-byte vehicle id, a byte, a 4-byte time, two
        // ints and two shorts, an extras byte and a 2-byte code.
        ByteBuffer b = ByteBuffer.allocate(27).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 1).put((byte) 0).put((byte) 1);                  // type, one record (big-endian count)
        // The record is for vehicle 11 (BUS-11), with the current time in epoch seconds.
        b.putInt(11).put((byte) 1).putInt((int) (System.currentTimeMillis() / 1000));
        b.putInt(22543000).putInt(114057000).putShort((short) 0).putShort((short) 0);
        b.put((byte) 0).putShort((short) 1);                          // no extras, alarm code 1
        new AlarmReportMsg(b.array());
        // The queue is given 4 s of main-looper time before the first alarm list is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        RecyclerView alarms = main.findViewById(R.id.fragment_page1_recycler);
        assertEquals(1, alarms.getAdapter().getItemCount());
        // The alarm pages open the detail map only for the web map type (settings).
        app.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit().putInt("VALUE_MAP_TYPE", 1).commit();
        alarms.getChildAt(0).performClick();
        follow(main, MsgP808DetailGmapActivity.class);
    }

    /** The command link connects to the saved 808 server; the media link to the one the 0x1100 reply names. */
    @Test
    public void servicesConnect() throws Exception {
        // Both servers listen on loopback at ports the system picks, with a backlog of 5.
        try (ServerSocket cmd = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
             ServerSocket media = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // The command service reads its host and port from these stored settings.
            app.getSharedPreferences("KEY_PRO808_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                    .putString("VALUE_PRO808_USER_LOGIN_INFO_IP", "127.0.0.1")
                    .putString("VALUE_PRO808_USER_LOGIN_INFO_PORT", String.valueOf(cmd.getLocalPort())).commit();
            ServiceController<TcpCmdService> c = Robolectric.buildService(TcpCmdService.class,
                    new Intent(app, TcpCmdService.class)).create().startCommand(0, 1);
            // The test passes this step only if the command service opens a connection within 8 s.
            accept(cmd);

            // Updating the media server info from this reply must start TcpMediaService. The
            // started intent is then run by hand to check that it connects to the named port.
            MediaServerInfo.update("{\"PARAM\":{\"ERRORCODE\":\"0\",\"SERVERPORT\":\"" + media.getLocalPort()
                    + "\",\"OUTSERVERIP\":\"127.0.0.1\",\"INNERSERVERIP\":\"127.0.0.1\"}}");
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(TcpMediaService.class.getName(), started.getComponent().getClassName());
            ServiceController<TcpMediaService> m = Robolectric.buildService(TcpMediaService.class, started).create().startCommand(0, 1);
            accept(media);
            // Both services are destroyed before try-with-resources closes the listening sockets.
            m.destroy();
            c.destroy();
        }
    }

    /** Fails with a timeout when the service does not connect. */
    private static void accept(ServerSocket server) throws Exception {
        // With the timeout set, accept throws SocketTimeoutException after 8 s instead of blocking
        // forever.
        server.setSoTimeout(8000);
        server.accept().close();
    }

    /** A TWSP frame as the servers send it: magic, body length and type (little-endian), transfer no., flags. */
    private static byte[] frame(int type, byte[] body) {
        // The header is 18 bytes: 4 magic, 4 body length, 4 type, 4 transfer number and two flag
        // bytes. A 100-byte body therefore gives a 118-byte frame.
        return ByteBuffer.allocate(18 + body.length).order(ByteOrder.LITTLE_ENDIAN).put("TWSP".getBytes())
                .putInt(body.length).putInt(type).putInt(1).put((byte) 0).put((byte) 0).put(body).array();
    }
}
