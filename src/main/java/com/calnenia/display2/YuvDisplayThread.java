/*
 * Wraps an H264Decoder and a YuvView behind a Handler. Work reaches it as messages:
 * queueDecodePacket sends code 0 with a TrackRecord, and DisplayHandlerCallback sends code 1 data
 * to convertAndRender. The handler field is created during construction, so it uses the Looper of
 * the constructing thread, not the Looper that run prepares. run makes its own Looper and blocks
 * in it until quitLooper.
 */
package com.calnenia.display2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.libyuv.util.YuvUtil;
import com.calnenia.config2.TrackRecord;
import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.yuvview.YuvView;
import com.videoplayer.H264Decoder;

public final class YuvDisplayThread extends Thread {
    private Looper looper;
    /**
     * These codes match the cases in DisplayHandlerCallback: 0 decodes a record, 1 counts and
     * renders a frame.
     */
    private final int decodeMessageWhat = 0;
    private final int renderMessageWhat  = 1;
    private YuvView yuvView;
    private H264Decoder decoder;
    private Context context;
    private int frameWidth;
    private int frameHeight;
    private boolean ready = false;
    private boolean decoderInitialized = false;
    /**
     * Handler(Callback) binds to the current thread's Looper when the field initialiser runs,
     * which is inside the constructor.
     */
    private Handler handler = new Handler(new DisplayHandlerCallback(this));

    public YuvDisplayThread(Context context, YuvView
        yuvView) {
        this.context = context;
        this.yuvView = yuvView;
    }

    public YuvDisplayThread(Context context, YuvView
        yuvView, int frameWidth, int frameHeight) {
        this.context = context;
        this.yuvView = yuvView;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    private long frameTimeAccum = 0;
    private long lastFrameTime = 0;
    private long frameCount = 0;

    /**
     * The first call only stores a timestamp. At a frame every 40 ms, the first log shows 26
     * frames, and later logs show 25.
     */
    final void countFrame() {
        if(lastFrameTime > 0) {
            frameTimeAccum += (System.currentTimeMillis() -
                lastFrameTime);
        }
        ++frameCount;
        lastFrameTime = System.currentTimeMillis();
        if(frameTimeAccum >= 1000) {
            LogUtils.logDebug("nightowl", "-------------------------> yuv "
                + "frame " +
                "rate " + frameCount);
            frameCount = 0;
            // Subtracting 1000 instead of resetting keeps the overshoot for the next second.
            frameTimeAccum -= 1000;
        }
    }

    public void postRunnable(Runnable runnable) {
        this.handler.post(runnable);
    }

    public void dispatchMessage(Message message) {
        this.handler.sendMessage(message);
    }

    public boolean isRunning() {
        return this.ready;
    }

    /**
     * Does nothing when no Looper was stored; otherwise it stops Looper.loop in run, and isRunning
     * turns false.
     */
    public void quitLooper() {
        Looper looper = this.looper;
        if(looper != null) {
            looper.quit();
            this.ready = false;
            this.looper = null;
        }
    }

    public void run() {
        // If the thread already has a Looper, isFresh is false, and run returns at once without
        // setting ready.
        boolean isFresh = ((this.looper = Looper.myLooper()) == null);
        if(isFresh) {
            Looper.prepare();
            this.looper = Looper.myLooper();
        }
        if(isFresh) {
            this.ready = true;
            Looper.loop();
        }
    }

    // lets the handler callback reach the private renderer
    static void renderYuv(YuvDisplayThread thread, byte[] data) {
        thread.convertAndRender(data);
    }

    /**
     * decodePacket overwrites these with each record's size.
     */
    public void setSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Decodes one record and only logs the result; nothing here renders it or sends it on.
     */
    final void decodePacket(TrackRecord data) {
        data.getChannel();
        this.frameWidth = data.getFrameCount();
        this.frameHeight = data.getQuality();
        if(!decoderInitialized) {
            decoderInitialized = true;
            this.decoder = new H264Decoder();
            decoder.nativeInitDecoder(frameWidth, frameHeight, 0);
        }
        // The output buffer holds one byte per pixel, e.g. 307,200 bytes for 640x480.
        byte[] video_data = new byte[frameWidth * frameHeight];
        int ret = decoder.nativeDecodeNalUnit(data.getRecord().data, data.getRecord().data.length, video_data);
        LogUtils.logDebug("-------------------------------> decode ret " + ret);

    }

    public void queueDecodePacket(TrackRecord record) {
        Message message = new Message();
        message.what = decodeMessageWhat;
        message.obj = record;
        this.handler.sendMessage(message);
    }

    private synchronized void convertAndRender(byte[] data) {
        // I420 needs width*height*3/2 bytes: 460,800 for 640x480.
        byte[] dst = new byte[frameWidth * frameHeight * 3 / 2];
        YuvUtil.compressYUV(data, frameWidth, frameHeight, dst,
            frameWidth, frameHeight, 0, 0, false);
        // nv21ToYuvI420 writes the same dst that compressYUV just filled, so the result of this
        // call is what gets split below.
        YuvUtil.nv21ToYuvI420(data, dst, frameWidth, frameHeight);

        // Planes follow I420 order in dst: Y first, then U, then V, each chroma plane a quarter of
        // Y; for 640x480, that is 307,200 bytes then 76,800 bytes and 76,800 bytes.
        byte[] y_buffer = new byte[frameWidth * frameHeight];
        byte[] u_buffer = new byte[frameWidth * frameHeight / 4];
        byte[] v_buffer = new byte[frameWidth * frameHeight / 4];

        System.arraycopy(dst, 0, y_buffer, 0, y_buffer.length);
        System.arraycopy(dst, y_buffer.length, u_buffer, 0,
            y_buffer.length / 4);
        System.arraycopy(dst, y_buffer.length + y_buffer.length / 4,
            v_buffer, 0, y_buffer.length / 4);

        yuvView.updateFrame(frameWidth, frameHeight,
            y_buffer, u_buffer, v_buffer);
    }
}
