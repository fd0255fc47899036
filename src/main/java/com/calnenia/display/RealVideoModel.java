/*
 * Holds the state of one live video session: the open-stream request, one display thread per
 * channel, and the audio play and record threads. Opening stores the request and builds the
 * channel threads. The send methods then post one message per channel on HermesEventBus, and
 * incoming video and audio packages are routed to the matching thread. Closing sends a close
 * message per channel before it stops the threads and clears the stream. While a channel map is
 * being built or closed, the opening and closing flags make onVideoPackage drop packets.
 */
package com.calnenia.display;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.calnenia.R;
import com.calnenia.config2.ChannelHolder;
import com.calnenia.display2.RgbDisplayThread;
import com.calnenia.audio.AudioPlayThread;
import com.calnenia.audio.AudioRealPlayThread;
import com.calnenia.audio.AudioRecordThread;
import com.calnenia.event.EventMessages.EventReceiveAudioPkg;
import com.calnenia.event.EventMessages.EventVideoPackage;
import com.calnenia.pro808.FragmentP808RealVideo;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.entity.CarInfoRegistry;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.EntityMsg1008;
import com.calnenia.pro808.entity.FlvVideoParser;
import com.calnenia.pro808.events.DeviceSession;
import com.calnenia.pro808.events.Events;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class RealVideoModel {
    /**
     * Channel numbers at or above this value get an unstarted RgbDisplayThread with no surface,
     * and every send loop skips them.
     */
    public static final int RESERVED_CHANNEL = 999;
    /**
     * Last GPS status read by isCarInAcc. closeVideo tests its lowest binary digit again, so it
     * keeps the value from the last check.
     */
    private int accStatus = 0;
    /**
     * Keyed by channel index. createChannel creates it lazily and closeAllChannels sets it to
     * null, so readers go through hasNoChannels first.
     */
    private HashMap<Integer, RgbDisplayThread> channelThreads = null;
    private int audioChannel = -1;
    private AudioRecordThread playbackThread = null;
    private AudioPlayThread audioThread = null;
    /**
     * Request of the stream being shown; null means no video is open. The message builders read
     * its device and channels.
     */
    private Events.EventOpenVideoStream openStream = null;
    /**
     * These two flags are raised around closeVideo and openVideoStream so that onVideoPackage
     * ignores packets while the channel map changes.
     */
    private boolean closing = false;
    private boolean opening = false;
    public static File recordFile;
    public static FileOutputStream recordStream;

    public RealVideoModel() {
    }

    private void stopAudioThread() {
        if (audioThread != null) {
            audioThread.stopPlayback();
            audioThread = null;
        }
    }

    private void stopPlaybackThread() {
        if (playbackThread != null) {
            playbackThread.stopRecording();
            playbackThread = null;
        }
    }


    /**
     * Returns the open device's vehicle id, or -1 when no stream or device is set.
     */
    private int getTerminalId() {
        if (openStream == null || openStream.getDevice() == null) {
            return -1;
        } else {
            return openStream.getDevice().getVehicleId();
        }
    }

    /**
     * Requires openStream to be set. Finds the car whose id matches the open device, stores its
     * GPS status, and returns true when the lowest binary digit is 0. For example, status 6 is 110
     * and gives true, while 5 is 101 and gives false. No match gives false.
     */
    private boolean isCarInAcc() {

        EntityCarInfo currectStatus = openStream.getDevice();
        List<EntityMsg1008> cars = CarInfoRegistry.getInstance().getCars();
        for(int i = 0 ; i<cars.size();i++){
            if(currectStatus.getVehicleId()==cars.get(i).getCarId()){
                Log.v("RealVideoModel", "实时视频 车辆的ID：  " + cars.get(i).getCarId()+"   GPS在线状态:  "+cars.get(i).getGpsStatus()+"   选择的通道： "+currectStatus.getTerminalType());
                accStatus = cars.get(i).getGpsStatus();
                String tempString = Integer.toBinaryString(accStatus);
                Log.v("RealVideoModel", "实时视频 转换成二进制的数据:  mAccState = " + tempString);

                if(tempString.endsWith("0")){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasNoChannels() {
        return channelThreads == null || channelThreads.size() < 1;
    }


    /**
     * Starts a record thread only when none is running and a stream is open, tagged with the
     * terminal id.
     */
    private void startPlaybackThread() {
        if (playbackThread == null && hasOpenStream()) {
            playbackThread = new AudioRecordThread(getTerminalId());
            playbackThread.start();
        }
    }

    /**
     * Sends one console control message per real channel, wrapped in a ServiceHolder. With no open
     * stream it only shows a toast.
     */
    public void sendControl(int pauseFlag) {
        if (openStream == null) {
            Toast.makeText(P808MainActivity.context, P808MainActivity.context.getResources().getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        if (hasNoChannels()) return;
        Iterator<HashMap.Entry<Integer, RgbDisplayThread>> entries = channelThreads.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = entries.next();
            int channel = (Integer) entry.getKey();
            if (channel >= RESERVED_CHANNEL) {
                continue;
            }

            LogUtils.logDebug("pkgType:sendOpen" + " control");
            byte[] data = MessageBuilder.getConsoleControlMsg(pauseFlag, getTerminalId(), channel);
            //发包
            HermesEventBus.getDefault().post(new ServiceHolder(new TwoPartBuffer(data)));

        }
    }

    public Integer[] getVehicleChannels() {
        if (!hasOpenStream()) return null;
        return openStream.getChannels();
    }

    /**
     * When the car's status bit is clear, warns and closes everything. Otherwise it waits 50 ms
     * and resends the open request for each channel.
     */
    public void reopenVideo(Context context) {
        if (openStream == null) return;
        if (isCarInAcc()) {
            Toast.makeText(context, context.getResources().getString(R.string.car_is_in_acc), Toast.LENGTH_SHORT).show();
            closeVideo(context);
        } else {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendOpenRealVideo();
        }
    }

    /**
     * Stopping first makes a repeated call restart the record thread. The toast shows even when no
     * stream is open and nothing starts.
     */
    public void openTalk(Context context) {
        stopPlaybackThread();
        startPlaybackThread();
        Toast.makeText(context, context.getResources().getString(R.string.main_fragment0_open_talk), Toast.LENGTH_SHORT).show();
    }

    public boolean hasOpenStream() {
        return openStream != null;
    }

    /**
     * Tears down the channels and both audio threads, then clears the flags so onVideoPackage
     * accepts packets again.
     */
    public void releaseAll() {
        closeAllChannels();
        stopAudioThread();
        stopPlaybackThread();
        closing = false;
        opening = false;
    }

    /**
     * Posts an open request per real channel as a DeviceSession, then replaces
     * FlvVideoParser.sender with a newly started AudioRealPlayThread. With no channels, nothing is
     * sent and no thread starts.
     */
    public void sendOpenRealVideo() {
        if (hasNoChannels()) return;
        Iterator<HashMap.Entry<Integer, RgbDisplayThread>> entries = channelThreads.entrySet().iterator();
        while (entries.hasNext()) {
            HashMap.Entry<Integer, RgbDisplayThread> entry = entries.next();
            int channel = entry.getKey();
            if (channel >= RESERVED_CHANNEL) continue;
            LogUtils.logDebug("pkgType:" + "sendOpenRealVideo");
            byte[] data = MessageBuilder.getOpenRealVideo(openStream, channel);
            HermesEventBus.getDefault().post(new DeviceSession(new TwoPartBuffer(data)));
        }

        FlvVideoParser.sender = new AudioRealPlayThread();
        FlvVideoParser.sender.start();
    }

    public void sendSwitchStream() {
        if (hasNoChannels()) return;
        Iterator<HashMap.Entry<Integer, RgbDisplayThread>> entries = channelThreads.entrySet().iterator();
        while (entries.hasNext()) {
            HashMap.Entry<Integer, RgbDisplayThread> entry = entries.next();
            int channel = entry.getKey();
            if (channel >= RESERVED_CHANNEL) continue;
            LogUtils.logDebug("pkgType:" + "sendSwitchStreamVideo");
            byte[] data = MessageBuilder.getSwitchRealVideo(openStream, channel);
            try {
                // Spaces successive switch messages by 10 ms each, so four channels take about 40
                // ms on the calling thread.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            HermesEventBus.getDefault().post(new DeviceSession(new TwoPartBuffer(data)));
        }
    }

    public void closeTalk(Context context) {
        stopPlaybackThread();
        Toast.makeText(context, context.getResources().getString(R.string.main_fragment0_closed_talk), Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds a close request for one real channel and posts it as an active session. It does
     * nothing once openStream is null, which is why closeVideo closes the channels before clearing
     * the stream.
     */
    private void sendCloseChannel(int channel) {

        if (!hasOpenStream()) return;
        if (channel >= RESERVED_CHANNEL) return;
        // Close the video - 关闭视频
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        byte[] data = MessageBuilder.getCloseRealVideo(openStream, channel);
        DeviceSession session = new DeviceSession(new TwoPartBuffer(data));
        session.setActive(true);
        HermesEventBus.getDefault().post(session);
    }

    public boolean isPlaybackRunning() {
        return playbackThread != null;
    }

    public boolean isAudioRunning() {
        return audioThread != null;
    }

    /**
     * Calls requestCapture on each display thread that reports running, after the same open-stream
     * check as sendControl.
     */
    public void pauseAllChannels(Context context) {
        if (openStream == null) {
            Toast.makeText(context, context.getResources().getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        if (hasNoChannels()) return;
        Iterator<HashMap.Entry<Integer, RgbDisplayThread>> entries = channelThreads.entrySet().iterator();
        while (entries.hasNext()) {
            HashMap.Entry<Integer, RgbDisplayThread> entry = entries.next();
            RgbDisplayThread channelThread = entry.getValue();
            if (!channelThread.isRunning()) {
                continue;
            }
            channelThread.requestCapture();
        }
    }

    /**
     * Routes a packet to the thread keyed by its channel. Packets are dropped when no stream or
     * channel exists or an open or close is in progress, and unknown channels are ignored.
     */
    public void onVideoPackage(EventVideoPackage eventVideoPackage) {
        LogUtils.logDebug("ThreadDisplayRGB", "sendVideoPackage");
        if (!hasOpenStream()) return;
        if (hasNoChannels()) return;
        if (opening || closing) return;
        int channel = eventVideoPackage.getVideoPackage().getChannel();
        if (channelThreads.containsKey(channel)) {
            channelThreads.get(channel).enqueuePacket(eventVideoPackage.getVideoPackage());
        }
    }

    /**
     * openStream is assigned before startChannels because getTerminalId reads it while each
     * channel thread is created.
     */
    public void openVideoStream(Events.EventOpenVideoStream event, List<ChannelHolder> surfaces, int codec) {
        LogUtils.logDebug("openVideoStream videoType = " + codec);
        opening = true;
        openStream = event;
        startChannels(surfaces, codec);
        opening = false;
    }

    /**
     * Copies openStream into a local so the null check and the scan see the same request. Returns
     * true when the packet's channel appears in that request's list.
     */
    private boolean isTrackedChannel(EventVideoPackage event) {

        int channel = event.getVideoPackage().getChannel();
        Events.EventOpenVideoStream lastStream = openStream;
        if (lastStream != null) {
            Integer[] channels = lastStream.getChannels();
            for (int i = 0; i < channels.length; i++) {
                if (channel == channels[i]) return true;
            }
        }
        return false;
    }

    /**
     * Each holder supplies its surface controller and its index. The index becomes the map key, so
     * holders with equal indexes share one thread.
     */
    private void startChannels(List<ChannelHolder> surfaces, int codec) {
        int size = surfaces.size();
        for (int i = 0; i < size; i++) {
            ChannelHolder holder = surfaces.get(i);
            LogUtils.logDebug("ThreadDisplayRGB", getTerminalId() + "");
            createChannel(holder.getChannel(), getTerminalId(), codec, holder.getIndex());
        }
    }

    /**
     * The channel argument is the map key, and a key already present keeps its existing thread.
     * Setting the static keepLooping before start affects every RgbDisplayThread, not only this
     * one.
     */
    public void createChannel(VideoSurfaceController surface, int source, int codecId, int channel) {
        RgbDisplayThread channelThread;
        if (channelThreads == null) {
            channelThreads = new HashMap<>();
        }
        if (channelThreads.containsKey(channel)) {
            return;
        }
        if (channel >= RESERVED_CHANNEL) {
            channelThread = new RgbDisplayThread();
        } else {
            LogUtils.logDebug("createPlayVideo channel111:" + source);
            channelThread = new RgbDisplayThread(surface, codecId, source, channel);
            LogUtils.logDebug("createPlayVideo channel:" + channel);
            RgbDisplayThread.keepLooping = true;
            channelThread.start();
        }
        channelThreads.put(channel, channelThread);
        LogUtils.logDebug("createPlayVideo:" + channelThreads.size());
    }

    /**
     * Sends each close message before stopping that thread, then drops the map so the next
     * createChannel builds a new one.
     */
    public void closeAllChannels() {
        if (hasNoChannels()) return;
        for (Map.Entry<Integer, RgbDisplayThread> entry : channelThreads.entrySet()) {
            RgbDisplayThread channelThread = entry.getValue();
            sendCloseChannel(entry.getKey());
            channelThread.stopThread();
        }
        channelThreads.clear();
        channelThreads = null;
    }

    /**
     * Returns false when nothing is open. accStatus starts at 0, whose binary form ends in 0, so
     * the ACC toast also shows if isCarInAcc never ran. The closing toast is skipped while
     * FragmentP808RealVideo.streamSwitching is set.
     */
    public boolean closeVideo(Context context) {
        if (!hasOpenStream()) return false;
        closing = true;
        closeAllChannels();
        openStream = null;
        String s = Integer.toBinaryString(accStatus);
        if(s.endsWith("0")) {
            Toast.makeText(context, context.getResources().getString(R.string.car_is_in_acc), Toast.LENGTH_SHORT).show();
        }
        if(!FragmentP808RealVideo.streamSwitching) {
            Toast.makeText(context, context.getString(R.string.main_fragment0_closing_videos), Toast.LENGTH_SHORT).show();
        }
        closing = false;
        return true;
    }

    /**
     * Stores the channel and always stops any current player, but starts a new one only while a
     * stream is open.
     */
    public void startAudioThread(Context context, int audioChannel, String message) {
        LogUtils.logDebug("RealVideoModel", "startAudioPlayThread");
        this.audioChannel = audioChannel;

        stopAudioThread();

        if (openStream == null) {
            return;
        }
        Log.v("RealVideoModel", "实时视频 audioplaythread正在初始化!!!!");
        audioThread = new AudioPlayThread();
        audioThread.start();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The message shows only when a player was actually running.
     */
    public void stopAudioWithMessage(Context context, String message) {
        if (audioThread == null) return;
        stopAudioThread();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Audio data is dropped while no player thread exists.
     */
    public void onAudioPackage(EventReceiveAudioPkg eventReceiveAudioPkg) {
        if (audioThread != null) {
            Log.v("实时视频", "这是808协议接收的的音频数据");
            audioThread.enqueue(eventReceiveAudioPkg.getAudioData());
        }
    }
}
