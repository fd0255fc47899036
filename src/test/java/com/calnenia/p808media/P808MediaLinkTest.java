/*
 * Tests the media link's parsing without the user interface. The first test starts TcpMediaService
 * directly and points it at a local socket. It then feeds the service a byte stream mixing junk,
 * multi-part video packets, a JSON list reply and audio, split into uneven pieces. The test
 * collects what the service posts on the default EventBus. The second test builds MediaResponseMsg
 * directly and checks what a record-list reply writes into the PendingList singleton. Both tests
 * observe their results only through the subscriber lists that register() and unregister() attach
 * around each test.
 */
package com.calnenia.p808media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnenia.TestSupport;
import com.calnenia.event.EventMessages;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.MediaResponseMsg;
import com.calnenia.pro808.entity.MediaServerInfo;
import com.calnenia.pro808.entity.PendingList;
import com.calnenia.pro808.entity.PlaybackItem;
import com.calnenia.pro808.events.DeviceSession;
import com.calnenia.pro808.services.TcpMediaService;
import com.calnenia.pro808.services.TwoPartBuffer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.p808.Twsp;

/** The rules the media link rests on: cutting frames by marker and length, sub-package reassembly, the 0x0005 list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class P808MediaLinkTest {
    /**
     * POSTING delivers events on the thread that posts them, not the test thread, so each
     * collector is a list that is safe to add to while the test reads it.
     */
    final List<EventMessages.EventVideoPackage> frames = new CopyOnWriteArrayList<>();
    final List<EventMessages.EventReceiveAudioPkg> audio = new CopyOnWriteArrayList<>();
    final List<Integer> fileLists = new CopyOnWriteArrayList<>();

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onFrame(EventMessages.EventVideoPackage e) {
        frames.add(e);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAudio(EventMessages.EventReceiveAudioPkg e) {
        audio.add(e);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onFileList(EventMessages.EventVideoFileList e) {
        // Only the count is kept; the second test's asserts depend on a reply with no device
        // posting 0.
        fileLists.add(e.getFileCount());
    }

    @Before
    public void register() {
        // The default bus is process-wide, so registering per test ties the collectors to this
        // instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this, this instance would keep collecting events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    /** A JT/T 1078 packet: data type (0 I, 1 P, 3 audio) and sub-package (0 atomic, 1 first, 2 last, 3 middle). */
    static byte[] rtp(int channel, int seq, int dataType, int sub, byte[] body) {
        // Audio packets carry a 26-byte header, video ones 30 bytes. A 950-byte video body
        // therefore gives a 980-byte packet.
        int at = dataType == 3 ? 26 : 30;
        byte[] p = new byte[at + body.length];
        // The first four bytes are the marker the reader searches for; two more fixed header bytes
        // follow.
        System.arraycopy(new byte[]{0x30, 0x31, 0x63, 0x64, (byte) 0x81, 98}, 0, p, 0, 6);
        Twsp.putShortBE(p, 6, seq);
        p[14] = (byte) channel;
        p[15] = (byte) (dataType << 4 | sub);
        // For audio this write falls inside the body, which is copied over it below, so only video
        // packets keep the value.
        Twsp.putShortBE(p, 26, 100);
        // The body length sits in the header's last two bytes, and the reader cuts the body by
        // this length.
        Twsp.putShortBE(p, at - 2, body.length);
        System.arraycopy(body, 0, p, at, body.length);
        return p;
    }

    static byte[] bytes(int n, int first) {
        // Values run upward from first and wrap at 256, so bytes(10, 100) is 100 to 109 and
        // bytes(950, 0) repeats 0 to 255.
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (first + i);
        return b;
    }

    /**
     * A list reply with one item. The second test checks each of the item's fields against the
     * PlaybackItem it fills.
     */
    static final String LIST = "{\"HEAD\":null,\"PARAM\":{\"ERRORCODE\":0,\"SEQNO\":3,\"VEHICLEID\":1001,\"TOTAL\":1,\"PACKINDEX\":1,"
            + "\"VEHICLELICENSE\":\"BUS-1001\",\"PLATECOLOR\":1,\"ITEMLIST\":[{\"CHANNEL\":2,\"ALARMTYPE\":0,\"VIDEOTYPE\":2,"
            + "\"STREAMTYPE\":1,\"STORAGE\":1,\"SIZE\":4096,\"STARTTIME\":1796112000,\"ENDTIME\":1796112600}]}}";

    @Test
    public void readerCutsFramesByOwnMarkerAndLengthAndSkipsJunk() throws Exception {
        // Binds an ephemeral loopback port with a backlog of 1; the service is the only client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // OUTSERVERIP, INNERSERVERIP and SERVERPORT point the service at this socket instead
            // of a real media server.
            MediaServerInfo.update("{\"PARAM\":{\"ERRORCODE\":0,\"SERVERPORT\":" + server.getLocalPort()
                    + ",\"OUTSERVERIP\":\"127.0.0.1\",\"INNERSERVERIP\":\"127.0.0.1\"}}");
            Robolectric.buildService(TcpMediaService.class).create().startCommand(0, 1);
            // If the service never connects, accept throws after 5 s instead of hanging the test.
            server.setSoTimeout(5000);
            try (Socket s = server.accept()) {
                EntityCarInfo car = new EntityCarInfo();
                car.setVehicleId(1001);
                car.setDeviceNo("013800001001");
                DeviceSession session = new DeviceSession(new TwoPartBuffer(new byte[0]));
                session.setDevice(car);
                // The session gives the link vehicle 1001. The second test shows that without a
                // device a list reply counts no files, so fileLists would hold 0 instead of 1.
                EventBus.getDefault().post(session);

                ByteArrayOutputStream wire = new ByteArrayOutputStream();
                wire.write("junk".getBytes());                          // not a marker: skipped
                wire.write(rtp(1, 1, 0, 1, bytes(950, 0)));              // I frame of channel 1, first part
                wire.write(Twsp.jsonFrame(0x0005, 3, LIST));             // a reply between the parts
                wire.write(rtp(1, 2, 0, 3, bytes(950, 50)));             // middle part ("01cd" inside no matter)
                wire.write(rtp(1, 3, 0, 2, bytes(10, 100)));             // last part
                wire.write(rtp(2, 1, 1, 3, bytes(20, 0)));               // channel 2: a middle part without its first
                wire.write(rtp(2, 2, 1, 0, new byte[]{0x30, 0x31, 0x63, 0x64, 9}));  // atomic P frame holding "01cd"
                wire.write(rtp(2, 3, 3, 0, bytes(324, 0)));              // audio
                byte[] all = wire.toByteArray();
                OutputStream out = s.getOutputStream();
                // sent in pieces that cut headers and bodies
                for (int off = 0; off < all.length; off += 333) {
                    // Math.min keeps the last piece inside the array: if 100 bytes remain, 100 are
                    // written. The short sleep lets the reader see the pieces as separate reads.
                    out.write(all, off, Math.min(333, all.length - off));
                    out.flush();
                    Thread.sleep(5);
                }
                // Expects two video frames: the joined one of channel 1 and the atomic one of
                // channel 2. The orphan middle part must add nothing.
                assertTrue(TestSupport.waitFor(() -> frames.size() == 2 && audio.size() == 1 && fileLists.size() == 1, 5000));
            }
        }
        // channel 1: the three parts joined into one frame, in order
        byte[] joined = new byte[1910];
        System.arraycopy(bytes(950, 0), 0, joined, 0, 950);
        System.arraycopy(bytes(950, 50), 0, joined, 950, 950);
        System.arraycopy(bytes(10, 100), 0, joined, 1900, 10);
        assertEquals(1, frames.get(0).getVideoPackage().getChannel());
        assertArrayEquals(joined, frames.get(0).getVideoPackage().getRecord().data);
        assertEquals(0, frames.get(0).getVideoPackage().getRecord().frameType);
        // channel 2: the orphan middle part is dropped, the atomic frame kept whole
        assertEquals(2, frames.get(1).getVideoPackage().getChannel());
        // The body starts with the marker bytes yet arrives whole, since it is cut by its length
        // and not by searching for the next marker.
        assertArrayEquals(new byte[]{0x30, 0x31, 0x63, 0x64, 9}, frames.get(1).getVideoPackage().getRecord().data);
        // Only the 324-byte body is posted, without the 26-byte header.
        assertEquals(324, audio.get(0).getAudioData().length);
        // the list reply between the video parts
        assertEquals(Integer.valueOf(1), fileLists.get(0));
    }

    @Test
    public void recordListReplyFillsThePendingList() {
        EntityCarInfo car = new EntityCarInfo();
        car.setVehicleId(1001);
        car.setDeviceNo("013800001001");
        car.setTerminalFlag(53248);
        // The constructor alone handles the reply. POSTING delivers on this thread, so the event
        // is already in fileLists on the next line.
        new MediaResponseMsg(Twsp.jsonFrame(0x0005, 3, LIST), car);
        assertEquals(Integer.valueOf(1), fileLists.get(0));
        // PendingList is a singleton, and the item is expected at index 0.
        PlaybackItem item = PendingList.getInstance().getItems().get(0);
        assertEquals(1001, item.vehicleId);
        assertEquals("BUS-1001", item.vehicleLicense);
        assertEquals("013800001001", item.deviceNo);
        assertEquals(2, item.channel);
        assertEquals(2, item.type);
        assertEquals(1, item.storage);
        assertEquals(4096, item.size);
        assertEquals(1796112000, item.startTime);
        assertEquals(1796112600, item.endTime);

        // without the device on the session the reply counts no files; a 0x1000 ack is no list
        new MediaResponseMsg(Twsp.jsonFrame(0x0005, 4, LIST), null);
        new MediaResponseMsg(Twsp.jsonFrame(0x1000, 5, "{\"HEAD\":null,\"PARAM\":{\"MSGID\":61445,\"ERRORCODE\":0}}"), car);
        // Two events in total show the 0x1000 acknowledgement posted no list event.
        assertEquals(2, fileLists.size());
        assertEquals(Integer.valueOf(0), fileLists.get(1));
    }
}
