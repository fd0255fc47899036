/*
 * Decodes H.264 frames on its own thread and draws them onto a SurfaceHolder. Producers call
 * offerFrame to put TrackRecord items on a TimedQueue, and run takes them one at a time.
 * decodeFrame creates the native decoder on the first record and fills an RGB565 byte buffer,
 * which renderFrame turns into a Bitmap scaled to the surface width and centred vertically. The
 * loop checks running only between records, so stopLoop takes effect once the current take returns
 * and that record has been handled.
 */
package com.calnenia.display2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.calnenia.config2.TrackRecord;
import com.calnenia.protocol.TimedQueue;
import com.videoplayer.H264Decoder;

import java.nio.ByteBuffer;

/**
 * Description: 动态库H264 解码显示接口
 */
public final class DecodeRenderThread extends Thread {
    public static final String FFMPEG_TEST_DIR = Environment.getExternalStorageDirectory() + "/examplevendor/ffmpegtest";
    private Context context;
    private SurfaceHolder holder;
    private Canvas canvas;
    private boolean running;
    private Paint paint = new Paint();

    private TimedQueue frameQueue;
    private H264Decoder decoder;
    private boolean decoderReady = false;
    private int decoderIndex = 0;
    private int frameWidth;
    private int frameHeight;

    private boolean started = false;

    /**
     * This constructor creates the frame queue, as does the width and height constructor below.
     */
    public DecodeRenderThread(Context context, SurfaceHolder holder, int decoderIndex) {

        this.context = context;
        this.decoderIndex = decoderIndex;
        this.running = true;
        this.holder = holder;
        this.frameQueue = new TimedQueue(1000);
    }

    /**
     * With this constructor decoderIndex keeps its default of 0, and the given width and height
     * are replaced by the record values on the first decode.
     */
    public DecodeRenderThread(Context context, SurfaceHolder holder, int frameWidth, int frameHeight) {
        this.context = context;
        this.running = true;
        this.holder = holder;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameQueue = new TimedQueue(1000);
    }

    private int sleepInterval = 0;

    /**
     * Sets 20 whatever value is passed. run calls it only while sleepInterval is still 0, so in
     * practice once, after the first record.
     */
    private void setSleepInterval(int modei) {
        sleepInterval = 20;
    }

    private void waitFrameDelay() {
        try {
            Thread.sleep(sleepInterval);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void stopLoop() {
        running = false;
    }


    @Override
    public void run() {
        started = true;
        TrackRecord trackrecord;
        while (running) {
            trackrecord = frameQueue.take();
            decodeFrame(trackrecord);
            if (sleepInterval == 0) {
                setSleepInterval(trackrecord.getRecord().channel);
            }
        }
    }


    private synchronized void renderFrame(byte[] rgbBuffer, int frameLength) {

        int[] param = new int[2];
        // The decoder reports the real picture size in param, width first, then height. That size
        // overrides the values copied from the record, so the Bitmap below matches what was
        // decoded.
        decoder.nativeGetFramePixel(param);
        if (param[0] != frameWidth || param[1] != frameHeight) {
            frameWidth = param[0];
            frameHeight = param[1];
        }

        // A result of zero or below means no picture was produced, and nothing is drawn for that
        // record.
        if (frameLength > 0) {
            ByteBuffer bb = java.nio.ByteBuffer.wrap(rgbBuffer);
            Bitmap newBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
            newBitmap.copyPixelsFromBuffer(bb);

            if (this.holder != null) {
                int width = holder.getSurfaceFrame().width();
                // Fits the picture to the surface width and keeps its aspect ratio. For example, a
                // 640x480 frame on a 1080-wide surface gives 480*1080/640 = 810 rows; on a surface
                // 1920 high, top = (1920-810)/2 = 555, so the picture covers rows 555 to 1365.
                int scaledHeight = (int) (frameHeight * width * 1.0 / frameWidth);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(newBitmap, width, scaledHeight, false);
                int top = (holder.getSurfaceFrame().height() - scaledHeight) / 2;
                Rect rect = new Rect(0, top, width, top + scaledHeight);
                try {
                    // Only the rectangle the picture covers is locked, and unlockCanvasAndPost
                    // runs only when a canvas was actually obtained.
                    canvas = this.holder.lockCanvas(rect);
                    if (canvas != null) {
                        canvas.drawBitmap(scaledBitmap, 0, top, paint);
                        this.holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                newBitmap.recycle();
                scaledBitmap.recycle();
            }
        }
    }


    //处理函数
    private void decodeFrame(TrackRecord trackrecord) {
        int streamId = trackrecord.getChannel();
        // getFrameCount and getQuality are used as width and height. They matter only for the
        // decoder init on the first record, since renderFrame replaces them with the size the
        // decoder reports.
        frameWidth = trackrecord.getFrameCount();
        frameHeight = trackrecord.getQuality();

        // The flag is set first, so the decoder is built and initialised once per thread, with the
        // first record's size and this thread's decoderIndex.
        if (!decoderReady) {
            decoderReady = true;
            decoder = new H264Decoder();
            decoder.nativeInitDecoder(frameWidth, frameHeight, decoderIndex);
        }
        // RGB565 buffer sized for 1920x1080
        byte[] rgbBuffer = new byte[4147200];
        int result = decoder.nativeDecodeNalUnit(trackrecord.getRecord().data, trackrecord.getRecord().data.length, rgbBuffer);


        renderFrame(rgbBuffer, result);
    }

    public void offerFrame(TrackRecord trackrecord) {
        frameQueue.add(trackrecord);
    }

    public boolean isStarted() {
        return started;
    }

}
