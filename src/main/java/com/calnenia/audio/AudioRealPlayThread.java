/*
 * Plays buffers that are already 16-bit PCM, passing them through two queues. queueVideoPackage
 * puts each buffer on videoQueue and posts a message to a PlayHandler on the main looper. That
 * handler moves buffers one at a time into pcmQueue. The run thread blocks on pcmQueue and writes
 * each buffer unchanged to an 8 kHz mono streaming AudioTrack. Playback is gated by the static
 * enabled flag and ends when stopPlayback clears the per-instance active flag.
 */
package com.calnenia.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calnenia.protocol.BoundedBlockingQueue;
import com.calnenia.utils.LogUtils;

import java.io.FileOutputStream;

public class AudioRealPlayThread extends Thread {
    private AudioTrack audioTrack;
    private static int SAMPLE_RATE=8000;
    private static int CHANNEL_CONFIG=AudioFormat.CHANNEL_CONFIGURATION_MONO;;
    private static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static String G711_PATH=Environment.getExternalStorageDirectory()+"/mytest/pcm_t4.g711a";
    public static String PCM_PATH=Environment.getExternalStorageDirectory()+"/mytest/pcm_t4.pcm";
    private boolean DUMP = false;
    private FileOutputStream g711Out;
    private FileOutputStream pcmOut;
    /**
     * Static, so enabling or disabling affects every instance at once.
     */
    public static boolean enabled=false;
    /**
     * Volatile so the playback thread sees stopPlayback's write from another thread.
     */
    volatile boolean active =true;
    public static boolean running=true;
    private byte[] frameBuffer=new byte[640];
    private int frameSize=  168;
    BoundedBlockingQueue videoQueue;
    BoundedBlockingQueue pcmQueue;
    private byte[] pendingBuffer;
    private final int bufferLimit =10240;
    Handler handler;

    public AudioRealPlayThread() {
        super();
        // The handler is bound to the main looper, so the videoQueue-to-pcmQueue transfers run on
        // the main thread, not on this one.
        handler=new PlayHandler(this, Looper.getMainLooper());
        // Both queues hold up to 10000 buffers.
        videoQueue =new BoundedBlockingQueue<>(10000);
        pcmQueue =new BoundedBlockingQueue<>(10000);
    }
    /**
     * The null check covers a run that never created a track.
     */
    private void releaseTrack(){
        if (audioTrack!=null){

            audioTrack.stop();
            audioTrack.release();
        }
    }

    @Override
    public void run() {
        int minBufSize = AudioTrack.getMinBufferSize(8000, CHANNEL_CONFIG, AUDIO_FORMAT);

        // Three times the minimum buffer, matching AudioPlayThread.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT,minBufSize*3,
                AudioTrack.MODE_STREAM);
        int state=audioTrack.getState();
        LogUtils.logDebug("bufSize:"+minBufSize+"state:"+state);
        // If the track failed to initialise, the thread ends without playing or entering the loop.
        if (state==AudioTrack.STATE_UNINITIALIZED){
            return;
        }
        audioTrack.setStereoVolume(2.0f,2.0f);//设置当前音量大小
        LogUtils.logDebug("AudioRealPlayThread","play");
        audioTrack.play();
         // running and enabled are static, so they are shared by every instance; stopPlayback ends
         // this instance's loop, and while enabled is false it waits.
         while (running && active) {
             if (!enabled) {
                 SystemClock.sleep(20);
             } else {

                 // Blocks until PlayHandler has moved a buffer; the bytes are written as-is, so
                 // they must already be 8 kHz mono 16-bit PCM.
                 byte[] pcmbuffer = (byte[])pcmQueue.take();
                 LogUtils.logDebug("AudioRealPlayThread","readBlockQueue get" );
                 audioTrack.write(pcmbuffer, 0, pcmbuffer.length);
             }
         }
         releaseTrack();
    }

    /**
     * Each call posts one message, and each message moves at most one buffer; the handler keeps
     * re-posting while buffers remain.
     */
    public void queueVideoPackage(byte[] buffer) {
        LogUtils.logDebug("sendVideoPackage:" + buffer.length);
        videoQueue.addItem(buffer);
        handler.sendEmptyMessage(1);
    }

    /**
     * If the loop is blocked in take, it exits only after the next buffer is written.
     */
    public void stopPlayback(){
        active =false;
    }

    public static void setEnabled(boolean enabled) {
        AudioRealPlayThread.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public void flush() {
    }
}
