/*
 * Singleton thread that owns a Looper and holds a static Handler for sending device commands. The
 * methods that build a Message wrap a Commands object in it, set its what code to the value of the
 * matching MSG_ constant, and post it to the handler, whose callback is a MessageDispatcher built
 * with this instance. The run- and request-style methods instead start a new thread per call, or
 * one thread per channel when opening video streams, each with a sender Runnable. getInstance
 * creates and starts the thread and schedules the first keep-alive message; release stops the
 * Looper and drops the singleton.
 */
package com.calnenia.pro808.receive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calnenia.config2.Device;
import com.calnenia.display2.Commands;

public final class Pro808Connection extends Thread {
    /**
     * Message codes; each send method below sets the same value as a literal.
     */
    private static final int MSG_LOGIN = 0;
    private static final int MSG_KEEP_ALIVE = 1;
    private static final int MSG_OPEN_VIDEO_STREAM = 2;
    private static final int MSG_CLOSE_VIDEO_STREAM = 3;
    private static final int MSG_GET_VIDEO_FILE_LIST = 4;
    private static final int MSG_START_PLAYBACK = 5;
    private static final int MSG_STOP_PLAYBACK = 6;
    private static final int MSG_START_REAL_TIME_GPS = 7;
    private static final int MSG_STOP_REAL_TIME_GPS = 8;
    private static final int MSG_CLOSE_AUDIO_CHANNEL = 9;
    private static final int MSG_OPEN_AUDIO_CHANNEL = 10;
    private static final int MSG_PTZ_COMMAND = 11;
    private static Pro808Connection instance;
    /**
     * Set to true on this thread just before Looper.loop starts, set to false in release, and read
     * by isRunning.
     */
    private boolean running = false;
    private Looper looper;
    /**
     * Static and replaced by every new instance. Handler(Callback) binds to the Looper of the
     * thread that constructs it, which is the thread calling getInstance, so that thread must
     * already have a Looper.
     */
    static Handler handler;
    int counter = 0;

    private Pro808Connection() {
        running = false;
        handler = new Handler(new MessageDispatcher(this));
    }

    final void startLoopThread() {
        new Thread(new KeepAliveSender(this)).start();
    }

    /**
     * 在子线程发送登录包
     */
    void performLogin(Commands.CmdReqLogin loginCmd) {
        new Thread(new LoginSender(this, loginCmd)).start();
    }

    /**
     * 在子线程关闭一组通道
     */
    void closeStreamChannels(Commands.CmdCloseVideoStream cmd) {
        Device device = cmd.getDevice();
        Integer[] channels = cmd.getChannels();
        // All channels go to a single sender thread, unlike openStreamChannels, which starts one
        // thread per channel.
        new Thread(new MultiChannelSender(this, channels, device)).start();
    }

    /**
     * 在子线程发送音频命令
     */
    public void runAudioChannel(Commands.CmdOpenOrCloseAudioChannel audioChannel) {
        new Thread(new OpenAudioChannelSender(this, audioChannel)).start();
    }

    /**
     * 在子线程停止语音对讲
     */
    public void runStopAudioChannel(Commands.CmdOpenOrCloseAudioChannel closeAudioChannel) {
        new Thread(new OpenAudioChannelTask(this, closeAudioChannel)).start();
    }

    /**
     * 在子线程发送PTZ控制命令
     */
    public void runPtzCommand(Commands.CmdPtzCommand cmdPtz) {
        new Thread(new PtzCommandSender(this, cmdPtz)).start();
    }

    /**
     * 在子线程发送视频回放
     */
    public void runPlayback(Commands.CmdVideoPlayback playback) {
        new Thread(new PlaybackRequestSender(this, playback)).start();
    }

    /**
     * 在子线程发送停止视频回放
     */
    public void runStopPlayback(Commands.CmdVideoPlayback playback) {
        new Thread(new PlaybackStopSender(this, playback)).start();
    }

    /**
     * 在子线程请求视频文件列表
     */
    public void requestVideoFileList(Commands.CmdGetVideoFileList getVideoFileList) {
        new Thread(new VideoFileListSender(this, getVideoFileList)).start();
    }

    /**
     * 打开一组通道，每个通道在各自的子线程中发送命令
     */
    void openStreamChannels(Commands.CmdOpenVideoStream cmd) {
        Device device = cmd.getDevice();
        Integer[] channels = cmd.getChannels();
        // Each Integer is unboxed here, so a null entry throws NullPointerException; an empty
        // array starts no threads.
        for (int channel : channels) {
            new Thread(new StreamControlSender(this, device, channel)).start();
        }
    }

