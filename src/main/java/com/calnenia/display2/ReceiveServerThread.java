/*
 * Runs one background thread that reads UDP datagrams from the socket held by
 * SocketReceiverManager and checks a header byte 0x55 at offset 0 and a command byte at offset 1.
 * Each datagram goes to the matching parser, which reads fields at fixed offsets and writes them
 * into app-wide singletons: online devices, the terminal tree, GPS queues and caches, the event
 * list, HttpDBHelper settings and MapState. Results are then announced through HermesEventBus or a
 * local broadcast. getInstance creates and starts the thread once, and the loop in _fun runs until
 * stopReceiving clears isRun. Audio, per-channel video assemblers and video-list paging counters
 * are fields, so their state carries across datagrams. Any Exception in one iteration is logged
 * and the loop moves on to the next datagram.
 */
package com.calnenia.display2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.baseui.FragmentLocTrack.TrackPoint;
import com.calnenia.baseui.FragmentLocTrack.TrackPointStore;
import com.calnenia.config.MapState;
import com.calnenia.config2.Device;
import com.calnenia.config2.EventListManager;
import com.calnenia.config2.EventRecord;
import com.calnenia.config2.GpsMessage;
import com.calnenia.config2.GpsMessageQueue;
import com.calnenia.config2.LocationCache;
import com.calnenia.config2.LocationInfo;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.config2.RealTimeGps;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.config2.SessionInfo;
import com.calnenia.database.HttpDBHelper;
import com.calnenia.event.EventMessages;
import com.calnenia.frames.AudioPacketHandler;
import com.calnenia.frames.VideoStreamAssembler;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.otheractivity.devicelist.DeviceStore;
import com.calnenia.pro808.entity.Terminal;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.ExceptionText;
import com.calnenia.utils.JsonUtil;
import com.calnenia.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Lazily created singleton thread. Its parsers share the fields below, and those fields are only
 * touched from the receive loop, apart from stopReceiving and isRunning.
 */
public final class ReceiveServerThread extends Thread
{
    /**
     * Starts true and is cleared by every file-list page (sub-type 0x15). The branch that posts an
     * empty listing can therefore only fire on the first such page this thread receives.
     */
    private boolean isRecvFirstFile = true;

    /**
     * Playback picture size. It defaults to 352x288 and is replaced by the frame-size code in a
     * playback-start reply (sub-type 0x14).
     */
    private int m_videoViewWidth =352;
    private int m_videoViewHeight =288;

     /**
      * One assembler per video channel, indexed by the channel byte at offset 4 of a 0x22 packet.
      * Slots are filled on first use and kept for later packets, so each channel's partial frames
      * survive between datagrams.
      */
     VideoStreamAssembler[] p_client = new VideoStreamAssembler[12];

    /**
     * Single audio handler shared by every channel. Audio packets are not split by channel here.
     */
    private AudioPacketHandler m_audioPlayer = new AudioPacketHandler();
    /**
     * Set by getInstance and cleared by stopReceiving, so after a stop the next getInstance builds
     * and starts a fresh thread.
     */
    private static ReceiveServerThread INSTANCE = null;
    /**
     * Loop condition checked before each receive. It is set in the constructor, before start runs,
     * and only stopReceiving sets it false.
     */
    private boolean isRun;
    /**
     * Running count of files across consecutive 0x15 list pages. It is reset to zero when an empty
     * page ends a listing.
     */
    private int videoTotal = 0;
    /**
     * Rounds coordinates to five decimals. In locales that use a comma as decimal separator,
     * format returns for example "31,23457", so the callers replace the comma before
     * Double.parseDouble.
     */
    DecimalFormat df = new DecimalFormat("#.00000");


    /**
     * Private so that instances are only made by getInstance, which also names and starts the
     * thread.
     */
    private ReceiveServerThread() {
        isRun = true;
    }

    /**
     * Packs the bytes big-endian: the first byte is shifted 24 bits, the next 16, and so on.
     * {0x01,0x02,0x03,0x04} gives 0x01020304. A shorter array fills the high bytes first, so
     * {0x01,0x02} gives 0x01020000. Each byte is masked with 0xFF, so values such as 0xFF add 255
     * rather than -1.
     */
    public static int bytesToInt(byte [] bytes) {
        int addr = 0;
        for (int i = 0; i < bytes.length; i++) {
            addr += (bytes[i] & 0xFF) << (3 - i) * 8;
        }
        return addr;
    }

