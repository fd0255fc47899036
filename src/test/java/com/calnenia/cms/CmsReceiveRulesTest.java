/*
 * Sends hand-built UDP packets from a loopback socket to port 9001 and checks what the app's
 * receiver thread makes of them. The cases are device pages at login, online and GPS flags,
 * real-time positions, history rows and alarms. Before each test the port binding and the receiver
 * singleton are set up and an event collector is registered. Each test then waits on the shared
 * caches or events to change. page, alarm and putInt build the packets, writing multi-byte values
 * little-endian.
 */
package com.calnenia.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calnenia.baseui.FragmentLocTrack.TrackPoint;
import com.calnenia.baseui.FragmentLocTrack.TrackPointStore;
import com.calnenia.config2.Device;
import com.calnenia.config2.GpsMessage;
import com.calnenia.config2.GpsMessageQueue;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.config2.RealTimeGps;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.display2.ReceiveServerThread;
import com.calnenia.event.EventMessages;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the CMS jobs rest on, as the app's receiver applies them to what a server sends to UDP 9001. */
@RunWith(RobolectricTestRunner.class)
public class CmsReceiveRulesTest {
    private DatagramSocket server;
    private ReceiveServerThread receiver;
    private final Events events = new Events();

    /**
     * Collects login and history-finish events from EventBus; the methods are synchronized because
     * the test thread counts while events may be added from another thread.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public synchronized void on(EventMessages.EventLoginResult e) {
            got.add(e);
        }

        @Subscribe
        public synchronized void on(EventMessages.EventQueryHistoryGPSFinish e) {
            got.add(e);
        }

        synchronized long count(Class<?> cls) {
            return got.stream().filter(cls::isInstance).count();
        }
    }

    @Before
    public void start() throws Exception {
        // Port 0 on the loopback address gives a free sending port, which becomes the source of
        // every packet.
        server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // UDP 9001 is bound before anything is sent to it, as the app's login does when it sends from it
        SocketReceiverManager.getInstance();
        // ReceiveServerThread is a singleton; stop() stops and joins this same instance.
        receiver = ReceiveServerThread.getInstance();
        EventBus.getDefault().register(events);
    }

    @After
    public void stop() throws InterruptedException {
        // Unregistering first keeps late events from reaching the collector of a finished test.
        EventBus.getDefault().unregister(events);
        receiver.stopReceiving();
        // the receiver ends once its 4 s receive times out, so the next test's receiver is alone on the port
        receiver.join(5000);
        // The sending socket is closed last, after the receiver has stopped.
        server.close();
    }

    private void send(byte[] p) throws Exception {
        server.send(new DatagramPacket(p, p.length, InetAddress.getLoopbackAddress(), 9001));
    }

    /**
     * Builds one device page: a 10-byte header, then n records of 40 bytes. s goes in byte 3, the
     * record size in byte 6, total in bytes 7-8 and n in byte 9. Record i gets device id 1000 +
     * first + i, plate "P-" plus first + i in five digits, device number 5000 + first + i, and
     * online state (first + i) % 2. For first = 0 and i = 7 this gives id 1007, plate "P-00007",
     * number 5007 and online 1.
     */
    private static byte[] page(int s, int total, int first, int n) {
        byte[] p = new byte[10 + n * 40];
        p[0] = 0x55; p[1] = 1; p[2] = 0x10; p[3] = (byte) s; p[6] = 40;
        p[7] = (byte) total; p[8] = (byte) (total >> 8); p[9] = (byte) n;
        for (int i = 0; i < n; i++) {
            int r = 10 + i * 40, no = 1000 + first + i;
            p[r] = (byte) no; p[r + 1] = (byte) (no >> 8);
            byte[] plate = String.format("P-%05d", first + i).getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(plate, 0, p, r + 2, 7);
            p[r + 10] = 2;
            // Numbers above 255 need both bytes: 5007 is 0x138F, written as 0x8F and then 0x13.
            p[r + 11] = (byte) (5000 + first + i); p[r + 12] = (byte) ((5000 + first + i) >> 8);
            p[r + 15] = (byte) ((first + i) % 2);
            p[r + 17] = 1;
            // The login test expects these two bytes to read back as group "34".
            p[r + 38] = 3; p[r + 39] = 4;
        }
        return p;
    }

