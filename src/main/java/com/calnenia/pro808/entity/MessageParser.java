/*
 * All parsing happens in the constructor, which reads one framed message from a byte array. The
 * 18-byte header holds four magic bytes, a 4-byte body length, a 4-byte type that is also read as
 * msgId, a 4-byte transaction number, one byte of encrypt type and one byte of version; the body
 * follows. The type's low byte comes first, so the bytes 01 20 are type 0x2001. Each body handler
 * runs when the first two type bytes match. Handlers update static stores such as SessionInfo,
 * MediaServerInfo and the CarInfoCache records, or construct message objects that post events. The
 * getters expose the header values afterwards.
 */
package com.calnenia.pro808.entity;

import android.content.Context;
import android.util.Base64;

import com.calnenia.MyApplication;
import com.calnenia.event.EventMessages;
import com.calnenia.pro808.FragmentP808BaiduLocation;
import com.calnenia.pro808.events.LoginResponse;
import com.calnenia.pro808.events.TrackGpsResponse;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.logging.Handler;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 消息解析类
 */
public class MessageParser {
    /**
     * Encoded with GBK in the constructor and compared byte by byte with the first four input
     * bytes.
     */
    private String magic = "TWSP";
    private byte[] magicBytes;
    private int bodyLength;
    private byte[] msgType;
    private int msgId;
    private int transNo;
    private int encryptType;
    private int version;
    private boolean valid;
    private Context context;
    private Handler handler;