    /**
     * Double-checked creation under the class lock. The thread is started inside the lock, so the
     * first caller starts reception and later callers get the running instance.
     */
    public static ReceiveServerThread getInstance() {
        if (null == INSTANCE) {
            synchronized (ReceiveServerThread.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ReceiveServerThread();
                    INSTANCE.setName("THREAD_RECEIVE_SERVER_MSG");//设置线程标志
                    INSTANCE.start();
                }
            }
        }
        return INSTANCE;
    }

    private void _fun() {
        while(isRun) {
            try {
                // A new zeroed buffer for every datagram. Parsers read fixed offsets without
                // checking the received length, so any bytes past the datagram's end read as zero.
                // Objects that keep the buffer, such as the posted playback packet, are never
                // overwritten by later receives.
                byte recvByte[] = new byte[40980];
                // The socket is fetched anew on each pass, so if SocketReceiverManager hands out a
                // different socket, the loop uses it from the next receive on.
                DatagramSocket s = SocketReceiverManager.getInstance().getSocket();
                // The 4000 ms timeout makes receive throw when nothing arrives. The outer catch
                // logs it and the loop re-reads isRun, so a stop takes effect within about four
                // seconds even on a silent socket.
                s.setSoTimeout(4000);
                s.receive(new DatagramPacket(recvByte, recvByte.length));
                byte firstByte = recvByte[0];
                byte commandByte = recvByte[1];
                // Every 0x55 packet whose command is not in this list takes this JSON path first,
                // including 0x22 media and 0x04 playback packets, which are then also handled by
                // their own branches below. For those, the text at offset 42 usually fails to
                // parse, and the inner catch drops the error silently.
                if ((firstByte == 0x55) && (commandByte != 0x05) && (commandByte != 0x13) && (commandByte != 0x07)
                        && (commandByte != 0x06) && (commandByte != 0x09) && (commandByte != 0x01)) {
                    byte res[] = new byte[2];
                    res[0] = recvByte[40];
                    res[1] = recvByte[41];
                    // little-endian payload length
                    int number = (res[0] & 0xFF) | ((res[1] & 0xFF) << 8);
                    // Keeps the decode inside the buffer: the largest accepted length is 40980 -
                    // 42 = 40938. For bytes 0x10 at offset 40 and 0x01 at offset 41 the length is
                    // 0x0110 = 272, so bytes 42..313 are decoded.
                    if (number <= recvByte.length - 42) {
                        try {
                            String s1 = ByteUtils.decodeUtf8Range(recvByte, 42, number);
                            JSONObject obj = new JSONObject(s1);
                            // The array is looked up under the keys "data" then "recServer" by
                            // JsonUtil.getJsonArray2 and handed to handleHistoryGps. Any failure
                            // in decoding, parsing or lookup is swallowed by the empty catch.
                            JSONArray jsonArray = JsonUtil.getJsonArray2(obj, "data", "recServer");
                            handleHistoryGps(jsonArray);
                        }
                        catch (Exception ex) {
                        }
                    }
                }
                // Command 0x01 carries two sub-types in byte 2: 0x10 is a device list and 0x13 is
                // a set of server settings.
                if ((firstByte == 0x55) && (commandByte == 0x01)) {
                    if (recvByte[2] == (byte) 0x10) {
                        // The value stored here is later compared with byte 3 of 0x06/0x11 history
                        // replies. Only replies that carry the same value are parsed.
                        MapState.zoomLevel = recvByte[3];
                        // Byte 6 is the size of one device record, and records start at offset 10.
                        // With a size of 40, record 1 has its number at 50-51, its 8-byte text at
                        // 52-59 and its channel count at 60. The size and the count at byte 9 are
                        // signed bytes, so a count above 127 reads as negative and the loop adds
                        // nothing.
                        byte deviceInfoLen = recvByte[6];
                        byte deviceInfo[] = new byte[2];
                        deviceInfo[0] = recvByte[7];
                        deviceInfo[1] = recvByte[8];
                        MapState.frameCount = ByteUtils.readShortLE(deviceInfo);
                        byte deviceCount = recvByte[9];
                        // Field layout within each record, relative to its start: 0-1 device
                        // number, 2-9 gb2312 text, 10 channel count, 11-14 license int, 15 type,
                        // 17 GPS status, 37-39 three group bytes. Every device goes through
                        // OnlineDeviceManager.addDevice.
                        for (int i = 0; i < deviceCount; i++) {
                            byte eachdeviceInfo[] = new byte[2];
                            eachdeviceInfo[0] = recvByte[10 + i * deviceInfoLen];
                            eachdeviceInfo[1] = recvByte[11 + i * deviceInfoLen];
                            short deviceNo = ByteUtils.readShortLE(eachdeviceInfo);
                            byte deviceChannelCount = recvByte[20 + i * deviceInfoLen];
                            byte eachLicenseInfo[] = new byte[4];
                            eachLicenseInfo[0] = recvByte[21 + i * deviceInfoLen];
                            eachLicenseInfo[1] = recvByte[22 + i * deviceInfoLen];
                            eachLicenseInfo[2] = recvByte[23 + i * deviceInfoLen];
                            eachLicenseInfo[3] = recvByte[24 + i * deviceInfoLen];
                            int licenseNumber = ByteUtils.readIntLE(eachLicenseInfo);
                            byte devType = recvByte[25 + i * deviceInfoLen];//设备类型
                            byte eachNumberInfo[] = new byte[8];
                            eachNumberInfo[0] = recvByte[12 + i * deviceInfoLen];
                            eachNumberInfo[1] = recvByte[13 + i * deviceInfoLen];
                            eachNumberInfo[2] = recvByte[14 + i * deviceInfoLen];
                            eachNumberInfo[3] = recvByte[15 + i * deviceInfoLen];
                            eachNumberInfo[4] = recvByte[16 + i * deviceInfoLen];
                            eachNumberInfo[5] = recvByte[17 + i * deviceInfoLen];
                            eachNumberInfo[6] = recvByte[18 + i * deviceInfoLen];
                            eachNumberInfo[7] = recvByte[19 + i * deviceInfoLen];
                            // Decoded as all 8 bytes with no trimming, so zero padding stays in
                            // the string as NUL characters.
                            String  deviceNumber = new String(eachNumberInfo,"gb2312");
                            byte deviceGroup1 = recvByte[47 + i * deviceInfoLen];
                            byte deviceGroup2 = recvByte[48 + i * deviceInfoLen];
                            byte deviceGroup3 = recvByte[49 + i * deviceInfoLen];
                            LogUtils.logDebug("ThreadReceiveServerMsg","----------------->Number: "+deviceNumber+" deviceGroup1： "+deviceGroup1+" deviceGroup2: "+deviceGroup2+" deviceGroup3:"+deviceGroup3);
                            byte gpsStatus = recvByte[27 + i * deviceInfoLen];
                            Device device = new Device(licenseNumber, deviceNo,   deviceChannelCount,
                                    deviceNumber,   deviceCount,   devType,gpsStatus);
                            // The group id is the decimal text of group 2 followed by group 3. For
                            // example, 3 and 12 give "312". Group 1 is only logged.
                            device.setGroupId(Integer.toString(deviceGroup2)+Integer.toString(deviceGroup3));
                            OnlineDeviceManager.getInstance().addDevice(device);

                        }
                        // A packet with fewer than 35 devices triggers the login-success event and
                        // adds the root terminal "00". Larger packets store their devices but post
                        // nothing. The root terminal passes 1 as its last argument, first-level
                        // groups pass 2 and second-level groups pass 3.
                        if(deviceCount<35) {
                            try {
                                // Wrapped so that a failing post or terminal insert is logged with
                                // its stack trace. The devices above are already stored by then.
                                HermesEventBus.getDefault().post(new EventMessages.EventLoginResult(true));
                                LogUtils.logDebug("ThreadReceiveServerMsg","----------------->Number:"+"----1 ");
                                Terminal terminal = new Terminal("00","", 0, 502,0, 1);
                                LogUtils.logDebug("ThreadReceiveServerMsg","----------------->Number:"+"----2 ");
                                DeviceStore.getInstance().addTerminal(terminal);
                                LogUtils.logDebug("ThreadReceiveServerMsg","----------------->Number:"+"----5 ");
                                LogUtils.logDebug("ThreadReceiveServerMsg","----------------->Number:"+"----4 ");
                            }
                            catch (Exception ex)
                            {
                                LogUtils.logDebug("ThreadReceiveServerMsg","Exception:"+ ExceptionText.stackTraceOf(ex));
                            }
                        }
                        LogUtils.logDebug("ThreadReceiveServerMsg","----------------->Number:"+"----3 ");
                    }
                    // Server settings are applied only when byte 9 is 1. The host and port come
                    // from a 50-byte text field at offset 10, the user from 20 bytes at 60 and the
                    // password from 20 bytes at 80, each cut at its first zero byte by
                    // ByteUtils.decodeNullTerminated.
                    if ((recvByte[2] == (byte) 0x13) && (recvByte[9] == 1)) {
                        byte ipport[] = new byte[50];
                        System.arraycopy(recvByte, 10, ipport, 0, 50);
                        String ipport1 = ByteUtils.decodeNullTerminated(ipport);
                        String[] s2 = ipport1.split(",");
                        // With text "host,8000" the host becomes "host" and the port 8000; text
                        // without a comma keeps the whole string as host and uses port 1433. A
                        // non-numeric port makes parseInt throw to the outer catch. In that case
                        // GpsServerID has already changed, but the user and password keep their
                        // old values.
                        if (s2.length > 1) {
                            HttpDBHelper.GpsServerID = s2[0];
                            HttpDBHelper.gpsPort = Integer.parseInt(s2[1]);
                        } else {
                            HttpDBHelper.GpsServerID = ipport1;
                            HttpDBHelper.gpsPort = 1433;
                        }
                        // A loopback address from the server is replaced with the host of the
                        // current session, as reported by SessionInfo.
                        if (HttpDBHelper.GpsServerID.equals("127.0.0.1")) {
                            HttpDBHelper.GpsServerID = SessionInfo.getInstance().getHost();
                        }
                        // A port of 0 falls back to the same 1433 used when no port is given.
                        if(HttpDBHelper.gpsPort == 0){
                            HttpDBHelper.gpsPort = 1433;
                        }
                        byte HttpUser[] = new byte[20];
                        System.arraycopy(recvByte, 60, HttpUser, 0, 20);
                        HttpDBHelper.user = ByteUtils.decodeNullTerminated(HttpUser);
                        byte HttpPw[] = new byte[20];
                        System.arraycopy(recvByte, 80, HttpPw, 0, 20);
                        HttpDBHelper.password = ByteUtils.decodeNullTerminated(HttpPw);
                    }
                }
                // Command 0x05 sub-type 0x02 updates one device's status. Only bit 7 of byte 50 is
                // examined; when it is set, the device's GPS status becomes 1 and a local
                // broadcast is sent.
                if ((firstByte == 0x55) && (commandByte == 0x05)) {
                    if (recvByte[2] == 0x02) {
                        byte res[] = new byte[2];
                        res[0] = recvByte[3];
                        res[1] = recvByte[4];
                        short deviceNo = ByteUtils.readShortLE(res);
                        byte gpsStatus = recvByte[50];
                        // gpsStatus is a signed byte, but shifting it 7 and masking with 1 still
                        // isolates the top bit: 0x80 (-128) gives 1 and 0x7F gives 0.
                        byte Landccw = (byte) ((gpsStatus >> 7) & 1);
                        Device device = OnlineDeviceManager.getInstance().getDevice(deviceNo);
                        if (Landccw == 1){
                            OnlineDeviceManager odm = OnlineDeviceManager.getInstance();
                            // The device is looked up again by number, its status is set to 1, and
                            // the object fetched above is passed back to addDevice.
                            odm.getDevice(deviceNo).setGpsStatus(1);
                            odm.addDevice(device);

                            Intent intent = new Intent();  //Itent就是我们要发送的内容
                            intent.setAction("SET_IMG");   //设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
                            Bundle bundle = new Bundle();
                            bundle.putInt("deviceNo",deviceNo);
                            intent.putExtras(bundle);
                            // Sent through LocalBroadcastManager, so only receivers registered in
                            // this app process for the action "SET_IMG" get the device number.
                            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);   //发送 本地广播

                        }
                    }
                }
                // Command 0x07 carries several replies, selected by bytes 2 and 3.
                if ((firstByte == 0x55) && (commandByte == 0x07)) {
                // Reply 0x71/0x11 adds a first-level group and its children. The group id is at
                // byte 4, the name is 20 bytes at offset 20, and the child count is at byte 201.
                // Children are 24-byte records from offset 210 holding an id, a status byte and a
                // 20-byte name, so child 2 has its id at 258, status at 259 and name at 260-279.
                if ((recvByte[2] == (byte) 0x71) && (recvByte[3] == (byte) 0x11)){
                    byte deviceGroup1Id = recvByte[4];
                    byte gbStr1[] = new byte[20];
                    System.arraycopy(recvByte, 20, gbStr1, 0, 20);
                    String groupName1 = readGbString(gbStr1);
                    LogUtils.logDebug("ThreadReceiveServerMsg","-----------------> deviceGroup1Id： "+deviceGroup1Id+" group1Name: "+groupName1);
                    // The first-level id is its decimal text followed by "0", so group 7 becomes
                    // "70".
                    String deviceGroup1IdStr = Integer.toString(deviceGroup1Id)+"0";
                    Terminal gt = new Terminal(deviceGroup1IdStr,groupName1, 502, deviceGroup1Id,0, 2);
                    DeviceStore.getInstance().addTerminal(gt);
                    byte group1Count = recvByte[201];
                    for(int i=0;i<group1Count;i++) {
                        byte deviceGroup2Id = recvByte[210 + i*24];
                        byte dwLog = recvByte[210 + i*24 + 1];
                        byte gbStr2[] = new byte[20];
                        System.arraycopy(recvByte, 210 + i*24 + 2, gbStr2, 0, 20);
                        String groupName2 = readGbString(gbStr2);
                        LogUtils.logDebug("ThreadReceiveServerMsg", "-----------------> deviceGroup1Id： " + deviceGroup1Id + " deviceGroup2Id: " + deviceGroup2Id + " group2Name:" + groupName2 + " status: " + dwLog);
                        // Only children whose status byte is 1 become terminals. The child id is
                        // parent then child in decimal, so 7 and 3 give "73".
                        if(dwLog==1) {
                            String deviceGroup2IdStr = Integer.toString(deviceGroup1Id) + Integer.toString(deviceGroup2Id);
                            Terminal gt2 = new Terminal(deviceGroup2IdStr, groupName2, deviceGroup1Id, 504, 0, 3);
                            DeviceStore.getInstance().addTerminal(gt2);
                        }
                    }
                }
                // Reply 0x71/0x14 uses the same record layout for third-level entries, with the
                // second-level id at byte 17. The entries are only written to the debug log.
                if ((recvByte[2] == (byte) 0x71) && (recvByte[3] == (byte) 0x14)){
                    byte deviceGroup1Id = recvByte[4];
                    byte deviceGroup2Id = recvByte[17];
                    byte gbStr1[] = new byte[20];
                    System.arraycopy(recvByte, 20, gbStr1, 0, 20);
                    String groupName2 = readGbString(gbStr1);
                    byte group1Count = recvByte[201];
                    for(int i=0;i<group1Count;i++) {
                        byte deviceGroup3Id = recvByte[210 + i*24];
                        byte dwLog = recvByte[210 + i*24 + 1];
                        byte gbStr2[] = new byte[20];
                        System.arraycopy(recvByte, 210 + i*24 + 2, gbStr2, 0, 20);
                        String groupName3 = readGbString(gbStr2);
                        LogUtils.logDebug("ThreadReceiveServerMsg", "-----------------> deviceGroup1Id： " + deviceGroup1Id + " deviceGroup2Id: " + deviceGroup2Id + " group2Name:" + groupName2+ " deviceGroup3Id: " + deviceGroup3Id + " group3Name:" + groupName3+ " status: " + dwLog);
                    }
                }
                    if ((recvByte[2] == (byte) 0x07) && (recvByte[3] == (byte) 0x02)){
                        byte resultByte[] = new byte[2];
                        resultByte[0] = recvByte[5];
                        ByteUtils.readShortLE(resultByte);
                    }
                    if ((recvByte[2] == (byte) 0x07) && (recvByte[3] == (byte) 0x01)){
                        byte resultByte[] = new byte[2];
                        resultByte[0] = recvByte[5];
                        ByteUtils.readShortLE(resultByte);
                    }
                    if ((recvByte[2] == (byte) 0x71) && (recvByte[3] == (byte) 0x02)){
                        byte resultByte[] = new byte[2];
                        resultByte[0] = recvByte[5];
                        ByteUtils.readShortLE(resultByte);
                    }
                    if ((recvByte[2] == (byte) 0x51)){
                        byte resultByte[] = new byte[2];
                        resultByte[0] = recvByte[5];
                        ByteUtils.readShortLE(resultByte);
                    }

                }
                // Command 0x13 is one alarm/GPS message for the device numbered at bytes 2-3. It
                // is parsed into a GpsMessage and appended to GpsMessageQueue, and no event is
                // posted here.
                if ((firstByte == 0x55) && (commandByte == 0x13)) {
                    byte deviceNoByte[] = new byte[2];
                    deviceNoByte[0] = recvByte[2];
                    deviceNoByte[1] = recvByte[3];
                    short deviceNo = ByteUtils.readShortLE(deviceNoByte);
                    int year = (int) recvByte[12];
                    // Year bytes under 200 are treated as years since 1900 and get 1900 added. The
                    // month byte is 1-based, so one is subtracted for Calendar's 0-based month.
                    if (year < 200)
                        year += 1900;
                    int month = recvByte[13];
                    int day = recvByte[14];
                    int hour = recvByte[15];
                    int minute = recvByte[16];
                    int second = recvByte[17];
                    Calendar timecheck = Calendar.getInstance();
                    timecheck.set(year, month-1, day, hour, minute, second);
                    SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateString = simpleDataFormat.format(timecheck.getTime());
                    int i = 0;
                    // Bytes 22-30, byte 31 and bytes 32-43 are decoded with the platform default
                    // charset rather than gb2312.
                    byte p[] = {recvByte[22], recvByte[23], recvByte[24], recvByte[25], recvByte[26], recvByte[27], recvByte[28], recvByte[29], recvByte[30]};
                    String path = new String(p);
                    byte q[] = {recvByte[31]};
                    String pathColor = new String(q);
                    byte gpsChar[] = {recvByte[32], recvByte[33], recvByte[34], recvByte[35], recvByte[36], recvByte[37], recvByte[38], recvByte[39], recvByte[40], recvByte[41], recvByte[42], recvByte[43]};
                    String gpsPoint = new String(gpsChar);
                    String localEW = "";
                    if (!gpsPoint.equals("")) {
                        // The point text is split at the first "E", or otherwise at the first "W".
                        // From "12.34E" followed by padding, gpsPoint becomes "12.34" and localEW
                        // becomes "E" plus the padding. Text containing neither letter stays
                        // whole, with an empty localEW.
                        if (gpsPoint.contains("E")) {
                            i = gpsPoint.indexOf("E");
                            localEW = gpsPoint.substring(i);
                            gpsPoint = gpsPoint.substring(0, i);
                        } else if (gpsPoint.contains("W")) {
                            i = gpsPoint.indexOf("W");
                            localEW = gpsPoint.substring(i);
                            gpsPoint = gpsPoint.substring(0, i);
                        }
                    }
                    byte MapY[] = {recvByte[46], recvByte[47], recvByte[48], recvByte[49], recvByte[50], recvByte[51], recvByte[52], recvByte[53]};
                    String mapY = new String(MapY, "gb2312");
                    // Each status byte is expanded to per-bit entries by ByteUtils.toBitArray. The
                    // checks below index entries 0 to 7, so it must yield at least eight.
                    byte sensorInfo2[] = ByteUtils.toBitArray(recvByte[55]);
                    byte sensorInfo3[] = ByteUtils.toBitArray(recvByte[56]);
                    byte sensorInfo4[] = ByteUtils.toBitArray(recvByte[57]);
                    byte sensorInfo8[] = ByteUtils.toBitArray(recvByte[65]);
                    byte sensorInfo6[] = ByteUtils.toBitArray(recvByte[66]);
                    // The alarm text is chosen by later checks overwriting earlier ones, in this
                    // order: byte 65 entry 0, then byte 55 entries 0-6, byte 57, byte 66, and
                    // finally byte 56 entries 5-7. Within one byte the lowest set entry wins. If
                    // byte 55 entry 2 and byte 56 entry 6 are both set, content ends as
                    // alarmSText, and statusAlert goes from "1" to "2" at the final check.
                    String statusAlert = "0";
                    String content = "";
                    if (1 == sensorInfo8[0]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSensorText8);
                    }
                    if (1 == sensorInfo2[0]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSensorText1);
                    } else if (1 == sensorInfo2[1]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSensorText2);
                    } else if (1 == sensorInfo2[2]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSensorText3);
                    } else if (1 == sensorInfo2[3]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSensorText4);
                    } else if (1 == sensorInfo2[4]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSensorText5);
                    } else if (1 == sensorInfo2[5]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSensorText6);
                    } else if (1 == sensorInfo2[6]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSensorText7);
                    }
                    if (1 == sensorInfo4[0]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVideoLossText1);
                    } else if (1 == sensorInfo4[1]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVideoLossText2);
                    } else if (1 == sensorInfo4[2]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVideoLossText3);
                    } else if (1 == sensorInfo4[3]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVideoLossText4);
                    } else if (1 == sensorInfo4[4]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVideoLossText5);
                    } else if (1 == sensorInfo4[5]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVideoLossText6);
                    } else if (1 == sensorInfo4[6]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVideoLossText7);
                    } else if (1 == sensorInfo4[7]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVideoLossText8);
                    }

                    if (1 == sensorInfo6[0]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVfText1);
                    } else if (1 == sensorInfo6[1]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVfText2);
                    } else if (1 == sensorInfo6[2]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVfText3);
                    } else if (1 == sensorInfo6[3]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVfText4);
                    } else if (1 == sensorInfo6[4]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVfText5);
                    } else if (1 == sensorInfo6[5]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVfText6);
                    } else if (1 == sensorInfo6[6]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVfText7);
                    } else if (1 == sensorInfo6[7]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmVfText8);
                    }

                    if (1 == sensorInfo3[5]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmGText);

                    } else if (1 == sensorInfo3[6]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmSText);
                        statusAlert = "1";
                    } else if (1 == sensorInfo3[7]) {
                        content = MyApplication.getAppContext().getString(R.string.alarmDFText);
                    }

                    // Any set entry 0-6 of byte 55 forces status "2", overriding the "1" set by
                    // byte 56 entry 6. Otherwise the status stays "0" or "1".
                    if (1 == sensorInfo2[0] || 1 == sensorInfo2[1] || 1 == sensorInfo2[2] || 1 == sensorInfo2[3] || 1 == sensorInfo2[4] || 1 == sensorInfo2[5] || 1 == sensorInfo2[6]) {
                        statusAlert = "2";
                    }

                    GpsMessage gpsMessage = new GpsMessage(deviceNo, mapY, path, pathColor, dateString, gpsPoint, localEW, content, statusAlert);
                    GpsMessageQueue.getInstance().addMessage(gpsMessage);
                }
                // Command 0x06 sub-type 0x09 is a batch of real-time positions. The count is at
                // byte 9, and records are read at a 20-byte stride from offset 10. Each record
                // replaces the device's entry in RealTimeGpsCache, and one event with the count
                // follows the whole batch.
                if ((firstByte == 0x55) && (commandByte == 0x06)) {
                    if (recvByte[2] == (byte) 0x09) {
                        byte count = recvByte[9];
                        if (count > 0) {
                            byte res[] = new byte[2];
                            for (int i = 0; i < count; i++) {
                                res[0] = recvByte[10 + i * 20];
                                res[1] = recvByte[11 + i * 20];
                                short deviceNo = ByteUtils.readShortLE(res);
                                byte eachGpsInfo1[] = new byte[4];
                                eachGpsInfo1[0] = recvByte[12 + i * 20];
                                eachGpsInfo1[1] = recvByte[13 + i * 20];
                                eachGpsInfo1[2] = recvByte[14 + i * 20];
                                eachGpsInfo1[3] = recvByte[15 + i * 20];
                                int latitude = ByteUtils.readIntLE(eachGpsInfo1);
                                eachGpsInfo1[0] = recvByte[16 + i * 20];
                                eachGpsInfo1[1] = recvByte[17 + i * 20];
                                eachGpsInfo1[2] = recvByte[18 + i * 20];
                                eachGpsInfo1[3] = recvByte[19 + i * 20];
                                int longitude = ByteUtils.readIntLE(eachGpsInfo1);
                                byte speed = recvByte[20 + i * 20];
                                byte gpserp = recvByte[21 + i * 20];
                                byte networkCode = recvByte[22 + i * 20];
                                eachGpsInfo1[0] = recvByte[23 + i * 20];
                                eachGpsInfo1[1] = recvByte[24 + i * 20];
                                eachGpsInfo1[2] = recvByte[25 + i * 20];
                                eachGpsInfo1[3] = recvByte[26 + i * 20];
                                int mileage = ByteUtils.readIntLE(eachGpsInfo1);
                                // The direction byte is read unsigned and doubled, giving 0 to
                                // 510. A raw 0x5A (90) is stored as 180.
                                int direction = (int) recvByte[29 + i * 20] & 0xFF;
                                direction = direction * 2;
                                // The raw integer is converted by MapState.toDecimalDegrees and
                                // then rounded to five places through df, as described at its
                                // declaration.
                                double latitudeResult = MapState.toDecimalDegrees(latitude);
                                latitudeResult = Double.parseDouble(df.format(latitudeResult).replace(",", "."));
                                double longitudeResult = MapState.toDecimalDegrees(longitude);
                                longitudeResult = Double.parseDouble(df.format(longitudeResult).replace(",", "."));
                                byte oil = recvByte[50 + i * 20];
                                RealTimeGps gps = new RealTimeGps();
                                gps.setDeviceNo(deviceNo);
                                gps.setLatitude(latitudeResult);
                                gps.setLongitude(longitudeResult);
                                gps.setSpeed(speed);
                                // Byte 21 of the record is stored as fuel consumption and byte 22
                                // as the network type.
                                gps.setFuelConsumption(gpserp);
                                gps.setNetworkType(networkCode);
                                gps.setMileage(mileage);
                                gps.setDirection(direction);
                                RealTimeGpsCache.getInstance().replaceRecord(gps);
                            }
                            HermesEventBus.getDefault().post(new EventMessages.EventGetRealTimeGps(count));
                        }
                    } else if (recvByte[2] == (byte) 0x11&&recvByte[3] == MapState.zoomLevel) {

                        byte res[] = new byte[2];
                        res[0] = recvByte[4];
                        res[1] = recvByte[5];
                        short deviceNo = ByteUtils.readShortLE(res);
                        byte deviceNumberInfo[] = new byte[8];
                        deviceNumberInfo[0] = recvByte[6];
                        deviceNumberInfo[1] = recvByte[7];
                        deviceNumberInfo[2] = recvByte[8];
                        deviceNumberInfo[3] = recvByte[9];
                        deviceNumberInfo[4] = recvByte[10];
                        deviceNumberInfo[5] = recvByte[11];
                        deviceNumberInfo[6] = recvByte[12];
                        deviceNumberInfo[7] = recvByte[13];
                        String deviceNumber = new String(deviceNumberInfo, "gb2312");
                        // The 8-byte text at offsets 6-13 is parsed as an integer and stored as
                        // the network type. Text that is not a plain integer throws, and the outer
                        // catch drops the whole packet.
                        int networkType = Integer.parseInt(deviceNumber);
                        byte tmpYear = recvByte[14];
                        byte tmpMonth = recvByte[15];
                        // Each byte at offsets 21-28 is an ASCII digit, turned into a number by
                        // subtracting 0x30. The result is "20YY-MM-DD HH:", and each record below
                        // appends its own minute and seconds.
                        String timeInfo = "20" + (recvByte[21] - 0x30) + (recvByte[22] - 0x30) + "-" + (recvByte[23] - 0x30) + (recvByte[24] - 0x30) + "-" + (recvByte[25] - 0x30) + (recvByte[26] - 0x30) + " " + (recvByte[27] - 0x30) + (recvByte[28] - 0x30) + ":";//将日期的时分提取出来
                        byte gpsRecordCount = recvByte[29];
                        if (gpsRecordCount > 0) {
                            for (int i = 0; i < gpsRecordCount; i++) {
                                // Each record is a 40-byte gb2312 text slice taken from 29 + i*40.
                                // Its "_"-separated fields are minute, speed, latitude, longitude,
                                // direction and mileage. Slices that do not split into exactly six
                                // fields are skipped. A parse error has no inner catch, so it
                                // abandons the remaining records and the event post.
                                byte lineToSplit[] = Arrays.copyOfRange(recvByte, 29 + i * 40, 29 + (i + 1) * 40);
                                String splitData = new String(lineToSplit, "gb2312");
                                String[] splitInfo = splitData.split("_");
                                if (splitInfo.length == 6) {
                                    String min = splitInfo[0];
                                    int speed = Integer.parseInt(splitInfo[1]);
                                    int latitude = Integer.parseInt(splitInfo[2]);
                                    int longitude = Integer.parseInt(splitInfo[3]);
                                    int direction = Integer.parseInt(splitInfo[4]);
                                    // Mileage is the first six characters of the last field. A
                                    // shorter field throws here and ends the packet's parsing.
                                    int mileage = Integer.parseInt(splitInfo[5].substring(0, 6));
                                    int flag = 0;
                                    // A seventh character's byte value is the half-minute flag: 0
                                    // gives ":00" and anything else gives ":30". Zero padding
                                    // decodes to NUL characters whose byte is 0, so a padded
                                    // record like "05_..._001234" followed by zeros yields
                                    // "05:00".
                                    if(splitInfo[5].length()==6)
                                    {
                                        flag = 0;
                                    }
                                    else {

                                        byte[] asii = splitInfo[5].getBytes();
                                        flag = asii[6];
                                    }


                                    double latitudeResult = MapState.toDecimalDegrees(latitude);
                                    MapState.toDecimalDegrees(longitude);
                                    latitudeResult = Double.parseDouble(df.format(latitudeResult).replace(",", "."));
                                    double longitudeResult = MapState.toDecimalDegrees(longitude);
                                    longitudeResult =Double.parseDouble(df.format(longitudeResult).replace(",", "."));

                                    String gpsTime;
                                    if(flag==0) {
                                        gpsTime = timeInfo + min + ":00";
                                    }
                                    else {
                                        gpsTime = timeInfo + min + ":30";
                                    }
                                    LocationInfo location = new LocationInfo();
                                    location.setDeviceNo(deviceNo);
                                    location.setNetworkType(networkType);
                                    location.setLatitude(latitudeResult);
                                    location.setLongitude(longitudeResult);
                                    location.setSpeed(speed);
                                    location.setDirection(direction);
                                    location.setMileage(mileage);
                                    location.setGpsTime(gpsTime);
                                    LocationCache.getInstance().addLocation(location);

                                }
                            }
                            // Posted once after the loop with the record count from the header,
                            // including any records skipped for a bad split.
                            HermesEventBus.getDefault().post(new EventMessages.EventGetHistoryTimeGps(gpsRecordCount));
                        }

                    }
                }
                // Command 0x09 updates a device's channel value from byte 2, for the device
                // numbered at bytes 4-5. The device is rebuilt with its other values, group id and
                // GPS status copied over, and then swapped in with refreshDevice. Devices that are
                // not registered are ignored.
                if ((firstByte == 0x55) && (commandByte == 0x09)) {
                    byte deviceChannelCount = recvByte[2];
                    byte res[] = new byte[2];
                    res[0] = recvByte[4];
                    res[1] = recvByte[5];
                    short deviceNo = ByteUtils.readShortLE(res);
                    Device device = OnlineDeviceManager.getInstance().getDevice(deviceNo);
                    if (device != null) {
                        int deviceNumber = device.getDeviceNumber();
                        int channelCount = device.getChannelCount();
                        String licenseNumber = device.getLicenseNumber();
                        int deviceTotal = device.getDeviceTotal();
                        int devType = device.getDevType();

                        Device newDevice = new Device(deviceNumber, deviceNo, channelCount,
                                licenseNumber, deviceTotal, deviceChannelCount, devType);
                        newDevice.setGroupId(device.getGroupId());
                        newDevice.setGpsStatus(device.getGpsStatus());
                        OnlineDeviceManager.getInstance().refreshDevice(newDevice);
                    }
                }
                // Command 0x22 carries media. Byte 6 equal to 1 marks an audio packet; anything
                // else is video for the channel in byte 4.
                if ((firstByte == 0x55) && (commandByte == 0x22)) {
                    if (recvByte[6] == 0x01) {//判断是否是音频帧
                        m_audioPlayer.onAudioPacket(recvByte);
                    } else {
                        byte channelNo = recvByte[4];
                        // The channel byte is signed, so values of 0x80 and above are negative.
                        // Those, and values of 12 or more, are dropped without creating an
                        // assembler.
                        if (channelNo >= 0 && channelNo < p_client.length) {
                            if (p_client[channelNo] == null) {
                                p_client[channelNo] = new VideoStreamAssembler();//如果为空需要重新分配
                            }
                            p_client[channelNo].onVideoPacket(recvByte);//处理视频帧包
                        }

                    }
                }
                // Command 0x04 covers playback: sub-type 0x15 is a page of the file list, 0x12 is
                // a playback data packet and 0x14 is the reply to a playback start.
                if ((firstByte == 0x55) && (commandByte == 0x04)) {
                    if (recvByte[2] == 0x15) {
                        int pageNo = recvByte[6];
                        int fileCount = recvByte[7];
                        // File records are 32 bytes from offset 20: 20-21 device number, 22-27
                        // year since 1900, month, day, hour, minute and second, 28 channel, 31-38
                        // gb2312 text, 39-42 a 4-byte integer. The integer is stored as the
                        // record's level, and the time as "Y,M,D,h,m,s" with the month as
                        // received.
                        for (int i = 0; i < fileCount; i++) {
                            byte tempData[] = new byte[2];
                            tempData[0] = recvByte[20 + i * 32];
                            tempData[1] = recvByte[21 + i * 32];
                            short deviceNo = ByteUtils.readShortLE(tempData);
                            int year = (recvByte[22 + i * 32]) + 1900;
                            int month = recvByte[23 + i * 32];
                            int day = recvByte[24 + i * 32];
                            int hour = recvByte[25 + i * 32];
                            int min = recvByte[26 + i * 32];
                            int sec = recvByte[27 + i * 32];
                            byte deviceChannel = recvByte[28 + i * 32];
                            byte p[] = {recvByte[31 + 32 * i], recvByte[32 + 32 * i], recvByte[33 + 32 * i], recvByte[34 + 32 * i], recvByte[35 + 32 * i], recvByte[36 + 32 * i], recvByte[37 + 32 * i], recvByte[38 + 32 * i]};
                            String event = new String(p, "gb2312");
                            byte durationByte[] = new byte[4];
                            durationByte[0] = recvByte[39 + i * 32];
                            durationByte[1] = recvByte[40 + i * 32];
                            durationByte[2] = recvByte[41 + i * 32];
                            durationByte[3] = recvByte[42 + i * 32];
                            int duration = ByteUtils.readIntLE(durationByte);
                            String timeStr = year + "," + month + "," + day + "," + hour + "," + min + "," + sec;
                            EventRecord event1 = new EventRecord();
                            event1.setRemark(event);
                            event1.setLevel(duration);
                            event1.setId(deviceNo);
                            event1.setType(deviceChannel);
                            event1.setTime(timeStr);
                            EventListManager.getInstance().addEvent(event1);

                        }

                        // Pages accumulate into videoTotal until an empty page ends the listing.
                        // Pages of 10, 5 and 0 files add 15 records, post EventVideoFileList(15)
                        // and reset the total. An empty first page posts 0.
                        videoTotal += fileCount;
                        if (isRecvFirstFile && fileCount == 0) {
                            HermesEventBus.getDefault().post(new EventMessages.EventVideoFileList(0));
                        } else if (fileCount == 0) {
                            HermesEventBus.getDefault().post(new EventMessages.EventVideoFileList(videoTotal));
                            isRecvFirstFile = true;
                            videoTotal = 0;
                        }
                        isRecvFirstFile = false;
                    }
                    else if (recvByte[2] == 0x12)
                    {

                        // The whole receive buffer is handed to subscribers. The loop allocates a
                        // new buffer for the next datagram, so this one is not overwritten.
                        HermesEventBus.getDefault().post(new EventMessages.EventRecPlaybackVideoPkg(recvByte));
                    }
                    else if (recvByte[2] == 0x14) {
                        // The status byte at offset 72 is posted before the picture size is worked
                        // out.
                        byte resultByte = recvByte[72];
                        HermesEventBus.getDefault().post(new EventMessages.EventStartPlayback(resultByte));

                        // The frame-size code is the high nibble of byte 54: 0x40 gives 4, which
                        // means 1280x720 in both tables. The byte is signed, so values of 0x80 and
                        // above give negative codes that match nothing. Unlisted codes leave the
                        // previous size in place.
                        int tempFrameSize = ((int)recvByte[54]) >> 4;
                        // The low two bits of byte 8 pick the table. A value of 1 selects the
                        // first table, where code 0 means 352x240 and code 6 means 704x576. Any
                        // other value selects the second table, where the same codes mean 352x288
                        // and 1280x960.
                        int tempBackWardInfo = ((int)recvByte[8]) & (0x3);
                        if (tempBackWardInfo == 1) {
                            if (tempFrameSize == 0) {
                                m_videoViewWidth = 352;
                                m_videoViewHeight = 240;
                            }
                            else if (tempFrameSize == 2) {
                                m_videoViewWidth = 704;
                                m_videoViewHeight = 480;
                            }
                            else if (tempFrameSize == 4) {
                                m_videoViewWidth = 1280;
                                m_videoViewHeight = 720;
                            }
                            else if (tempFrameSize == 5) {
                                m_videoViewWidth = 1920;
                                m_videoViewHeight = 1080;
                            }
                            else if (tempFrameSize == 6) {
                                m_videoViewWidth = 704;
                                m_videoViewHeight = 576;
                            }
                        }
                        else {
                            if (tempFrameSize == 0) {
                                m_videoViewWidth = 352;
                                m_videoViewHeight = 288;
                            }
                            else if (tempFrameSize == 4) {
                                m_videoViewWidth = 1280;
                                m_videoViewHeight = 720;
                            }
                            else if (tempFrameSize == 5) {
                                m_videoViewWidth = 1920;
                                m_videoViewHeight = 1080;
                            }
                            else if (tempFrameSize == 6) {
                                m_videoViewWidth = 1280;
                                m_videoViewHeight = 960;
                            }
                            else if (tempFrameSize == 2) {
                                m_videoViewWidth = 704;
                                m_videoViewHeight = 576;
                            }
                        }
                        // offsetX acts as a once-only flag. The size is copied into MapState only
                        // while it is 0 and it is then set to 1, so later playback starts leave
                        // MapState's screen size unchanged unless other code resets offsetX.
                        if (MapState.offsetX == 0) {
                            MapState.screenHeight = m_videoViewHeight;//视频画面高
                            MapState.screenWidth = m_videoViewWidth;//视频画面宽
                            MapState.offsetX = 1;
                        }

                    }
                }
            }
            catch (Exception ex) {
                // Receive timeouts also arrive here, so a silent socket logs this message about
                // every four seconds.
                LogUtils.logDebug("------------------------> receiver server error "+ ExceptionText.stackTraceOf(ex));
            }
        }
        // Reached only after isRun has become false and the current receive has returned or timed
        // out.
        LogUtils.logDebug("ThreadReceiveServerMsg","------------------------> receiver server end ");
    }

    /**
     * Clears the singleton first, so a later getInstance creates and starts a new thread. This
     * thread finishes its current receive, waiting at most the four-second timeout, and then
     * leaves the loop.
     */
    public void stopReceiving() {
        INSTANCE = null;
        isRun = false;
    }

    @Override
    public void run() {
        _fun();
    }

    /**
     * Each element's JSON text is split on commas and read by position: piece 1 is the device, 2
     * and 3 are longitude and latitude in millionths, then speed, direction and fuel, 7 is the
     * time text and 8 is mileage. Bad elements are skipped by the catch. Points at exactly (0, 0)
     * are not stored. The finish event is posted only when at least one point was added, and it
     * carries the store's total size, not this batch's count.
     */
    private void handleHistoryGps(JSONArray array) {
        boolean isChanged = false;
        for (int j = 0; j< array.length(); ++j) {
            try
            {
                JSONObject object = (JSONObject)array.get(j);
                String[] ss = object.toString().split(",");
                TrackPoint p = new TrackPoint();
                p.deviceId = Integer.valueOf(ss[1]);
                p.deviceNum = Integer.valueOf(ss[1]);
                // Integer millionths become decimal values: 31234567 gives 31.234567.
                p.lat = Integer.valueOf(ss[3])/1000000.0;
                p.lon = Integer.valueOf(ss[2])/1000000.0;
                p.speed = Integer.valueOf(ss[4]);
                p.direction = Integer.valueOf(ss[5]);
                p.fuel = Integer.valueOf(ss[6]);
                p.gpsTime = ss[7];
                // The last piece ends with the object's closing characters, so its final two
                // characters are cut before parsing; a piece shorter than two characters throws.
                p.mileage = Integer.valueOf(ss[8].substring(0, ss[8].length()-2));
                if (!(p.lon == 0.0 && p.lat == 0.0)) {
                    TrackPointStore.getInstance().addPoint(p);
                    isChanged = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (isChanged) {
            HermesEventBus.getDefault().post(new EventMessages.EventQueryHistoryGPSFinish(true,
                    TrackPointStore.getInstance().getPoints().size(), "success"));
        }
    }

    /**
     * Decodes gb2312 text up to the first zero byte. If there is no zero byte, the end index stays
     * 0, so a name that fills all 20 bytes decodes to an empty string, as does one whose first
     * byte is zero. Decoding errors also return the empty string.
     */
    public String readGbString(byte[] bytes) {
        String result = "";
        try {
            int nullTerminatorIndex = 0;
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0) {
                    nullTerminatorIndex = i;
                    break;
                }
            }

            result = new String(bytes, 0, nullTerminatorIndex, "gb2312");

        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Reports the loop flag. It stays false once stopReceiving has run, even though the thread may
     * still be inside its last receive.
     */
    public boolean isRunning()
    {
        return isRun;
    }
}