    /** A full page of 35 keeps the login waiting; the page with fewer (here none) ends the list and logs in. */
    @Test
    public void loginEndsOnThePageWithFewerThan35() throws Exception {
        send(page(0x2A, 35, 0, 35));
        assertTrue(CmsSession.waitFor(() -> OnlineDeviceManager.getInstance().getAllDevices().size() == 35, 4000));
        // The 300 ms pause after the count reaches 35 gives an early login result time to arrive
        // before the test asserts there is none.
        CmsSession.waitFor(() -> false, 300);
        assertEquals(0, events.count(EventMessages.EventLoginResult.class));
        send(page(0x2A, 35, 35, 0));
        assertTrue(CmsSession.waitFor(() -> events.count(EventMessages.EventLoginResult.class) == 1, 4000));

        // Device 1007 is record 7 of the first page, so its expected fields follow from page();
        // device 1008 has 8 % 2 = 0 and so is offline.
        Device d = OnlineDeviceManager.getInstance().getDevice(1007);
        assertEquals("P-00007", d.getLicenseNumber().trim());
        assertEquals(5007, d.getDeviceNumber());
        assertEquals(2, d.getChannelCount());
        assertEquals(1, d.getOnlineState());
        assertEquals("34", d.getGroupId());
        assertEquals(0, OnlineDeviceManager.getInstance().getDevice(1008).getOnlineState());

        // 0x09: the device goes offline and keeps its group and GPS flag (set by 05/02 bit 7)
        byte[] flag = new byte[60];
        // A 60-byte 05/02 packet with device 1007 in bytes 3-4 and bit 7 set in byte 50; waiting
        // for GPS status 1 ensures it is applied before the offline packet is sent.
        flag[0] = 0x55; flag[1] = 5; flag[2] = 2; flag[3] = (byte) 1007 % 256; flag[4] = (byte) (1007 >> 8); flag[50] = (byte) 0x80;
        send(flag);
        assertTrue(CmsSession.waitFor(() -> OnlineDeviceManager.getInstance().getDevice(1007).getGpsStatus() == 1, 4000));
        // Here the device number is in bytes 4-5, not in bytes 3-4 as in the 05/02 packet.
        send(new byte[]{0x55, 9, 0, 0, (byte) (1007 % 256), (byte) (1007 >> 8), 0, 0, 0, 0});
        assertTrue(CmsSession.waitFor(() -> OnlineDeviceManager.getInstance().getDevice(1007).getOnlineState() == 0, 4000));
        assertEquals("34", OnlineDeviceManager.getInstance().getDevice(1007).getGroupId());
        assertEquals(1, OnlineDeviceManager.getInstance().getDevice(1007).getGpsStatus());
    }

    /** 06/09: ddmm.mmmm x 10^4 positions to degrees, direction sent halved, one record per device kept. */
    @Test
    public void realTimeGpsRecordsDecode() throws Exception {
        // The packet is a 10-byte header, two 20-byte records and 50 more zero bytes; byte 9 holds
        // the record count 2.
        byte[] p = new byte[10 + 2 * 20 + 50];
        p[0] = 0x55; p[1] = 6; p[2] = 9; p[9] = 2;
        // Each row holds the device, latitude, longitude, speed, direction and mileage. Latitude
        // 39543000 reads as 3954.3000 in ddmm.mmmm, so 39 + 54.3 / 60 = 39.905.
        int[][] recs = {{7, 39543000, 116234500, 40, 135, 1200}, {8, 3030000, 12130000, -5, 2, 7}};
        for (int i = 0; i < 2; i++) {
            int r = 10 + i * 20;
            p[r] = (byte) recs[i][0];
            putInt(p, r + 2, recs[i][1]);
            putInt(p, r + 6, recs[i][2]);
            p[r + 10] = (byte) recs[i][3];
            putInt(p, r + 13, recs[i][5]);
            // Integer division turns 135 into 67, which reads back as 134, so an odd direction
            // loses one degree.
            p[r + 19] = (byte) (recs[i][4] / 2);
        }
        send(p);
        send(p);
        assertTrue(CmsSession.waitFor(() -> RealTimeGpsCache.getInstance().findByDeviceNo(8) != null, 4000));
        RealTimeGps a = RealTimeGpsCache.getInstance().findByDeviceNo(7);
        assertEquals(39.905, a.getLatitude(), 1e-5); // 39°54.30'
        assertEquals(116.39083, a.getLongitude(), 1e-5); // 116°23.45'
        assertEquals(134, a.getDirection());
        assertEquals(40, a.getSpeed());
        assertEquals(1200, a.getMileage());
        RealTimeGps b = RealTimeGpsCache.getInstance().findByDeviceNo(8);
        assertEquals(3.05, b.getLatitude(), 1e-5); // 3°03.00'
        // 12130000 reads as 1213.0000, so 12 + 13 / 60 = 12.21667; the speed -5 fits in its single
        // byte and is read back signed.
        assertEquals(12.21667, b.getLongitude(), 1e-5);
        assertEquals(-5, b.getSpeed());
        assertEquals(2, RealTimeGpsCache.getInstance().getCount());
    }

