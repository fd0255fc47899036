/*
 * Runs one background thread that loops on a UDP socket and reads datagrams of up to 40960 bytes.
 * It handles only packets whose first byte is 0x55, and picks a branch by the message id in byte 1
 * and often a sub-id in byte 2. Parsed results go into shared singletons (device list, GPS queue
 * and caches, event list, track store), static fields on MapState and HttpDBHelper, and
 * per-channel audio and video handlers. Listeners are told through HermesEventBus. getInstance
 * creates and starts the thread lazily, and stopReceiving ends the loop.
 */
package com.calnenia.pro808.receive;

import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.baseui.FragmentLocTrack.TrackPoint;
import com.calnenia.baseui.FragmentLocTrack.TrackPointStore;
import com.calnenia.config.MapState;
import com.calnenia.config2.Device;
import com.calnenia.config2.EventRecord;
import com.calnenia.config2.GpsMessage;
import com.calnenia.config2.GpsMessageQueue;
import com.calnenia.config2.EventListManager;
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
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.JsonUtil;
import com.calnenia.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public final class ServerMessageReceiver extends Thread {
    /**
     * The pattern gives five decimals in the default locale, which may use a comma as the decimal
     * separator. That is why each formatted value has "," replaced with "." before
     * Double.parseDouble.
     */
    DecimalFormat coordinateFormat = new DecimalFormat("#.00000");
    private int counter;
    private boolean running = false;
    /**
     * Together with videoFileCount, tracks paging of event-list replies (sub-id 0x15): counts
     * build up across pages until an empty page arrives.
     */
    private boolean firstVideoList = true;
    private int videoFileCount;
    /**
     * Default frame size. The 0x14 reply overwrites it from a resolution code.
     */
    private int videoWidth = 352;
    private int videoHeight = 288;
    private ServerMessageReceiver() {
        running = false;
    }

    /**
     * Big-endian: the first byte is the most significant. A two-byte input is left-aligned, so
     * {0x01, 0x02} gives 0x01020000 = 16908288, not 0x0102.
     */
    public static int bytesToInt(byte[] bytes) {
        int addr = 0;
        for (int i = 0; i < bytes.length; i++) {
            addr += ((bytes[i] & 0xFF) << (8 * (3 - i)));
        }
        return addr;
    }

    private static ServerMessageReceiver instance;

    /**
     * The first call creates, names and starts the thread. Later calls return it until
     * stopReceiving clears instance, after which the next call starts a new thread.
     */
    public static ServerMessageReceiver getInstance() {
        if (instance == null) {
            synchronized (ServerMessageReceiver.class) {
                if (instance == null) {
                    instance = new ServerMessageReceiver();
                    instance.setName("THREAD_RECEIVE_SERVER_MSG");
                    instance.start();
                }
            }
        }

        return instance;
    }

    /**
     * One video assembler per channel index 0–11, created when that channel's first packet
     * arrives.
     */
    VideoStreamAssembler[] channelBuffers = new VideoStreamAssembler[12];
    /**
     * One audio handler serves every audio packet, whatever its channel.
     */
    private AudioPacketHandler playbackBuffer = new AudioPacketHandler();

    private void receiveLoop() {
        while (running) {
            try {
                // A new zeroed buffer is allocated each pass. An array handed to a handler or
                // event is then never overwritten by the next datagram, and bytes past the
                // datagram's real length read as zero.
                byte[] receivedData = new byte[40960];
                DatagramPacket packet = new DatagramPacket(receivedData,
                        receivedData.length);
                // The socket is fetched on every pass. With the 4-second timeout, receive throws a
                // timeout exception that the outer catch swallows, so the loop rechecks running at
                // least every 4 seconds.
                DatagramSocket vRecSo = SocketReceiverManager.getInstance().getSocket();
                vRecSo.setSoTimeout(1000 * 4);
                vRecSo.receive(packet);
                // Used only as the record offset when parsing the event list.
                int start = 0;
                byte tag = receivedData[0];
                byte msgId = receivedData[1];
                if (tag == (byte) 0x55) {

                    // Every id not listed here, including 0x22 and 0x04, is first tried as JSON.
                    // Bytes 40–41 give the length, low byte first: 0x2C, 0x01 gives 0x012C = 300
                    // bytes of UTF-8 text from offset 42. If parsing fails, the exception is
                    // swallowed and the id-specific branches below still run.
                    if (msgId != 0x05 && msgId != 0x13 && msgId != 0x07 && msgId != 0x06 && msgId != 0x09 && msgId != 0x01)
                    {
                        byte[] dataLength = new byte[]{receivedData[40], receivedData[41]};
                        int dataLengthInt = dataLength[1] & 0xff;//高8位
                        int dataLengthInt2 = dataLength[0] & 0xff;//低8位

                        int dataLengthFinal = dataLengthInt << 8 | dataLengthInt2;

                        String rec = "";
                        try {
                            rec = ByteUtils.decodeUtf8Range(receivedData, 42, dataLengthFinal);
                            JSONObject jsonObject = new JSONObject(rec);
                            JSONArray jsonArray = JsonUtil.getJsonArray2(jsonObject, "data", "recServer");

                            handleLocationList(jsonArray);

                        } catch (Exception e) {
                        }
                    }
                    // Login reply. Sub-id 0x10 carries a device list, and sub-id 0x13 carries
                    // database server details.
                    if (msgId == 0x01) {//登录命令
                        int subMsgID = receivedData[2];
                        if (subMsgID == 0x10) {
                            // Stored zoom level is echoed in outgoing audio-channel commands and
                            // checked against history GPS replies. Replies that do not match are
                            // ignored.
                            int zoomLevel = receivedData[3];
                            MapState.zoomLevel = zoomLevel;
                            //每个设备记录的字节长度
                            int frameDeviceCount = receivedData[6];
                            //单帧总数量
                            MapState.frameCount = ByteUtils.readShortLE(Arrays.copyOfRange(receivedData,7,9));
                            //本帧设备数量
                            int totalCount = receivedData[9];
                            // Byte 6 is the record stride. With a stride of 20, record 1 starts at
                            // 30: id at 30–31, licence at 32–39, channel count at 40, code at
                            // 41–44 (little-endian), type at 45, states at 47. The byte at 26 +
                            // stride·j is skipped.
                            for (int j = 0; j < totalCount; j++) {
                                short deviceId = ByteUtils.readShortLE(Arrays.copyOfRange(receivedData,10+j*frameDeviceCount,12+j*frameDeviceCount));
                                byte channelCount = receivedData[20+j*frameDeviceCount];
                                int deviceCode = ByteUtils.readIntLE(Arrays.copyOfRange(receivedData,21+j*frameDeviceCount,25+j*frameDeviceCount));
                                byte deviceType = receivedData[25+j*frameDeviceCount];

                                // 取得车牌号
                                String licenseNumber = new String(new byte[]{
                                        (byte) receivedData[12+j*frameDeviceCount],
                                        (byte) receivedData[13+j*frameDeviceCount],
                                        (byte) receivedData[14+j*frameDeviceCount],
                                        (byte) receivedData[15+j*frameDeviceCount],
                                        (byte) receivedData[16+j*frameDeviceCount],
                                        (byte) receivedData[17+j*frameDeviceCount],
                                        (byte) receivedData[18+j*frameDeviceCount],
                                        (byte) receivedData[19+j*frameDeviceCount],
                                }, "gb2312");
                                byte deviceStates = receivedData[27+j*frameDeviceCount];
                                Device device = new Device(deviceCode, deviceId, channelCount,
                                        licenseNumber, totalCount, deviceType, deviceStates);

                                // Each record is added whether or not the device was already
                                // known.
                                OnlineDeviceManager.getInstance().addDevice(device);
                            }
                            // Success is posted only for a frame with fewer than 35 devices. A
                            // fuller frame adds devices without posting, so the result waits for a
                            // shorter frame.
                            if (totalCount < 35) {
                                HermesEventBus.getDefault().post(new EventMessages.EventLoginResult(true));
                            }

                        }
                        //查询服务器
                        if (subMsgID == 0x13 && receivedData[9] == 1) {

                            // Bytes 10–59 hold "host,port" or just "host". For example,
                            // "dbhost,1500" sets "dbhost" and port 1500, while "dbhost" alone gets
                            // port 1433. A port that fails parseInt throws to the outer catch
                            // after GpsServerID is set, so user and password keep their old
                            // values.
                            String dbServer = ByteUtils.decodeNullTerminated(Arrays.copyOfRange(receivedData,10,60));
                            String[] serverInfo = dbServer.split(",");
                            if (serverInfo.length>1) {
                                HttpDBHelper.GpsServerID =serverInfo[0];
                                HttpDBHelper.gpsPort = Integer.parseInt(serverInfo[1]);
                            }
                            else {
                                HttpDBHelper.GpsServerID =dbServer;
                                HttpDBHelper.gpsPort = 1433;
                            }

                            // A loopback address in the reply is replaced by the host this session
                            // connected to.
                            if (HttpDBHelper.GpsServerID.equals("127.0.0.1")){
                                HttpDBHelper.GpsServerID = SessionInfo.getInstance().getHost();
                            }
                            if (HttpDBHelper.gpsPort == 0) {
                                HttpDBHelper.gpsPort = 1433;
                            }
                            // User name comes from bytes 60–79 and password from 80–99, each cut
                            // at its first zero byte.
                            HttpDBHelper.user = ByteUtils.decodeNullTerminated(Arrays.copyOfRange(receivedData,60,80));
                            HttpDBHelper.password = ByteUtils.decodeNullTerminated(Arrays.copyOfRange(receivedData,80,100));

                        }

                    } else if (msgId == 0x07) {//链路检测命令
                    } else if (msgId == 0x13) {//实时GPS

                        // Device number is little-endian at bytes 2–3. The date and time fields at
                        // 12–17 go into a Calendar. Month is 1-based on the wire, hence the −1.
                        short deviceNo = ByteUtils.readShortLE(Arrays.copyOfRange(receivedData, 2, 4));
                        int gpsHour = receivedData[12];
                        // A Java byte is at most 127, so this test always passes and the year byte
                        // is always read as years since 1900.
                        if(gpsHour < 200){
                            gpsHour+=1900;
                        }
                        int gpsMonth = receivedData[13];
                        int gpsDay = receivedData[14];
                        int gpsTimeHour = receivedData[15];
                        int gpsTimeMin = receivedData[16];
                        int gpsTimeSec = receivedData[17];
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(gpsHour,gpsMonth-1,gpsDay,gpsTimeHour,gpsTimeMin,gpsTimeSec);
                        Date d = calendar.getTime();
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = sf.format(d);
                        // Speed is 9 text bytes at 22–30, and direction is the single character at
                        // 31. They are decoded with the platform default charset.
                        String speed = new String(new byte[]{receivedData[22],receivedData[23],
                                receivedData[24],receivedData[25],receivedData[26],receivedData[27],
                                receivedData[28],receivedData[29],receivedData[30]});
                        String direction = new String(new byte[]{receivedData[31]});
                        // Bytes 32–43 hold longitude and latitude as one text field.
                        String longtitude = new String(new byte[]{receivedData[32],receivedData[33],
                                receivedData[34],receivedData[35],receivedData[36],receivedData[37],
                                receivedData[38],receivedData[39],receivedData[40],receivedData[41],
                                receivedData[42],receivedData[43]
                        });
                        String latitude = "";

                        // The text is split at the first 'E', or if there is none, the first 'W'.
                        // Everything before the letter is longitude, and the letter onward is
                        // latitude. With neither letter, latitude stays empty and longitude keeps
                        // all 12 characters.
                        if (!longtitude.equals("")) {
                            if (longtitude.contains("E")) {
                                latitude = longtitude.substring(longtitude.indexOf("E"));
                                longtitude = longtitude.substring(0, longtitude.indexOf("E"));
                            } else if (longtitude.contains("W")) {
                                latitude = longtitude.substring(longtitude.indexOf("W"));
                                longtitude = longtitude.substring(0, longtitude.indexOf("W"));
                            }
                        }
                        // Licence plate is 8 bytes at 46–53, decoded as GB2312.
                        String licenceNO = new String(new byte[]{receivedData[46],
                                receivedData[47], receivedData[48],
                                receivedData[49], receivedData[50],
                                receivedData[51], receivedData[52], receivedData[53]
                        }, "gb2312");
                        //报警位数据
                        byte[] alarmBit = ByteUtils.toBitArray(receivedData[55]);
                        //信号位数据
                        byte[] signalBit = ByteUtils.toBitArray(receivedData[56]);
                        //视频信号报警
                        byte[] videoAlarm = ByteUtils.toBitArray(receivedData[57]);
                        //联合报警
                        byte[] unionAlarm = ByteUtils.toBitArray(receivedData[65]);
                        //视频信号故障
                        byte[] videoFailBit = ByteUtils.toBitArray(receivedData[66]);
                        // Later checks overwrite alarmContent: union alarm, then sensor bits, then
                        // video-loss bits, then video-fault bits. Within each group the lowest set
                        // index wins. A set video-fault bit therefore hides any sensor alarm text.
                        String opstate = "0";
                        String alarmContent = "";
                        String discontent = "";
                        if (1 == unionAlarm[0]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmSensorText8);
                        }
                        if (1 == alarmBit[0]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmSensorText1);
                        } else if (1 == alarmBit[1]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmSensorText2);
                        } else if (1 == alarmBit[2]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmSensorText3);
                        } else if (1 == alarmBit[3]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmSensorText4);
                        } else if (1 == alarmBit[4]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmSensorText5);
                        } else if (1 == alarmBit[5]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmSensorText6);
                        } else if (1 == alarmBit[6]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmSensorText7);
                        } else if (1 == alarmBit[7]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmCFText);
                        }

                        if (1 == videoAlarm[0]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVideoLossText1);
                        } else if (1 == videoAlarm[1]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVideoLossText2);
                        } else if (1 == videoAlarm[2]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVideoLossText3);
                        } else if (1 == videoAlarm[3]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVideoLossText4);
                        } else if (1 == videoAlarm[4]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVideoLossText5);
                        } else if (1 == videoAlarm[5]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVideoLossText6);
                        } else if (1 == videoAlarm[6]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVideoLossText7);
                        } else if (1 == videoAlarm[7]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVideoLossText8);
                        }

                        if (1 == videoFailBit[0]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVfText1);
                        } else if (1 == videoFailBit[1]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVfText2);
                        } else if (1 == videoFailBit[2]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVfText3);
                        } else if (1 == videoFailBit[3]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVfText4);
                        } else if (1 == videoFailBit[4]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVfText5);
                        } else if (1 == videoFailBit[5]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVfText6);
                        } else if (1 == videoFailBit[6]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVfText7);
                        } else if (1 == videoFailBit[7]) {
                            alarmContent = MyApplication.getAppContext().getString(R.string.alarmVfText8);
                        }

                        // 判断GPS信息
                        if (1 == signalBit[5]) {
                            discontent = MyApplication.getAppContext().getString(R.string.alarmGText);
                        } else if (1 == signalBit[6]) {
                            discontent = MyApplication.getAppContext().getString(R.string.alarmSText);
                            opstate = "1";
                        } else if (1 == signalBit[7]) {
                            discontent = MyApplication.getAppContext().getString(R.string.alarmDFText);
                        }else {
                            discontent = alarmContent;
                        }
                        // 是否上线
                        String netsate = opstate;
                        // Any of alarm bits 0–6 forces "2" over opstate; bit 7 does not. For
                        // example, signal bit 6 plus alarm bit 2 gives discontent alarmSText with
                        // state "2".
                        if ((1 == alarmBit[0])||(1 == alarmBit[1])||(1 == alarmBit[2])||(1 == alarmBit[3])
                                ||(1 == alarmBit[4])||(1 == alarmBit[5])||(1 == alarmBit[6])) {
                            netsate = "2";
                        }



                        GpsMessage gpsMessage = new GpsMessage(deviceNo, licenceNO, speed, direction, time,
                                longtitude, latitude, discontent, netsate);
                        // Queued only; this branch posts no event.
                        GpsMessageQueue.getInstance().addMessage(gpsMessage);
                    } else if (msgId == 0x06) {//服务器返回命令
                        int subMsgID = receivedData[2];//获取实时信息
                        if (subMsgID == 0x09) {
                            //单帧设备数量
                            int frameDeviceCount = receivedData[9];
                            if (frameDeviceCount > 0) {
                                for (int i = 0; i < frameDeviceCount; i++) {
                                    short deviceNo = ByteUtils.readShortLE(Arrays.copyOfRange(receivedData, 10+i*20, 12+i*20));
                                    int latitude = ByteUtils.readIntLE(Arrays.copyOfRange(receivedData, 12+i*20, 16+i*20));
                                    int longtitude = ByteUtils.readIntLE(Arrays.copyOfRange(receivedData, 16+i*20, 20+i*20));
                                    int speed = receivedData[20+i*20];
                                    int fuelConsumption = receivedData[21+i*20];
                                    int GPSState = receivedData[22+i*20];
                                    int mileage = ByteUtils.readIntLE(Arrays.copyOfRange(receivedData, 23+i*20, 27+i*20));
                                    // Read unsigned, then doubled, so a raw 45 gives 90 and the
                                    // range is 0–510.
                                    int direction = receivedData[29+i*20] & 0xFF;//方向
                                    direction = direction*2;
                                    // Converted by MapState.toDecimalDegrees, then rounded to five
                                    // decimals through coordinateFormat.
                                    double defLatitude = MapState.toDecimalDegrees(latitude);
                                    double parsedLatitude = Double.parseDouble(coordinateFormat.format(defLatitude).replace(",", "."));

                                    double defLongtitude = MapState.toDecimalDegrees(longtitude);
                                    double parsedLongtitude = Double.parseDouble(coordinateFormat.format(defLongtitude).replace(",", "."));
                                    RealTimeGps realTimeGps = new RealTimeGps();
                                    realTimeGps.setDeviceNo(deviceNo);
                                    realTimeGps.setLatitude(parsedLatitude);
                                    realTimeGps.setLongitude(parsedLongtitude);
                                    realTimeGps.setSpeed(speed);
                                    realTimeGps.setFuelConsumption(fuelConsumption);
                                    realTimeGps.setNetworkType(GPSState);
                                    realTimeGps.setMileage(mileage);
                                    realTimeGps.setDirection(direction);
                                    // Replaces the cached record for this device. One event
                                    // carrying the frame count follows once all records are
                                    // stored.
                                    RealTimeGpsCache.getInstance().replaceRecord(realTimeGps);
                                }
                                HermesEventBus.getDefault().post(new EventMessages.EventGetRealTimeGps(frameDeviceCount));
                            }
                        }
                        if (subMsgID == 0x11) {//获取历史GPS
                            int zoomLevel = receivedData[3];
                            // Replies whose zoom byte differs from the current MapState.zoomLevel
                            // are dropped whole.
                            if (zoomLevel == MapState.zoomLevel) {
                                short deviceNo = ByteUtils.readShortLE(Arrays.copyOfRange(receivedData, 4, 6));

                                // Bytes 6–13 must be decimal digits in GB2312. Otherwise parseInt
                                // throws, and the outer catch discards the whole packet.
                                String number = new String(new byte[]{receivedData[6], receivedData[7], receivedData[8], receivedData[9], receivedData[10], receivedData[11], receivedData[12], receivedData[13]}, "gb2312");
                                int networkId = Integer.parseInt(number);
                                int param1 = receivedData[14];
                                int param2 = receivedData[15];

                                // Bytes 21–28 are ASCII digits; subtracting 48 gives each digit's
                                // value. They build "20YY-MM-DD HH:", to which each record's
                                // minute text is appended.
                                String preString = "20" + (receivedData[21] - 48) + (receivedData[22] - 48) + "-" + (receivedData[23] - 48) + (receivedData[24] - 48) + "-" + (receivedData[25] - 48) + (receivedData[26] - 48) + " " + (receivedData[27] - 48) + (receivedData[28] - 48) + ":";

                                int realGpsTotalCount = receivedData[29];

                                if (realGpsTotalCount > 0) {
                                    // Record j spans bytes 29 + 40j up to 68 + 40j, decoded as
                                    // GB2312 and split on "_". Records without exactly six fields
                                    // are skipped silently.
                                    for (int j = 0; j < realGpsTotalCount; j++) {

                                        String oneRecord = new String(Arrays.copyOfRange(receivedData, 29+j*40, 69+j*40), "gb2312");
                                        String[] array = oneRecord.split("_");
                                        if (array.length == 6) {
                                            String time = array[0];
                                            int speed = Integer.parseInt(array[1]);
                                            int latitude = Integer.parseInt(array[2]);
                                            int longtitude = Integer.parseInt(array[3]);
                                            int direction = Integer.parseInt(array[4]);
                                            // The first six characters of the last field are the
                                            // mileage. A seventh character's byte, if present,
                                            // only picks the seconds suffix: ":00" when zero,
                                            // otherwise ":30". For example, minute text "07" with
                                            // no seventh character gives "…HH:07:00".
                                            int mileage = Integer.parseInt(array[5].substring(0, 6));
                                            int networkType = 0;
                                            if (array[5].length() > 6) {
                                                networkType =  array[5].getBytes()[6];
                                            }

                                            double defLatitude = MapState.toDecimalDegrees(latitude);
                                            double defLongtitude = MapState.toDecimalDegrees(longtitude);
                                            double parsedLatitude = Double.parseDouble(coordinateFormat.format(defLatitude).replace(",", "."));
                                            double parsedLongtitude = Double.parseDouble(coordinateFormat.format(defLongtitude).replace(",", "."));
                                            if (networkType == 0) {
                                                time = preString + time + ":00";
                                            } else {
                                                time = preString + time + ":30";
                                            }
                                            LocationInfo locationInfo = new LocationInfo();
                                            locationInfo.setDeviceNo(deviceNo);
                                            // The network type stored here is the header value
                                            // from bytes 6–13, not the per-record byte.
                                            locationInfo.setNetworkType(networkId);
                                            locationInfo.setLatitude(parsedLatitude);
                                            locationInfo.setLongitude(parsedLongtitude);
                                            locationInfo.setSpeed(speed);
                                            locationInfo.setDirection(direction);
                                            locationInfo.setMileage(mileage);
                                            LogUtils.logDebug("dateTime:" + time);
                                            locationInfo.setGpsTime(time);
                                            LocationCache.getInstance().addLocation(locationInfo);
                                        }
                                    }
                                    // Posts the header count, which can exceed the records
                                    // actually stored when some were skipped.
                                    HermesEventBus.getDefault().post(new EventMessages.EventGetHistoryTimeGps(realGpsTotalCount));
                                }
                            }
                        }
                    } else if (msgId == 0x09) {//设备状态更新
                        byte deviceType = receivedData[2];
                        // Only a device already in OnlineDeviceManager is refreshed, rebuilt with
                        // byte 2 in the type slot and its other values copied. Unknown ids are
                        // ignored.
                        short deviceId = ByteUtils.readShortLE(new byte[]{receivedData[4], receivedData[5]});
                        Device device = OnlineDeviceManager.getInstance().getDevice(deviceId);
                        if (device != null) {
                            Device updatedDevice = new Device(device.getDeviceNumber(), deviceId, device.getChannelCount(),
                                    device.getLicenseNumber(), device.getDeviceTotal(), deviceType, device.getDevType());
                            OnlineDeviceManager.getInstance().refreshDevice(updatedDevice);
                        }
                    } else if (msgId == 0x22) {//数据
                        // Byte 6 equal to 1 marks audio. Anything else is video for the channel in
                        // byte 4. Channels outside 0–11 are dropped.
                        if (receivedData[6] == 1) {
                            playbackBuffer.onAudioPacket(receivedData);
                        } else {
                            // 视频包
                            int channel = receivedData[4];
                            if (channel >= 0 && channel < channelBuffers.length) {
                                if (channelBuffers[channel] == null) {
                                    channelBuffers[channel] = new VideoStreamAssembler();
                                }
                                channelBuffers[channel].onVideoPacket(receivedData);
                            }
                        }
                    } else if (msgId == 0x04) {//事件
                        int subMsgId = receivedData[2];
                        if (subMsgId == 0x15) {//查询历史事件
                            // Byte 7 gives the file count. Records are 32 bytes from offset 20:
                            // device 0–1, date and time 2–7 (year since 1900), channel 8, remark
                            // 11–18, size 19–22 little-endian. Bytes 9–10 are not read.
                            int readIndex = receivedData[6];
                            int fileCount = receivedData[7];

                            for (int m = 0; m < fileCount; m++) {
                                start = m * 32 + 20;

                                short deviceNo = ByteUtils.readShortLE(Arrays.copyOfRange(receivedData, start, start + 2));

                                int eventYear = receivedData[start + 2] + 1900;
                                int eventMonth = receivedData[start + 3];
                                int eventDay = receivedData[start + 4];
                                int eventHour = receivedData[start + 5];
                                int eventMin = receivedData[start + 6];
                                int eventSecond = receivedData[start + 7];
                                byte channel = receivedData[start + 8];

                                String remark = new String(new byte[]{
                                        (byte) receivedData[start + 11],
                                        (byte) receivedData[start + 12],
                                        (byte) receivedData[start + 13],
                                        (byte) receivedData[start + 14],
                                        (byte) receivedData[start + 15],
                                        (byte) receivedData[start + 16],
                                        (byte) receivedData[start + 17],
                                        (byte) receivedData[start + 18],
                                }, "gb2312");

                                int size = ByteUtils.readIntLE(Arrays.copyOfRange(receivedData, start+19, start+23));

                                // Time is stored as comma-separated numbers, year to second,
                                // without zero padding.
                                String time = eventYear + "," + eventMonth + "," + eventDay + "," + eventHour + "," + eventMin + "," + eventSecond;
                                EventRecord eventRecord = new EventRecord();
                                eventRecord.setRemark(remark);
                                eventRecord.setLevel(size);
                                eventRecord.setId(deviceNo);
                                eventRecord.setType(channel);
                                eventRecord.setTime(time);
                                EventListManager.getInstance().addEvent(eventRecord);
                            }

                            // Pages of 5, 3, then 0 files post 8 and reset the count. An empty
                            // first page posts 0. Because firstVideoList is cleared after every
                            // page, a fresh query that starts empty also posts the reset count of
                            // 0.
                            videoFileCount += fileCount;

                            if (firstVideoList && fileCount == 0) {
                                HermesEventBus.getDefault().post(new EventMessages.EventVideoFileList(0));
                            } else if (fileCount == 0) {
                                HermesEventBus.getDefault().post(new EventMessages.EventVideoFileList(videoFileCount));
                                firstVideoList = true;
                                videoFileCount = 0;
                            }
                            firstVideoList = false;
                        } else if (subMsgId == 0x12) {
                            // The raw packet array is forwarded unparsed.
                            HermesEventBus.getDefault().post(new EventMessages.EventRecPlaybackVideoPkg(receivedData));
                        } else if (subMsgId == 0x14) {//查询回复命令
                            // Byte 72 is posted as the playback state. The resolution code is the
                            // top four bits of byte 54. The shift is signed, so a byte with its
                            // high bit set gives a negative code that matches no case.
                            int playState = receivedData[72];
                            HermesEventBus.getDefault().post(new EventMessages.EventStartPlayback(playState));

                            int videoPlayResolution = receivedData[54] >> 4;//回放分辨率
                            int isPlayBack = receivedData[8] & 0x03;
                            //解析分辨率
                            if (isPlayBack == 1) {
                                if (videoPlayResolution == 0) {
                                    videoWidth = 352;
                                    videoHeight = 240;
                                } else if (videoPlayResolution == 2) {
                                    videoWidth = 704;
                                    videoHeight = 480;
                                } else if (videoPlayResolution == 4) {
                                    videoWidth = 1280;
                                    videoHeight = 720;
                                } else if (videoPlayResolution == 5) {
                                    videoWidth = 1920;
                                    videoHeight = 1080;
                                } else if (videoPlayResolution == 6) {
                                    videoWidth = 704;
                                    videoHeight = 576;
                                }
                            } else//直播视频大小
                            {
                                if (videoPlayResolution == 0) {
                                    videoWidth = 352;
                                    videoHeight = 288;
                                } else if (videoPlayResolution == 4) {
                                    videoWidth = 1280;
                                    videoHeight = 720;
                                } else if (videoPlayResolution == 5) {
                                    videoWidth = 1920;
                                    videoHeight = 1080;
                                } else if (videoPlayResolution == 6) {
                                    videoWidth = 1280;
                                    videoHeight = 960;
                                } else if (videoPlayResolution == 2) {
                                    videoWidth = 704;
                                    videoHeight = 576;
                                }
                            }
                            // offsetX works as a one-shot flag. MapState's screen size is copied
                            // only while offsetX is 0, so later replies here change only
                            // videoWidth and videoHeight.
                            if (MapState.offsetX == 0) {
                                MapState.screenHeight = videoHeight;
                                MapState.screenWidth = videoWidth;
                                MapState.offsetX = 1;
                            }
                        }
                    }


                }

            } catch (Exception e) {
            }
        }
    }

    public  boolean isRunning() {
        return running;
    }

    /**
     * instance is cleared first so the next getInstance starts a new thread. This thread exits
     * once its current receive returns or times out, within about 4 seconds.
     */
    public void stopReceiving() {
        instance = null;
        running = false;
    }
    @Override
    public void run() {
        // running becomes true only once the thread runs, so isRunning reads false before then.
        running = true;
        receiveLoop();
    }

    /**
     * Each array element is turned back into its JSON text and split on commas, then read by
     * position. Position 1 fills both deviceId and deviceNum, 2 is longitude, 3 latitude, 4 speed,
     * 5 direction, 6 fuel, 7 time, 8 mileage.
     */
    private void handleLocationList(JSONArray jsonArray){
        boolean isadded = false;
        // A failing element is printed and skipped, and the loop goes on with the next one.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = (JSONObject) jsonArray.get(i);
                String pointGPS = object.toString();
                String[] gps = pointGPS.split(",");
                TrackPoint trackPoint = new TrackPoint();
                trackPoint.deviceId = Integer.valueOf(gps[1]);
                trackPoint.deviceNum = Integer.valueOf(gps[1]);
                // Coordinates are integers scaled by 1,000,000, so 31234567 gives 31.234567.
                trackPoint.lat = Integer.valueOf(gps[3])/ 1000000.0;
                trackPoint.lon = Integer.valueOf(gps[2])/ 1000000.0;
                trackPoint.speed = Integer.valueOf(gps[4]);
                trackPoint.direction = Integer.valueOf(gps[5]);
                trackPoint.fuel = Integer.valueOf(gps[6]);
                trackPoint.gpsTime = gps[7];
                // The last two characters are dropped before parsing, so "123400" gives 1234.
                trackPoint.mileage = Integer.valueOf(gps[8].substring(0,(gps[8].length()-2)));
                // Points at 0,0 are not stored.
                if (trackPoint.lon != 0 || trackPoint.lat != 0) {
                    TrackPointStore.getInstance().addPoint(trackPoint);
                    isadded = true;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Posts only when at least one point was added. The count is the store's total size, which
        // includes points added by earlier calls.
        if (isadded) {
            HermesEventBus.getDefault().post(
                    new EventMessages.EventQueryHistoryGPSFinish(true, TrackPointStore.getInstance().getPoints().size(), "success"));
        }
    }
}
