/*
 * Runs the media connection as a started foreground service. Each start reads the server from
 * MediaServerInfo and calls startReadThread, which closes the current socket and submits readTask
 * to a cached thread pool; a server-switch event does the same with new values. Outgoing messages
 * come from sticky DeviceSession events or from queueLoginCmd into a static queue that WriteThread
 * drains. ReadThread cuts received bytes into frames and dispatches each by the marker at its
 * head: video goes to per-channel FlvVideoParser objects, TWSP to MediaResponseMsg, and RTSP to
 * channel 0's parser when its id matches. onCreate also opens two files, and the static save
 * methods append to them.
 */
package com.calnenia.pro808.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.calnenia.config.AppConfig;
import com.calnenia.pro808.FragmentP808RealVideo;
import com.calnenia.pro808.entity.FlvVideoParser;
import com.calnenia.pro808.entity.MediaResponseMsg;
import com.calnenia.pro808.entity.MediaServerInfo;
import com.calnenia.pro808.entity.SessionInfo;
import com.calnenia.pro808.events.DeviceSession;
import com.calnenia.pro808.events.Events;
import com.calnenia.protocol.BoundedBlockingQueue;
import com.calnenia.settings.SettingsStore;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class TcpMediaService extends MyMainService {
    WriteThread writeThread;
    ReadThread readThread;
    ExecutorService executor;

    /**
     * Static so the static save methods can reach them; they are set in onCreate and are null
     * before it runs.
     */
    public static FileOutputStream psStream;
    public static FileOutputStream exceptionStream;
    public static File psFile; //目标文件
    public static File exceptionFile;

    /**
     * Public and static, and separate from TcpCmdService's queue, so its messages reach only this
     * service's connection.
     */
    public static BoundedBlockingQueue<TwoPartBuffer> sendQueue = new BoundedBlockingQueue(1000);
    String ip;
    int port;

    /**
     * Bound to the main thread's Looper, where the service is constructed; TcpMediaHandlerCallback
     * receives its messages.
     */
    Handler handler3 = new Handler(new TcpMediaHandlerCallback(this));
    Socket socket;
    BufferedInputStream inputStream; //读取通道内的数据
    BufferedOutputStream outputStream; //向通道中发送数据
    Runnable readTask = new MediaConnectTask(this);

    private final int mediaPort = 5000;

    /**
     * Posted with no delay whenever an active DeviceSession event arrives.
     */
    private final int msgHeartbeat = 5004;
    private final int defaultPort = 5000;

    private int loginFlag = 1;
    /**
     * Replaced only by events that carry a device, so an earlier device is kept otherwise. It is
     * passed with every TWSP frame to MediaResponseMsg and is null until the first such event.
     */
    private com.calnenia.pro808.entity.EntityCarInfo carInfo =null;//单车辆信息
    /**
     * Read from preferences on first use in queueLoginCmd and then kept.
     */
    private String account;//登录账号

    private List<Byte> pendingBytes = new ArrayList<>();
    int heartbeatInterval = 60 * 1000;

    int retryCount = 0;
    /**
     * Loop condition for WriteThread and ReadThread; ReadThread clears it itself after an
     * unexpected read error, before starting the service again.
     */
    public boolean running = true;

    private Runnable restartTask = new MediaRunnable(this);

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String h264Path = getExternalFilesDir("Text") + File.separator + "temp.h264";
        String exceptionPath = AppConfig.STORAGE_ROOT_DIR + File.separator+"exception.pcm";
        LogUtils.logDebug("EventSendMediaCmd TcpMediaService start..........");

        LogUtils.logDebug("TcpMediaService", "-------------->save_path " + h264Path);
        // Each creation deletes and recreates this file, so it starts empty. A failure is only
        // printed, and psStream is then not assigned here.
        psFile = new File(h264Path);
        exceptionFile = new File(exceptionPath);
        // 如果文件存在，则删除
        if (psFile.exists()) {
            psFile.delete();
        }
        try {
            psFile.createNewFile();
            psStream = new FileOutputStream(psFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // FileOutputStream without append truncates the file; if it cannot be opened, only a
            // stack trace is printed.
            exceptionStream = new FileOutputStream(exceptionFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }



        //设置service为前台服务，提高优先级
        startForegroundService(TcpMediaService.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler3 messages, such as a queued heartbeat, are dropped before the connection
        // closes.
        handler3.removeCallbacksAndMessages(null);
        running = false;
        disconnect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command reloads the server and restarts the reader, replacing any current
        // connection.
        super.onStartCommand(intent, flags, startId);
        LogUtils.logDebug("media onStartCommand");
        loadServerInfo();
        startReadThread();

        return START_STICKY;
    }

    /**
     * As a sticky subscriber it also receives the last such event posted before it registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void showEventSendMediaCmd(DeviceSession events) {
        LogUtils.logDebug("showEventSendMediaCmd tcpCmd");

        if (events.isActive()) {
            // With a delay of 0, the heartbeat message is queued at once when the session is
            // active.
            handler3.sendEmptyMessageDelayed(msgHeartbeat, 0);
        }

        // A null device leaves the previous carInfo in place.
        if(events.getDevice()!=null){
            LogUtils.logDebug("EventSendMediaCmd getEntityCarInfo");
            carInfo = events.getDevice();
        }

        LogUtils.logDebug("EventSendMediaCmd pkgType put:");

        // Queued whether or not the session is active.
        sendQueue.addItem(events.getService());

        // Removes every sticky event on the bus, not only this one, so none of them is delivered
        // again to a later registration.
        HermesEventBus.getDefault().removeAllStickyEvents();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void showEventSwitchServer(Events.EventSwitchServer events) {
        LogUtils.logDebug("showEventSwitchServer", events.toString());
        LogUtils.logDebug("showEventSwitchServer", "ipAddress = " + ip + " port = " + port);
        // Reconnects only when the IP or the port differs from the current value; otherwise the
        // current connection stays open.
        if (!(ip.equals(events.getServerIp()) && port == events.getServerPort())) {
            ip = events.getServerIp();
            port = events.getServerPort();
            startReadThread();
        }
    }

    /**
     * Same flow as TcpCmdService's writer, but it schedules nothing after a write and clears
     * pendingBytes after each successful write.
     */
    public class WriteThread extends Thread {
        @Override
        public void run() {
            while (running) {
                //从发送队列中取出一个信息报文
                TwoPartBuffer oneMsg = sendQueue.take();
                //服务已停止时将报文放回队列，留给新的发送线程
                if (!running) {
                    sendQueue.addItem(oneMsg);
                    break;
                }
                //判断socket是否处于打开状态

                if (socket != null) {
                    // Runs only when a socket exists; without one, the taken message is dropped.
                    try {
                        byte[] temp;
                        temp = oneMsg.getFirstPart();
                        outputStream.write(temp);
                        outputStream.flush();

                        pendingBytes.clear();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public class ReadThread extends Thread {

        private String twspMarker = "TWSP";
        private byte[] twspArray = twspMarker.getBytes(Charset.forName("gbk"));

        /**
         * The same four bytes PacketBuilder writes at header positions 0..3.
         */
        private byte[] cdArray = new byte[]{0x30, 0x31, 0x63, 0x64};

        private  byte[] rtspArray="RTSP".getBytes(Charset.forName("gbk"));

        private byte[] buffer = null;
        // this reader's own connection; a newer start replaces the service's fields
        private final Socket ownSocket = socket;
        /**
         * These initializers run when the reader is constructed, so it must be created after
         * socket and inputStream hold the connection it should read.
         */
        private final BufferedInputStream ownInput = inputStream;
        private long intR = 0;
        /**
         * One parser per channel number 0..23, created at the start of run; video frames use 1..23
         * and RTSP frames use 0.
         */
        private FlvVideoParser[] playChis;

        @Override
        public void run() {

            // Each reader allocates a 1 MiB read array.
            byte[] socketArray = new byte[1024 * 1024 * 1];
            playChis = new FlvVideoParser[24];
            for (int j = 0; j < playChis.length; j++) {
                playChis[j] = new FlvVideoParser(j);
            }
            int readLength;
            LogUtils.logDebug("loopFlag:" + running);
            while (running) {
                try {

                    // Reading ownInput rather than the field keeps an older reader off a newer
                    // connection's stream.
                    readLength = ownInput.read(socketArray);
                    if (readLength > 0) {

                        if (buffer == null)
                            buffer = Arrays.copyOfRange(socketArray, 0, readLength);
                        else {
                            byte[] temp = new byte[buffer.length + readLength];
                            System.arraycopy(buffer, 0, temp, 0, buffer.length);
                            System.arraycopy(socketArray, 0, temp, buffer.length, readLength);

                            buffer = temp;
                        }
                        LogUtils.logDebug("ReadThread" , "socketArray = "+ByteUtils.toHexString(socketArray));

                        boolean found = false;
                        int flag = -1;//当为0时，是视频图像数据分界，当为1时，是视频消息应答，为2时是上传下来的实时视频数据
                        int i;
                        do {

                            found = false;
                            // The frame at the buffer head is typed by its own marker and ends
                            // where its header says (frameEnd). RTSP frames and unknown bytes run
                            // to the next marker: video, then RTSP, then TWSP; at one position
                            // the first match wins, and scanning starts at index 1.
                            int end = frameEnd(buffer, headFlag(buffer));
                            // The scan runs only when the head frame has no end given by its
                            // header (RTSP or unknown bytes). Its bound keeps i+3 inside the
                            // array, so a marker that starts in the last four positions is found
                            // only after more bytes arrive.
                            for (i = 1; i < buffer.length - 4 && end <= 0; i++) {
                                if ((buffer[i] == cdArray[0])
                                        && (buffer[i + 1] == cdArray[1])
                                        && (buffer[i + 2] == cdArray[2])
                                        && (buffer[i + 3] == cdArray[3])) {
                                    found = true;
                                    break;
                                }
                                else if((buffer[i]==rtspArray[0])
                                        &&buffer[i+1]==rtspArray[1]
                                        &&buffer[i+2]==rtspArray[2]
                                        &&buffer[i+3]==rtspArray[3]){

                                    found=true;
                                    break;
                                }
                                else if ((buffer[i] == twspArray[0])
                                        && (buffer[i + 1] == twspArray[1])
                                        && (buffer[i + 2] == twspArray[2])
                                        && (buffer[i + 3] == twspArray[3])) {
                                    found = true;
                                    break;
                                }



                            }

                            if (end > 0) {
                                i = end;
                                // An end beyond the buffer, including Integer.MAX_VALUE for an
                                // incomplete header, leaves found false, so the loop waits for
                                // more data. Example: a short-header video frame with length 100
                                // ends at 126, and a 200-byte buffer keeps 74 bytes after the cut.
                                found = end <= buffer.length;
                            }
                            if (!found)
                                break;

                            flag = headFlag(buffer);
                            byte[] oneMsg = Arrays.copyOfRange(buffer, 0, i);
                            // 为真时，为视频流
                            if(flag==0) {

                                LogUtils.logDebug("sendOpenRealVideo byteArrToBinStr:");

                                // 记录最近一次收到视频数据的时间
                                intR = System.currentTimeMillis();
                                // Byte 14 is the channel PacketBuilder writes. Because it is a
                                // signed byte, values from 128 up read as negative and are
                                // skipped, as are 0 and values of 24 and above.
                                if (oneMsg.length > 14) {
                                    int channelNo = oneMsg[14];
                                    LogUtils.logDebug("sendOpenRealVideo channelNo: "+channelNo);
                                    if(channelNo>0&&channelNo< playChis.length)
                                    {
                                        LogUtils.logDebug("sendOpenRealVideo channelNo: "+channelNo);
                                        playChis[channelNo].parseVideoStream(oneMsg);
                                    }
                                }
                            } else if(flag==1){
                                // The response object is built from the frame and carInfo, which
                                // may still be null; the reference is not kept.
                                new MediaResponseMsg(oneMsg,carInfo);
                            }
                            else if(flag==2){

                                //截取main服务中实时视频的id，如果一致则解析
                                if(oneMsg.length>12) {
                                    byte[] infoTemp=new byte[4];
                                    System.arraycopy(oneMsg,4,infoTemp,0,4);
                                    // Bytes 4..7, high byte first, are compared with the vehicle
                                    // id of FragmentP808RealVideo.pendingStream. Frames with
                                    // another id, or frames arriving when there is no pending
                                    // stream, are dropped.
                                    int id = ByteUtils.readIntBE(infoTemp);
                                    if(playChis.length>0)
                                    {
                                        if(FragmentP808RealVideo.pendingStream!=null && id==FragmentP808RealVideo.pendingStream.getDevice().getVehicleId()){
                                            playChis[0].bufferFlvChunk(oneMsg);
                                        }
                                    }
                                }
                            }

                            // The consumed frame is removed, so the next frame is at the head.
                            buffer = Arrays.copyOfRange(buffer, i, buffer.length);

                        } while (true);
                    }
                    // End of stream ends the reader without starting the service again.
                    if (readLength == -1)
                        break;

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A closed own socket, as after startReadThread or disconnect closes it, ends
                    // this reader quietly.
                    if (ownSocket.isClosed())
                        break;
                    // Otherwise running is cleared, which also stops WriteThread at its next
                    // message. startService then delivers a new onStartCommand to the running
                    // service, which reloads the server and calls startReadThread.
                    running = false;
                    Intent intent = new Intent(getApplicationContext(), TcpMediaService.class);
                    startService(intent);
                }

            }



        }

        // 0 for "01cd", 1 for "TWSP", 2 for "RTSP" at the head of buf, else -1
        private int headFlag(byte[] buf) {
            if (buf.length < 4)
                return -1;
            if (buf[0] == cdArray[0] && buf[1] == cdArray[1] && buf[2] == cdArray[2] && buf[3] == cdArray[3])
                return 0;
            if (buf[0] == twspArray[0] && buf[1] == twspArray[1] && buf[2] == twspArray[2] && buf[3] == twspArray[3])
                return 1;
            if (buf[0] == rtspArray[0] && buf[1] == rtspArray[1] && buf[2] == rtspArray[2] && buf[3] == rtspArray[3])
                return 2;
            return -1;
        }

        /**
         * End of the head frame: TWSP after 18 + body length (bytes 4..7, little-endian); 01cd
         * after the u16 BE body length at 28 (video), 24 (audio, data type 3) or 16 (transparent,
         * data type 4). Integer.MAX_VALUE while the header is incomplete; -1 for other frames.
         */
        private int frameEnd(byte[] buf, int flag) {
            if (flag == 1)
                return buf.length >= 18 ? 18 + ByteUtils.readIntLE(Arrays.copyOfRange(buf, 4, 8)) : Integer.MAX_VALUE;
            if (flag == 0 && buf.length >= 16) {
                // Example: byte 15 of 0x30 or 0x31 gives data type 3, so the length is read at 24
                // and a 100-byte chunk ends at 126; bytes 0x00 to 0x03 give type 0 and put the
                // length at 28.
                int dataType = (buf[15] >> 4) & 0x0F;
                int at = dataType == 4 ? 16 : (dataType == 3 ? 24 : 28);
                return buf.length >= at + 2 ? at + 2 + (((buf[at] & 0xFF) << 8) | (buf[at + 1] & 0xFF)) : Integer.MAX_VALUE;
            }
            return flag == 0 ? Integer.MAX_VALUE : -1;
        }
    }
    public void startReadThread() {
        // Closing the current socket makes its reader's read fail, and that reader then exits
        // because its own socket is closed.
        disconnectSocket();
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        // The pool is created once; every call submits readTask again.
        executor.execute(readTask);

    }



    private void loadServerInfo() {
        // Both values come from MediaServerInfo's static getters, not from preferences.
        ip = MediaServerInfo.getOuterServerIp();
        port = MediaServerInfo.getServerPort();


    }

    //向服务器发送用户名信息
    final void queueLoginCmd() {
        if(account==null)
        {
            String prefE = "KEY_PRO808_USER_LOGIN_INFO";
            SharedPreferences sp1 = this.getSharedPreferences(prefE, MODE_PRIVATE);
            // Read once and cached in account; later calls reuse the cached value.
            account=sp1.getString("VALUE_PRO808_USER_LOGIN_INFO_ACCOUNT", "admin");
        }
        TwoPartBuffer oneMsg = new TwoPartBuffer(MessageBuilder.getUserNameMsg(account,"" + SessionInfo.getSessionId()));

        sendQueue.addItem(oneMsg);
    }

    // closes the current connection only; its reader then ends (see ReadThread)
    private void disconnectSocket() {
        try {
            if (socket != null) socket.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void disconnect() {
        // Clearing running first means neither loop continues, and a reader that fails on this
        // closed socket exits through its ownSocket check instead of starting the service again.
        running = false;
        try {

            LogUtils.logDebug("正在执行断连: media service disConnect");
            handler3.removeCallbacks(null);
            if (socket != null) {
                socket.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startForegroundService(String channelId) {
        // As in the command service, nothing happens below Build.VERSION_CODES.O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, channelId).setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle("")
                    .setContentText("").build();


            // Uses notification id 1.
            startForeground(1, notification);
        }
    }





    //保存流文件
    public static void saveH264Frame(byte[] data) {
        try {
            LogUtils.logDebug("saveSendH264 h264File:" + psFile.getAbsolutePath());
            // Writes only once onCreate has opened psStream; a failure is printed, not thrown.
            if (psStream != null) {
                psStream.write(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void saveExceptionPcm(byte[] data) {
        try {
            // Writes only when onCreate opened exceptionStream; a failure is printed, not thrown.
            if(exceptionStream!=null){
                exceptionStream.write(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