    /** 0xA0 reply: each one-key row is split on commas; rows at 0,0 are left out; Finish counts the kept points. */
    @Test
    public void historyRowsBecomeTrackPoints() throws Exception {
        // The point store is a shared singleton, so it is cleared before this test counts its
        // points.
        TrackPointStore.getInstance().clear();
        // The assertions read fields 2 and 3 as longitude and latitude times 10^6 (116397500
        // becomes 116.3975), field 4 as speed, field 7 as time and field 8 as mileage; the middle
        // row at 0,0 is dropped.
        String body = "{\"data\":[{\"r\":\"1,101,116397500,39908700,30,90,62,2026-12-13 08:00:00,120500\"},"
                + "{\"r\":\"13,101,0,0,0,0,0,2026-12-13 08:02:00,120500\"},"
                + "{\"r\":\"25,101,116400000,39910000,41,75,61,2026-12-13 08:04:00,121234\"}]}";
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[42 + b.length];
        p[0] = 0x55; p[1] = (byte) 0xA0; p[2] = 1; p[4] = 1; p[7] = 1;
        // The body length goes little-endian in bytes 40-41 and the JSON starts at byte 42, so the
        // packet is 42 bytes plus the body.
        p[40] = (byte) b.length; p[41] = (byte) (b.length >> 8);
        System.arraycopy(b, 0, p, 42, b.length);
        send(p);
        assertTrue(CmsSession.waitFor(() -> events.count(EventMessages.EventQueryHistoryGPSFinish.class) == 1, 4000));
        List<TrackPoint> pts = TrackPointStore.getInstance().getPoints();
        assertEquals(2, pts.size());
        assertEquals(39.9087, pts.get(0).getLat(), 1e-9);
        assertEquals(116.3975, pts.get(0).getLon(), 1e-9);
        assertEquals(101, pts.get(0).getDeviceId());
        assertEquals(120500, pts.get(0).getMileage());
        assertEquals("2026-12-13 08:04:00", pts.get(1).gpsTime);
        assertEquals(41, pts.get(1).getSpeed());
        assertEquals(121234, pts.get(1).getMileage());
    }

    /** 0x13: sensor bits → class "2", GPS bit 6 → "1", video loss → "0"; the same alarm twice is kept once. */
    @Test
    public void alarmsAreClassified() throws Exception {
        // The alarm queue is a shared singleton, cleared so that only this test's five sends
        // count.
        GpsMessageQueue.getInstance().clearQueue();
        send(alarm(21, 55, 1 << 2, 10));
        send(alarm(22, 56, 1 << 6, 11));
        send(alarm(23, 57, 1 << 0, 12));
        // Five sends with one repeat must leave four entries; the 300 ms pause then guards against
        // a late copy arriving after the count is first reached.
        send(alarm(23, 57, 1 << 0, 12));
        send(alarm(24, 56, 1 << 5, 13));
        assertTrue(CmsSession.waitFor(() -> GpsMessageQueue.getInstance().getQueue().size() == 4, 4000));
        CmsSession.waitFor(() -> false, 300);
        assertEquals(4, GpsMessageQueue.getInstance().getQueue().size());
        // Byte 57 bit 0 and byte 56 bit 5 both land in class 0, byte 56 bit 6 in class 1, and byte
        // 55 bit 2 in class 2.
        assertEquals(List.of((short) 23, (short) 24), types(GpsMessageQueue.getInstance().filterByChannel(0)));
        assertEquals(List.of((short) 22), types(GpsMessageQueue.getInstance().filterByChannel(1)));
        assertEquals(List.of((short) 21), types(GpsMessageQueue.getInstance().filterByChannel(2)));
        GpsMessage sensor = GpsMessageQueue.getInstance().filterByChannel(2).get(0);
        assertEquals(116.3975f, sensor.getLongitude(), 1e-3);
        assertEquals(39.9087f, sensor.getLatitude(), 1e-3);
        assertEquals("2026-12-13 08:10:05", sensor.getDateText());
        assertFalse(sensor.getStatusText().isEmpty());
    }

    /**
     * Builds an 80-byte alarm with the device in byte 2, time fields in bytes 12-17, coordinate
     * text from byte 22, the plate from byte 46, and the given bits at the given offset.
     */
    private static byte[] alarm(int dev, int at, int bits, int minute) {
        byte[] p = new byte[80];
        p[0] = 0x55; p[1] = 0x13; p[2] = (byte) dev;
        p[12] = (byte) 126; p[13] = 12; p[14] = 13; p[15] = 8; p[16] = (byte) minute; p[17] = 5;
        // The sensor assertion reads this text back as 116.3975, which is the number divided by
        // 100, not degrees and minutes.
        System.arraycopy("11639.750".getBytes(StandardCharsets.US_ASCII), 0, p, 22, 9);
        p[31] = 'N';
        System.arraycopy("3990.870E   ".getBytes(StandardCharsets.US_ASCII), 0, p, 32, 12);
        System.arraycopy("BUS-0101".getBytes(StandardCharsets.US_ASCII), 0, p, 46, 8);
        p[at] = (byte) bits;
        return p;
    }

    /**
     * Collects each message's type in queue order, so the class assertions can compare whole
     * lists.
     */
    private static List<Short> types(List<GpsMessage> msgs) {
        List<Short> out = new ArrayList<>();
        for (GpsMessage m : msgs) out.add(m.getType());
        return out;
    }

    /**
     * Writes v as four little-endian bytes; a negative value keeps its two's-complement bytes.
     */
    private static void putInt(byte[] p, int at, int v) {
        p[at] = (byte) v; p[at + 1] = (byte) (v >> 8); p[at + 2] = (byte) (v >> 16); p[at + 3] = (byte) (v >> 24);
    }
}
