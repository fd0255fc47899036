/*
 * Builds the binary request packets sent over the command and media TCP links. Each public builder
 * writes a JSON object with a null HEAD and a PARAM body, encodes it as GBK bytes and then
 * Base64-encodes those bytes. It prepends an 18-byte header from buildPacketHeader or
 * buildPacketHeaderWithSeq and returns the header followed by the body. Both header builders take
 * their serial from the static transNo counter, so every packet built in the process gets the next
 * value, whichever link sends it.
 */
package com.calnenia.pro808.services;

import android.util.Base64;

import com.calnenia.pro808.codec.TextCodec;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.PlaybackItem;
import com.calnenia.pro808.entity.SessionInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.Date;

public class MessageBuilder {

    /**
     * Process-wide serial counter, read and advanced only through nextTransNo; it starts at 0 and
     * nothing in this class resets it.
     */
    private static int transNo;
    /**
     * Inserted as STREAMTYPE by getOpenRealVideo and as the switch value by getSwitchRealVideo;
     * because it is public and static, each message uses whatever value it holds at the moment it
     * is built.
     */
    public static int streamType = 1;

    // Message types (header bytes 8..11, little-endian). A reply carries the type of its request,
    // except where noted.
    public static final int TYPE_HEARTBEAT = 0x1001;        // no reply
    public static final int TYPE_MEDIA_SERVER = 0x1100;     // reply 0x1100
    public static final int TYPE_LOGIN = 0x2001;            // reply 0x2001
    public static final int TYPE_MEDIA_LOGIN = 0x2002;      // media link; reply 0x1000
    public static final int TYPE_REGION_REPORT = 0x2105;    // reply 0x2105
    public static final int TYPE_TRACK_QUERY = 0x3203;      // reply 0x3203
    public static final int TYPE_MEDIA_LIST = 0x3217;       // reply 0x3217
    public static final int TYPE_RFID = 0x3269;             // reply 0x3269
    public static final int TYPE_SEND_TEXT = 0xA208;        // reply 0x1000 with MSGID 0xA208
    public static final int TYPE_PTZ = 0xA209;              // reply 0x1000 with MSGID 0xA209
    public static final int TYPE_VIDEO_OPEN = 0xF003;       // media link
    public static final int TYPE_VIDEO_CONTROL = 0xF004;    // media link: close and switch
    public static final int TYPE_RECORD_LIST = 0xF005;      // media link; reply 0x0005
    public static final int TYPE_PLAYBACK = 0xF006;         // media link
    public static final int TYPE_PLAYBACK_CONTROL = 0xF007; // media link: stop