    /**
     * 在子线程请求实时GPS
     */
    public void runRealTimeGps(Commands.CmdRealTimeGPS location) {
        new Thread(new GpsRequestSender(this, location)).start();
    }

    /**
     * 在子线程停止实时GPS
     */
    public void runStopRealTimeGps(Commands.CmdRealTimeGPS location) {
        new Thread(new GpsStopSender(this, location)).start();
    }

    public void closeVideoStream(Commands.CmdCloseVideoStream closeVideoStream) {
        Message message = new Message();
        // 3 is the value of MSG_CLOSE_VIDEO_STREAM.
        message.what = 3;
        message.obj = closeVideoStream;
        Pro808Connection.handler.sendMessage(message);
    }

    @Override
    public void run() {
        // A newly started Thread has no Looper, so this branch prepares one; Looper.loop then
        // blocks until release calls quit.
        boolean needPrepare = (this.looper = Looper.myLooper()) == null;
        if (needPrepare) {
            Looper.prepare();
            this.looper = Looper.myLooper();
            //此时已经创建完Looper！
        }
        if (needPrepare) {
            this.running = true;
            Looper.loop();
        }
    }

    public static Pro808Connection getInstance() {
        if (instance == null) {
            // Checked again under the lock so that two racing callers do not both construct and
            // start a thread.
            synchronized (Pro808Connection.class) {
                if (instance == null) {
                    instance = new Pro808Connection();
                    instance.setName("THREAD_SEND_MSG_2_SERVER");
                    instance.start();
                    // 1 is MSG_KEEP_ALIVE; this first keep-alive message is queued to fire 2000 ms
                    // after the thread starts.
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void release() {
        if (this.looper != null) {
            // Quitting ends Looper.loop in run, and the thread finishes. A Thread cannot be
            // started twice, so instance is cleared and the next getInstance builds a fresh one.
            this.looper.quit();
            this.running = false;
            this.looper = null;
        }
        instance = null;
        // Drops a keep-alive message (code 1) that is still pending, so it does not fire after
        // release.
        handler.removeMessages(1);
    }

    /**
     * Like the other Message-building methods, this only enqueues; the command is handled later on
     * the handler's Looper thread.
     */
    public void queueVideoFileList(Commands.CmdGetVideoFileList videofilelist) {
        Message message = new Message();
        message.what = 4;
        message.obj = videofilelist;
        handler.sendMessage(message);
    }

    public void startRealTimeGps(Commands.CmdRealTimeGPS realtimegps) {
        Message message = new Message();
        message.what = 7;
        message.obj = realtimegps;
        Pro808Connection.handler.sendMessage(message);
    }

    public void stopPlayback(Commands.CmdVideoPlayback cmdVideoPlayback) {
        Message message = new Message();
        message.what = 6;
        message.obj = cmdVideoPlayback;
        handler.sendMessage(message);
    }

    public void openVideoStream(Commands.CmdOpenVideoStream cmdOpenVideoStream) {
        Message message = new Message();
        message.what = 2;
        message.obj = cmdOpenVideoStream;
        handler.sendMessage(message);
    }

    public void startPlayback(Commands.CmdVideoPlayback cmdVideoPlayback) {
        Message message = new Message();
        message.what = 5;
        message.obj = cmdVideoPlayback;
        handler.sendMessage(message);
    }

    public void stopRealTimeGps(Commands.CmdRealTimeGPS realtimegps) {
        Message message = new Message();
        message.what = 8;
        message.obj = realtimegps;
        handler.sendMessage(message);
    }

    public void sendLogin(Commands.CmdReqLogin cmdReqLogin) {
        Message message = new Message();
        message.what = 0;
        message.obj = cmdReqLogin;
        handler.sendMessage(message);
    }

    public void closeAudioChannel(Commands.CmdOpenOrCloseAudioChannel audiochannel) {
        Message message = new Message();
        message.what = 9;
        message.obj = audiochannel;
        handler.sendMessage(message);
    }

    public void openAudioChannel(Commands.CmdOpenOrCloseAudioChannel audiochannel) {
        Message message = new Message();
        message.what = 10;
        message.obj = audiochannel;
        handler.sendMessage(message);
    }

    public void sendPtzCommand(Commands.CmdPtzCommand cmdPtzCommand) {
        Message message = new Message();
        message.what = 11;
        message.obj = cmdPtzCommand;
        handler.sendMessage(message);
    }
}