    public MessageParser(byte[] data) {
        magicBytes = magic.getBytes(Charset.forName("gbk"));
        valid = false;
        msgType = new byte[4];
        context = MyApplication.getAppContext();
        // Needs more than 18 bytes, meaning the full header plus at least one body byte. Shorter
        // input leaves valid false and every header field at zero.
        if (data.length > 18) {
            if (data[0] == magicBytes[0] && data[1] == magicBytes[1] && data[2] == magicBytes[2] && data[3] == magicBytes[3]) {
                valid = true;
            }
        }
        if (!valid)
            return;
        byte[] temps = new byte[4];
        temps[0] = data[4];
        temps[1] = data[5];
        temps[2] = data[6];
        temps[3] = data[7];
        bodyLength = ByteUtils.readIntLE(temps);
        msgType[0] = data[8];
        msgType[1] = data[9];
        msgType[2] = data[10];
        msgType[3] = data[11];
        // Logs only when neither byte matches. Type 0x1000 (bytes 00 10) is not logged because its
        // second byte is 0x10. Type 0x3203 (bytes 03 32) is logged.
        if (msgType[0] != 8 && msgType[1] != 16){
            LogUtils.logDebug("EntityMsgData = " + ByteUtils.toHexString(msgType));
        }
        // The same four bytes are read again as one int, so msgId is the full type code.
        temps[0] = data[8];
        temps[1] = data[9];
        temps[2] = data[10];
        temps[3] = data[11];
        msgId = ByteUtils.readIntLE(temps);
        LogUtils.logDebug("-----------------------> msgId" + msgId);
        LogUtils.logDebug("-----------------------> msgId" + ByteUtils.toHexString(temps));
        temps[0] = data[12];
        temps[1] = data[13];
        temps[2] = data[14];
        temps[3] = data[15];
        transNo = ByteUtils.readIntLE(temps);
        LogUtils.logDebug("msgTransNo accept:" + transNo);
        // Bytes are signed, so header values above 0x7F become negative ints.
        encryptType = data[16];
        version = data[17];
        // The data must hold at least bodyLength bytes after the header, or valid is cleared. The
        // body is everything after byte 18, even past bodyLength. Example: bodyLength 100 with 150
        // bytes of data gives a 132-byte body.
        if (data.length >= (bodyLength + 18)) {
            try {
                byte[] body = Arrays.copyOfRange(data, 18, data.length);
                // Each type test is a separate if, not an else-if chain, and only the first two
                // type bytes are compared. The upper two type bytes do not affect dispatch.
                if (msgType[0] == 0x01 && msgType[1] == 0x20) {
                    // The login reply is Base64 and then gzip. The other text replies below are
                    // only Base64-decoded.
                    byte[] decoded = ByteUtils.gzipDecompress(Base64.decode(body, Base64.DEFAULT));
                    String orgString = new String(decoded, Charset.forName("gbk"));
                    LoginResponse logResult = new LoginResponse(orgString);
                    // Session id and token are stored before the result is checked, so a failed
                    // login also overwrites them.
                    SessionInfo.setSessionId(logResult.getUserId());
                    SessionInfo.setToken(logResult.getCmdIdList());
                    if (logResult.isLoggedIn()) {
                        HermesEventBus.getDefault().post(new EventMessages.EventLoginResult(true));
                        LogUtils.logDebug("-----------------------> 0x2001 登录成功");
                    } else {
                        HermesEventBus.getDefault().post(new EventMessages.EventLoginResult(false));
                        LogUtils.logDebug("-----------------------> 0x2001 登录失败");
                    }
                }
                if (msgType[0] == 0x00 && msgType[1] == 0x10) {
                    LogUtils.logDebug("-----------------------> 0x1000 平台通用应答");
                    byte[] decoded = Base64.decode(body, Base64.DEFAULT);
                    String orgString = new String(decoded, Charset.forName("gbk"));
                    // parseMsgId stores the parsed value in MediaServerInfo's static msgId. If
                    // parsing fails, it returns the value left by an earlier call.
                    int msgIdArr = MediaServerInfo.parseMsgId(orgString);
                    if (msgIdArr == 41480 && FragmentP808BaiduLocation.gpsList.size()==1){
                        FragmentP808BaiduLocation.pullActive = true;
                        LogUtils.logDebug("-----------------------> msgIdArr-------");
                    }
                }
                if (msgType[0] == 0x03 && msgType[1] == 0x10) {
                    LogUtils.logDebug("-----------------------> 0x1003 服务器强制客户端下线通知消息");
                }
                if (msgType[0] == 0x00 && msgType[1] == 0x11) {
                    LogUtils.logDebug("-----------------------> 0x1100 客户端请求多媒体服务器地址应答");
                    byte[] decoded = Base64.decode(body, Base64.DEFAULT);
                    String orgString = new String(decoded, Charset.forName("gbk"));
                    LogUtils.logDebug("-----------------------> ip add " + orgString);
                    // update also starts the media service once all fields parse.
                    MediaServerInfo.update(orgString);

                }
                if (msgType[0] == 0x01 && msgType[1] == 0x11) {
                    // Types 0x1003, 0x1101, 0xF004, 0x0005 and 0xF007 are only logged; nothing
                    // else is done with their bodies.
                    LogUtils.logDebug("-----------------------> 0x1101 Tap崩溃，所有在线车辆均下线");
                }
                // 0xF004 客户端实时视频传输控制
                if (msgType[0] == 0x04 && msgType[1] == (byte) 0xF0) {
                    LogUtils.logDebug("-----------------------> 0xF004 客户端实时视频传输控制");
                }
                if (msgType[0] == 0x00 && msgType[1] == 0x05) {
                    LogUtils.logDebug("-----------------------> 0x0005 客户端查询设备录像时间段应答");
                }
                // 0xF007 客户端远程回放控制
                if (msgType[0] == 0x07 && msgType[1] == (byte) 0xF0) {
                    LogUtils.logDebug("-----------------------> 0xF007 客户端远程回放控制");
                }
                // 0x3203 客户端 查询车辆轨迹应答
                if (msgType[0] == 0x03 && msgType[1] == 0x32) {
                    LogUtils.logDebug("-----------------------> 0x3203 客户端 查询车辆轨迹应答 " + body.length);
                    // Constructed only for the work its constructor does; the object is discarded.
                    new TrackGpsResponse(body);
                }
                // 0x3269 客户端 客户端查询rfid数据应答
                if (msgType[0] == 0x69 && msgType[1] == 0x32) {
                    LogUtils.logDebug("-----------------------> 0x3269 客户端 客户端查询rfid数据应答 " + body.length);
                    new RfidQueryMessage(body);
                }
                // 0x3217 客户端 客户端查询多媒体应答
                if (msgType[0] == 0x17 && msgType[1] == 0x32) {
                    LogUtils.logDebug("-----------------------> 0x3217 客户端 客户端查询多媒体应答 " + body.length);
                    new MediaInfosMessage(body);
                }
                // 0x1007 服务器发送终端上下线通知
                if (msgType[0] == 0x07 && msgType[1] == 0x10) {
                    VehicleInfoMsg vehicleInfo = new VehicleInfoMsg(body);
                    // getAllCarInfos returns a new list holding the same record objects, so the
                    // status change shows in the cache. Records whose remark time is before now
                    // are missing from that list and so are not updated.
                    for (EntityCarInfo car : CarInfoCache.getInstance().getAllCarInfos()) if (car.getVehicleId() == vehicleInfo.getCarId()) car.setOnLineStatus(vehicleInfo.getStatus());
                    LogUtils.logDebug("-----------------------> 0x1007 服务器发送终端上下线通知");
                }
                if (msgType[0] == 0x08 && msgType[1] == 0x10) {
                    // Like the other message classes here, these constructors do their own
                    // processing of the body.
                    new LocationBatchMsg(body);
                }
                if (msgType[0] == 0x09 && msgType[1] == 0x10) {
                    new AlarmReportMsg(body);
                }
                //2105 电子围栏上报结果
                if (msgType[0] == 0x05 && msgType[1] == 0x21) {
                    LogUtils.logDebug("-----------------------> 2105 电子围栏上报成功");
                    new PointStationResultMsg(body);
                }
            } catch (Exception e) {
                LogUtils.logDebug("--------------------------------> Exception");
                LogUtils.logDebug("--------------------------------> " + e.toString());
            }
        } else {
            valid = false;
            return;
        }
    }

    /**
     * The whole 4-byte type field read as one int, not a separate id.
     */
    public int getMsgId() {
        return msgId;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public int getTransNo() {
        return transNo;
    }

    public int getVersion() {
        return version;
    }

    public int getEncryptType() {
        return encryptType;
    }

}