    /**
     * Login request (0x2001): the password passes through TextCodec.encode before it goes into the
     * JSON, while the user name is inserted as given without escaping, so it must not contain a
     * double quote or backslash.
     */
    public static byte[] getLoginMsg(String userName, String password) {
        String msgStr = "{\"HEAD\":null,\"PARAM\":{\"CLIENTTYPE\":3,\"FORCELOGIN\":1,\"PASSWORD\":\""
                + TextCodec.encode(password, null) + "\",\"USERNAME\":\"" + userName
                + "\"}}";
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, and those newline
        // bytes count toward the body length and checksum written into the header.
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_LOGIN), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        // 报文含密码，只记录长度
        LogUtils.logDebug("getLoginMsg:" + sendArr.length);
        return sendArr;
    }

    /**
     * Media-link login (0x2002): userId is inserted without quotes, so it must already be numeric
     * text, and userName is not escaped.
     */
    public static byte[] getUserNameMsg(String userName, String userId) {
        String msgStr = "{\"HEAD\":null,\"PARAM\":{\"USERID\":" + userId + ",\"USERNANME\":\"" + userName
                + "\"}}";
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_MEDIA_LOGIN), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }


    /**
     * Builds an empty-PARAM body under header type 0x1100; getNullParamMsg builds the same body
     * under 0x1001 instead.
     */
    public static byte[] getHeartbeatMsg() {
        String msgStr = "{\"HEAD\":null,\"PARAM\":null}";
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_MEDIA_SERVER), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * PARAM 为空的请求
     */
    public static byte[] getNullParamMsg() {
        String msgStr = "{\"HEAD\":null,\"PARAM\":null}";
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_HEARTBEAT), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * Returns the current counter and then advances it, so the first packet gets serial 0 and the
     * next gets 1; the log line prints the already-advanced value.
     */
    private static int nextTransNo() {
        LogUtils.logDebug("msgTransNo send:" + (transNo + 1));
        return transNo++;
    }

    /**
     * Fills the 18-byte header: bytes 0-3 hold the tag TWSP, 4-7 the body length and 8-11 the type
     * the caller pre-encoded with ByteUtils.emptyBytes. Bytes 12-15 hold the serial, byte 16 the
     * version 1 and byte 17 an XOR checksum of the body. Each call consumes one serial number,
     * even if the packet is never sent.
     */
    private static byte[] buildPacketHeader(byte[] telNo, byte[] msg) {
        int headerSize = 18;
        byte[] head = new byte[headerSize];
        //协议识别号
        byte[] tmp = "TWSP".getBytes(Charset.forName("gbk"));
        System.arraycopy(tmp, 0, head, 0, 4);
        //消息体属性
        byte[] _int2 = ByteUtils.emptyBytes(msg.length);
        // The length is that of the Base64 body passed in, not of the JSON text; for
        // getEmptyDataMsg it is 0.
        System.arraycopy(_int2, 0, head, 4, 4);
        //消息类型
        System.arraycopy(telNo, 0, head, 8, 4);
        //消息流水号
        byte[] _int3 = ByteUtils.emptyBytes(nextTransNo());
        System.arraycopy(_int3, 0, head, 12, 4);
        //版本号
        head[16] = (byte) 1;
        //校验和
        byte one = 0;
        // XOR of every body byte, starting from 0: body bytes 0x41 and 0x42 give 0x41 ^ 0x42 =
        // 0x03, and an empty body gives 0.
        for (int i = 0; i < msg.length; i++) {
            byte b = msg[i];
            one = (byte) (one ^ b);
        }
        head[17] = one;
        return head;
    }

    /**
     * Same layout as buildPacketHeader, except that the serial is encoded with
     * ByteUtils.emptyBytes2 rather than emptyBytes; only getSendTextMsg and getConsoleControlMsg
     * call it.
     */
    private static byte[] buildPacketHeaderWithSeq(byte[] telNo, byte[] msg) {
        byte[] head = new byte[18];

        //协议识别号
        byte[] identify = "TWSP".getBytes(Charset.forName("gbk"));
        System.arraycopy(identify, 0, head, 0, 4);
        //消息体属性
        byte[] bodyAttr = ByteUtils.emptyBytes(msg.length);
        System.arraycopy(bodyAttr, 0, head, 4, 4);
        //消息类型
        System.arraycopy(telNo, 0, head, 8, 4);
        //消息流水号
        byte[] msgNo = ByteUtils.emptyBytes2(nextTransNo());
        System.arraycopy(msgNo, 0, head, 12, 4);
        //版本号
        head[16] = (byte) 1;
        //校验和
        byte one = msg[0];
        for (int i = 1; i < msg.length; i++) {
            byte b = msg[i];
            one = (byte) (one ^ b);
        }
        head[17] = one;

        return head;
    }


    /**
     * Type 0x1001 with no body at all: header bytes 4-7 encode a length of 0 and the checksum byte
     * stays 0.
     */
    public static byte[] getEmptyDataMsg() {
        byte[] msg = "".getBytes(Charset.forName("gbk"));
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_HEARTBEAT), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 发送RFID
     *
     * @param telNo 车辆ID
     */
    public static byte[] getRFidMsg(int telNo) {
        // VEHICLEID is written here as a quoted string even though telNo is an int, whereas the
        // other builders write it as a bare number.
        String msgStr = "{\"HEAD\":null,\"PARAM\":{\"VEHICLEID\":\"" + telNo + "\"}}";
        LogUtils.logDebug("getRFid bodyStr = " + msgStr);
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_RFID), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        LogUtils.logDebug("getRFid sendArr = " + ByteUtils.toHexString(sendArr));
        return sendArr;
    }

    /**
     * 上报站点区域（中心点与半径）
     */
    public static byte[] getReportingStationMsg(String name, String description, int type, double x, double y, String r) {
        // Values are concatenated straight into the JSON. x and y use Java's double formatting, so
        // 0.0001 appears as 1.0E-4, and r is a String inserted unquoted, so it must already be
        // numeric text. USERID comes from SessionInfo.getSessionId, and name and description are
        // not escaped.
        String msgStr = "{\"HEAD\":null,\"PARAM\":{\"NAME\":\"" + name
                + "\",\"DESCRIPTION\":\"" + description + "\",\"REGIONTYPE\":" + type
                + ",\"CENTERX\":" + x + ",\"CENTERY\":" + y + ",\"RADIUS\":" + r
                + ",\"USERID\":" + SessionInfo.getSessionId() + "}}";
        LogUtils.logDebug("aPointReportingStation bodyStr = " + msgStr);
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_REGION_REPORT), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        LogUtils.logDebug("aPointReportingStation sendArr = " + ByteUtils.toHexString(sendArr));
        return sendArr;
    }


    /**
     * 发送音视频资源列表查询请求
     */
    public static byte[] getMediaListQueryMsg(StringBuffer vehicleList,
                                                Date startDate,
                                                Date endDate,
                                                int channel, int mediaAlarmMethod, int pageIndex) {
        // Integer division turns each Date into whole seconds since the epoch and drops the
        // milliseconds: 1500 ms gives 1.
        long endLong = endDate.getTime() / 1000;
        String endT = String.valueOf(endLong);
        long startLong = startDate.getTime() / 1000;
        String startT = String.valueOf(startLong);
        // vehicleList is appended as raw text, so the caller must pass a ready JSON value such as
        // [12,34]; each page is fixed at 15 items, and the caller picks pageIndex.
        String msgStr = "{\"HEAD\":null," +
                "\"PARAM\":{\"VEHICLEIDLIST\":" + vehicleList + ",\"STARTTIME\":" + startT +
                ",\"ENDTIME\":" + endT +
                ",\"ALARMMETHOD\":" + mediaAlarmMethod +
                ",\"CHANNELNUMBER\":" + channel +
                ",\"MEDIAFORMAT\":0,\"PAGEINDEX\":" + pageIndex + ",\"PAGECOUNT\":15}}";
        LogUtils.logDebug("getMediaList bodyStr = " + msgStr);
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_MEDIA_LIST), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 按时间段查询车辆数据
     */
    public static byte[] getMediaTimeRangeMsg(EntityCarInfo carInfo, Date startDate, Date endDate) {
        // Track query (0x3203) for one vehicle between two times, each truncated to seconds as in
        // getMediaListQueryMsg.
        String startTime = startDate.getTime() / 1000L + "";
        String endTime = endDate.getTime() / 1000L + "";
        String msgStr = "{\"HEAD\":null" + ",\"PARAM\":{" +
                "\"VEHICLEID\":" + carInfo.getVehicleId() +
                ",\"STARTTIME\":" + startTime +
                ",\"ENDTIME\":" + endTime +
                "}}";
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_TRACK_QUERY), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 资源列表请求
     */
    public static byte[] getRecordListMsg(EntityCarInfo carInfo, Date startDate, Date endDate, int channel) {
        String startTime = startDate.getTime() / 1000L + "";
        String endTime = endDate.getTime() / 1000L + "";
        // Record list request (0xF005) for the media link. VEHICLELICENSE takes getVehicleColor()
        // and PLATECOLOR takes getStatus(), the same mapping the real-video builders use. Device
        // type 53248, record type, data type, alarm type and storage are fixed.
        String msgStr = "{\"HEAD\":null" + ",\"PARAM\":{" +
                "\"VEHICLEID\":" + carInfo.getVehicleId() +
                ",\"VEHICLELICENSE\":\"" + carInfo.getVehicleColor() + "\"" +
                ",\"PLATECOLOR\":" + carInfo.getStatus() +
                ",\"DEVICENO\":\"" + carInfo.getDeviceNo() + "\"" +
                ",\"DEVICETYPE\":" + "53248" +
                ",\"RECORDTYPE\":2" +
                ",\"DATATYPE\":1" +
                ",\"ALARMTYPE\":" + 0 +
                ",\"CHANNEL\":" + channel +
                ",\"STORAGE\":1" +
                ",\"STARTTIME\":" + startTime +
                ",\"ENDTIME\":" + endTime +
                "}}";
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_RECORD_LIST), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 回放指令
     */
    public static byte[] getPlaybackMsg(PlaybackItem playbackItem) {
        // Playback request (0xF006): each PlaybackItem field goes in unchanged, with device type
        // 53248 and stream type 2 fixed; string fields are quoted but not escaped.
        String msgStr = "{\"HEAD\":null" +
                ",\"PARAM\":{" +
                "\"VEHICLEID\":" + playbackItem.vehicleId +
                ",\"VEHICLELICENSE\":\"" + playbackItem.vehicleLicense + "\"" +
                ",\"PLATECOLOR\":" + playbackItem.plateColor +
                ",\"DEVICENO\":\"" + playbackItem.deviceNo + "\"" +
                ",\"DEVICETYPE\":" + "53248" +
                ",\"DOWNLOAD\":" + playbackItem.download +
                ",\"CHANNEL\":" + playbackItem.channel +
                ",\"STORAGE\":" + playbackItem.storage +
                ",\"VIDEOTYPE\":" + playbackItem.type +
                ",\"STREAMTYPE\":" + "2" +
                ",\"PLAYBACKTYPE\":" + playbackItem.playbackType +
                ",\"MULTIPLE\":" + playbackItem.multiple +
                ",\"STARTTIME\":" + playbackItem.startTime +
                ",\"ENDTIME\":" + playbackItem.endTime +
                "}}";
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_PLAYBACK), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * These two methods only delegate to getPlaybackMsg and getClosePlayBackMsg, so they produce
     * types 0xF006 and 0xF007 respectively.
     */
    public static byte[] getPlaybackStartMsg(PlaybackItem playbackItem) {
        return getPlaybackMsg(playbackItem);
    }

    public static byte[] getPlaybackStopMsg(PlaybackItem playbackItem) {
        return getClosePlayBackMsg(playbackItem);
    }

    /**
     * <h2>发送关闭回放请求</h2>
     */
    public static byte[] getClosePlayBackMsg(PlaybackItem playbackItem) {
        // Sent as playback control (0xF007) with CTRLFLAG 2 and PLAYSPEED and TIME set to 0; it
        // reuses the item's vehicle, device and channel but none of its times.
        String msgStr = "{\"HEAD\":null" +
                ",\"PARAM\":{" +
                "\"VEHICLEID\":" + playbackItem.vehicleId +
                ",\"VEHICLELICENSE\":\"" + playbackItem.vehicleLicense + "\"" +
                ",\"PLATECOLOR\":" + playbackItem.plateColor +
                ",\"DEVICENO\":\"" + playbackItem.deviceNo + "\"" +
                ",\"DEVICETYPE\":" + "53248" +
                ",\"DOWNLOAD\":" + playbackItem.download +
                ",\"CHANNEL\":" + playbackItem.channel +
                ",\"CTRLFLAG\":2" +
                ",\"PLAYSPEED\":0" +
                ",\"TIME\":0" +
                "}}";
        LogUtils.logDebug("-----------------------> getClosePlayBackVideo " + msgStr);
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_PLAYBACK_CONTROL), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 发送请求视频流
     *
     * @param channel 通道
     */
    public static byte[] getOpenRealVideo(Events.EventOpenVideoStream carInfo, int channel) {
        EntityCarInfo deviceInfo = carInfo.getDevice();
        // STREAMTYPE takes the static streamType at call time, with DATATYPE and RECORDFLAG fixed
        // at 0.
        String msgStr = "{\"HEAD\":null,\"PARAM\":{\"VEHICLEID\":" + deviceInfo.getVehicleId() +
                ",\"VEHICLELICENSE\":\"" + deviceInfo.getVehicleColor() + "\",\"PLATECOLOR\":"
                + deviceInfo.getStatus() + ",\"DEVICENO\":\"" + deviceInfo.getDeviceNo() + "\","
                + "\"DEVICETYPE\":53248,\"CHANNEL\":" + channel + ",\"STREAMTYPE\":" + streamType
                + ",\"DATATYPE\":0,\"RECORDFLAG\":" + 0 + "}}";
        LogUtils.logDebug("getOpenRealVideo:" + msgStr);
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_VIDEO_OPEN), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 发送关闭视频流
     */
    public static byte[] getCloseRealVideo(Events.EventOpenVideoStream carInfo, int channel) {
        EntityCarInfo deviceInfo = carInfo.getDevice();
        LogUtils.logDebug("getCloseRealVideo", "CTRLFLAG:" + 0);
        // Video control (0xF004) with CTRLFLAG 0 and SWITCH 0; unlike the open request, it carries
        // no DEVICENO.
        String msgStr = "{\"HEAD\":null,\"PARAM\":{\"VEHICLEID\":" + deviceInfo.getVehicleId() +
                ",\"VEHICLELICENSE\":\"" + deviceInfo.getVehicleColor() + "\",\"PLATECOLOR\":" +
                deviceInfo.getStatus() + ",\"DEVICETYPE\":53248,\"CHANNEL\":" + channel +
                ",\"CTRLFLAG\":" + 0 + ",\"STOP\":0,\"SWITCH\":0}}";
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_VIDEO_CONTROL), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 发送切换视频流
     *
     * @param channel 通道
     */
    public static byte[] getSwitchRealVideo(Events.EventOpenVideoStream CarInfo, int channel) {
        EntityCarInfo deviceInfo = CarInfo.getDevice();
        LogUtils.logDebug("getCloseRealVideo", "CTRLFLAG:" + 1);
        // Uses the same type 0xF004 as the close request and is told apart by CTRLFLAG 1; the
        // current streamType goes under the key SWICH.
        String msgStr = "{\"HEAD\":null,\"PARAM\":{\"VEHICLEID\":" + deviceInfo.getVehicleId() +
                ",\"VEHICLELICENSE\":\"" + deviceInfo.getVehicleColor() + "\",\"PLATECOLOR\":" +
                deviceInfo.getStatus() + ",\"DEVICETYPE\":53248,\"CHANNEL\":" + channel +
                ",\"CTRLFLAG\":" + 1 + ",\"STOP\":0,\"SWICH\":" + streamType + "}}";
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeader(ByteUtils.emptyBytes(TYPE_VIDEO_CONTROL), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 发送车机显示内容
     *
     * @param telNo 车辆ID
     * @param text  显示内容
     */
    public static byte[] getSendTextMsg(int telNo, String text) {
        // Backslashes are escaped before quotes, so the backslash added for a quote is not
        // doubled: a"b becomes a\"b and a\b becomes a\\b. FLAG is fixed at 29, and the header
        // comes from buildPacketHeaderWithSeq under type 0xA208.
        String msgTransNo = "{\"HEAD\":null" +
                ",\"PARAM\":{" +
                "\"VEHICLEID\":" + telNo +
                ",\"FLAG\":" + 29 +
                ",\"TEXT\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
        LogUtils.logDebug("-----------------------> msgTransNo:" + msgTransNo + "transNo");
        byte[] msg = Base64.encode(msgTransNo.getBytes(Charset.forName("gbk")), Base64.DEFAULT);

        byte[] head = buildPacketHeaderWithSeq(ByteUtils.emptyBytes(TYPE_SEND_TEXT), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        return sendArr;
    }

    /**
     * 控制台控制
     */
    public static byte[] getConsoleControlMsg(int consoleDirection, int telNo, int VehicleId) {

        LogUtils.logDebug("getConsoleControl:consoleDirection:" + consoleDirection);
        // Inner 8-byte frame: 0x07, 0xFF, the low byte of VehicleId (300 becomes 44), 0x00, a
        // direction code, two 0x1F bytes and a checksum.
        byte[] kisiPackage = new byte[8];
        kisiPackage[0] = 0x07;
        kisiPackage[1] = (byte) 0xff;
        kisiPackage[2] = (byte) VehicleId;
        kisiPackage[3] = 0x00;
        // Directions 1-4 map to 0x08, 0x10, 0x04 and 0x02; any other value leaves byte 4 at 0.
        switch (consoleDirection) {
            case 1:    //上
                kisiPackage[4] = 0x08;
                break;
            case 2:    //下
                kisiPackage[4] = 0x10;
                break;
            case 3:    //左
                kisiPackage[4] = 0x04;
                break;
            case 4:    //右
                kisiPackage[4] = 0x02;
                break;
        }
        kisiPackage[5] = 0x1F;
        kisiPackage[6] = 0x1F;
        // The checksum is the low byte of the sum of bytes 2 to 6 taken as signed values:
        // VehicleId 1 moving up gives 1+0+8+31+31 = 71, so byte 7 is 0x47.
        int sum = 0;
        for (int i = 2; i < kisiPackage.length - 1; i++) {
            sum += (int) kisiPackage[i];
        }
        kisiPackage[7] = (byte) sum;
        // The frame is Base64-encoded with NO_WRAP, so the DATA string holds no newline, and the
        // whole JSON is then Base64-encoded again with DEFAULT. telNo fills VEHICLEID, while
        // VehicleId only appears inside the frame.
        String msgStr = "{\"HEAD\":null,\"PARAM\":{\"VEHICLEID\":" + telNo +
                ",\"DATA\":\"" +
                ByteUtils.decodeDefault(Base64.encode(kisiPackage, Base64.NO_WRAP)) +
                "\"}}";
        LogUtils.logDebug("getConsoleControl:" + msgStr);
        byte[] msg = Base64.encode(msgStr.getBytes(Charset.forName("gbk")), Base64.DEFAULT);
        byte[] head = buildPacketHeaderWithSeq(ByteUtils.emptyBytes(TYPE_PTZ), msg);
        byte[] sendArr = ByteUtils.concatBytes(head, msg);
        LogUtils.logDebug("getConsoleControl-----");
        return sendArr;
    }
}
