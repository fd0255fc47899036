/*
 * Runs the command connection as a started foreground service. Each start reads the server address
 * from preferences and submits connectTask to a cached thread pool. Outgoing messages come from
 * ServiceHolder events or from queueLoginCmd and wait in a static bounded queue. WriteThread
 * drains that queue, writes the first part of each message and schedules msgReconnect 3 s later.
 * ReadThread appends socket bytes to a buffer and cuts it into frames, passing each frame to
 * MessageParser. Both threads loop while running is set; onDestroy and disconnect clear it before
 * closing the socket and streams.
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

import com.calnenia.pro808.entity.MessageParser;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.protocol.BoundedBlockingQueue;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 通信命令服务，所有的信令的接收和相应都由此服务完成
public class TcpCmdService extends MyMainService {

    WriteThread writeThread;
    ReadThread readThread;
    ExecutorService executor;
    String ip;

    int port;

    Socket socket;
    BufferedInputStream inputStream; //读取通道内的数据
    BufferedOutputStream outputStream; //向通道中发送数据
    /**
     * Static, so it outlives one service instance: a message put back by a stopping WriteThread
     * stays in the queue for the next instance's writer. Its capacity is 1000.
     */
    private static BoundedBlockingQueue<TwoPartBuffer> sendQueue = new BoundedBlockingQueue(1000);

    private int sequence = 1;
    /**
     * Pause in milliseconds before ReadThread reads again after an exception.
     */
    int retryDelay=5000;
    int retryCount = 0;


    /**
     * Private and set only to false in this class. Once it is cleared, any WriteThread or
     * ReadThread of this instance, including one started later, leaves its loop at once.
     */
    private boolean running = true;


    private  final int msgConnect = 5000;//进行TCPsocket的连接
    private  final int msgLogin = 5001;//登录
    private  final int msgHeartbeat = 5002;
    private  final int msgSend = 5003;
    private  final int msgReconnect=5004;//重新连接
    private  final int msgCheck=5005;//检查状态

    private final int heartbeatInterval = 60 * 1000;
    private int reconnectDelay = 15000; //15 seconds

    public TcpCmdService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {

        // super registers with the event bus before the service moves to the foreground.
        super.onCreate();
        //设置service为前台服务，提高优先级
        startForegroundService(TcpCmdService.class.getSimpleName());

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Dropping queued handler2 messages first stops a pending msgReconnect or other delayed
        // message from firing after shutdown.
        handler2.removeCallbacksAndMessages(null);
        running = false;
        disconnect();
        LogUtils.logDebug("----------------------> service stop");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // The START_STICKY result from super is ignored, and the same value is returned below.
        super.onStartCommand(intent, flags, startId);


        // Every start command reloads the address and submits another connectTask run, so repeated
        // starts submit repeated connects.
        loadLoginInfo();
        startConnectThread();

        return START_STICKY;
    }

    /**
     * Delivered off the main thread; the method only enqueues, and WriteThread does the sending.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)//订阅事件
    public void showEventSendTcpCmd(ServiceHolder events) {
        //将待发送消息加入发送队列
        sendQueue.addItem(events.getService());
    }


    Runnable connectTask = new CmdConnectTask(this);
    /**
     * Created with the constructing thread's Looper, which for a service is the main thread, so
     * its messages go to TcpCmdHandlerCallback on the main thread.
     */
    public Handler handler2 = new Handler(new TcpCmdHandlerCallback(this));

    //发送心跳包的任务
    private Runnable heartbeatTask = new CmdRunnable(this);

    /**
     * Sends messages one at a time in queue order, writing only getFirstPart of each
     * TwoPartBuffer.
     */
    public class WriteThread extends Thread {
        @Override
        public void run() {
            // take blocks while the queue is empty, so a cleared running flag is noticed only
            // after the next message arrives.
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
                    // Runs only when a socket exists; without one, the taken message is dropped
                    // rather than put back in the queue.
                    try {
                        byte[] temp;
                        temp = oneMsg.getFirstPart();
                        outputStream.write(temp);
                        outputStream.flush();
                        // Scheduled 3 s after every successful write. A failed write is only
                        // printed, and its message is lost.
                        handler2.sendEmptyMessageDelayed(msgReconnect, 3 * 1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            LogUtils.logDebug("------------------> send write exit");
        }
    }

    public class ReadThread extends Thread {

        private List<Byte> pendingBytes = new ArrayList<>();
        private String headerMarker = "TWSP";
        /**
         * GBK encodes these ASCII letters as one byte each, so the marker is four bytes long.
         */
        private byte[] headerArray = headerMarker.getBytes(Charset.forName("gbk"));

        /**
         * Holds received bytes that have not yet been cut into frames, across reads; it is null
         * until the first read.
         */
        private byte[] buffer = null;


        @Override
        public void run() {

            // Each read takes at most 1024 bytes, so a longer frame builds up in buffer over
            // several reads.
            byte[] socketArray = new byte[1024];

            int readLength;


            while (running) {
                try {

                    // Blocks until data arrives; -1 means the peer closed the stream.
                    readLength = inputStream.read(socketArray);

                    if( readLength>0)
                    {
                        if(buffer==null)
                            buffer = Arrays.copyOfRange(socketArray, 0, readLength);
                        else
                        {
                            byte[] temp = new byte[buffer.length+readLength];
                            System.arraycopy(buffer, 0, temp, 0, buffer.length);
                            System.arraycopy(socketArray, 0, temp, buffer.length, readLength);

                            buffer = temp;
                        }

                        boolean found = false;
                        // Repeats so that when one read completes several frames, all of them are
                        // cut before the next read.
                        do {
                            found = false;
                            // A frame at the buffer head ends after its 18-byte header and the
                            // body length of bytes 4..7 (little-endian). Without a marker at the
                            // head, the bytes up to the next marker are cut off instead; the scan
                            // starts at index 1 and its bound keeps i+3 inside the array.
                            boolean head = buffer.length >= 18 && buffer[0] == headerArray[0] && buffer[1] == headerArray[1] && buffer[2] == headerArray[2] && buffer[3] == headerArray[3];
                            // Example: "TWSP" followed by bytes 4..7 of 0x10 0x00 0x00 0x00 gives
                            // end 34, and the frame is cut only once buffer holds at least 34
                            // bytes.
                            int end = head ? 18 + ByteUtils.readIntLE(Arrays.copyOfRange(buffer, 4, 8)) : -1;
                            // The bound i <= buffer.length lets i reach end when the frame fills
                            // the buffer exactly.
                            for(int i=1; i<= buffer.length; i++)
                            {
                                if(end > 0 ? i == end : (i< buffer.length-4 && buffer[i] == headerArray[0]))
                                    if( end > 0 || buffer[i+1]== headerArray[1])
                                        if(end > 0 || buffer[i+2] == headerArray[2])
                                            if( end > 0 || buffer[i+3] == headerArray[3])
                                            {
                                                // The bytes before i form one message; the rest
                                                // stays in the buffer for the next round.
                                                byte[] oneMsg = Arrays.copyOfRange(buffer, 0, i);
                                                MessageParser parser = new MessageParser(oneMsg);
                                                // A frame that filled the whole buffer leaves an
                                                // empty, non-null array, and the next read appends
                                                // to it.
                                                buffer = Arrays.copyOfRange(buffer, i, buffer.length);
                                                found = true;
                                                break;
                                            }
                            }



                            // With no complete frame, the leftover bytes wait for the next read.
                            if( !found)
                                break;

                        }while (true);

                    }

                    // End of stream ends the thread.
                    if (readLength == -1)
                        break;
                } catch (Exception ex) {

                    LogUtils.logDebug("--------------------------> tcp cmd service exc " + ex.toString());
                    try {
                        // After an exception the read is retried once retryDelay (5 s) has passed.
                        // If running was cleared meanwhile, the loop then exits; an interrupt ends
                        // the thread at once.
                        Thread.sleep(retryDelay);
                    } catch (InterruptedException ie) {
                        break;
                    }

                }

            }
            LogUtils.logDebug("--------------------------> read exit");
        }
    }


    /**
     * The pool is created once and reused; every call submits connectTask again.
     */
    public void startConnectThread() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        executor.execute(connectTask);

    }


    //进行socket的断开操作
    final void disconnect() {
        // Clearing running first means a reader blocked in read fails when the socket closes,
        // pauses for retryDelay and then leaves its loop.
        running = false;
        try {

            LogUtils.logDebug("正在执行断连: disConnect");
            handler2.removeCallbacks(null);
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

    private void loadLoginInfo() {
        String prefE = "KEY_PRO808_USER_LOGIN_INFO";
        SharedPreferences sp1 = this.getSharedPreferences(prefE, MODE_PRIVATE);

        //调度中心地址
        ip=sp1.getString("VALUE_PRO808_USER_LOGIN_INFO_IP", "203.0.113.10");
        // The port is stored as a string with default 6001; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        port=Integer.valueOf(sp1.getString("VALUE_PRO808_USER_LOGIN_INFO_PORT", "6001"));
        LogUtils.logDebug("---------------------> tcp service ip " + ip);

    }
    final void queueLoginCmd() {
        // Only queues the message built by MessageBuilder.getNullParamMsg; WriteThread sends it
        // once a socket exists.
        TwoPartBuffer oneMsg = new TwoPartBuffer(MessageBuilder.getNullParamMsg());

        sendQueue.addItem(oneMsg);
    }


    final void placeholder() {

    }


    private void startForegroundService(String channelId) {
        // Below Build.VERSION_CODES.O no channel is created and startForeground is not called, so
        // the service stays in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            // The channel id is the caller's class simple name, so each service gets its own
            // channel.
            channel = new NotificationChannel(channelId, "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);



            Notification notification = new NotificationCompat.Builder(this, channelId).setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle("")
                    .setContentText("").build();


            // Uses notification id 1.
            startForeground(1, notification);


        }
    }
}
