/*
 * Decodes H.264 frames for one channel with a native H264Decoder3 on its own thread, shows them on
 * a SurfaceHolder, and saves a frame as a PNG on request. Records queued through offerFrame on a
 * TimedQueue are taken in order by run; decodeFrame fills an RGB565 buffer, and renderFrame builds
 * a Bitmap from it. After requestCapture, the next frame that decodes to a positive length is
 * saved under AppConfig.STORAGE_ROOT_DIR, then scaled to the surface width and centred vertically.
 * Save outcomes go out as EventCaptureResult events on HermesEventBus.
 */
package com.calnenia.display2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.calnenia.MyApplication;
import com.calnenia.baseui.FragmentRealVideo;
import com.calnenia.config.AppConfig;
import com.calnenia.event.EventMessages;
import com.calnenia.config2.Device;
import com.calnenia.config2.TrackRecord;
import com.calnenia.protocol.TimedQueue;
import com.calnenia.utils.DateAndTimeFormat;
import com.videoplayer.H264Decoder3;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Description: 动态库H264 解码显示接口
 */
public final class Decoder3RenderThread extends Thread {
    private Context context;
    private SurfaceHolder holder;
    private Canvas canvas;
    private boolean running;
    private Paint paint = new Paint();

    private TimedQueue frameQueue;
    private H264Decoder3 decoder;
    private boolean decoderReady = false;
    private int decoderIndex = 0;
    private int frameWidth;
    private int frameHeight;

    private boolean started = false;

    private Device channelInfo;
    /**
     * Used only to build capture file names. It is taken from the Device number or given directly,
     * depending on the constructor.
     */
    private int channelId;
    private boolean captureRequested = false;

    public Decoder3RenderThread(Context context, SurfaceHolder holder, int decoderIndex,
                                Device channelInfo) {

        this.context = context;
        this.decoderIndex = decoderIndex;
        this.running = true;
        this.holder = holder;
        this.frameQueue = new TimedQueue(1000);

        this.channelInfo = channelInfo;
        this.channelId = channelInfo.getDeviceNo();
    }

    /**
     * This constructor leaves channelInfo null and relies on channelId alone.
     */
    public Decoder3RenderThread(Context context, SurfaceHolder holder, int decoderIndex,
                                int channelId) {

        this.context = context;
        this.decoderIndex = decoderIndex;
        this.running = true;
        this.holder = holder;
        this.frameQueue = new TimedQueue(1000);

        this.channelId = channelId;
    }

    /**
     * File.mkdir creates just the last path level. If a parent directory is missing it returns
     * false, and no file is written and no event is posted.
     */
    private boolean ensureCaptureDir() {
        File dir = new File(AppConfig.STORAGE_ROOT_DIR);
        if (!dir.exists()) {
            return dir.mkdir();
        }
        return true;
    }

    private void waitFrameDelay() {
        try {
            Thread.sleep(FragmentRealVideo.getDefaultSize());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets started right away; the loop exits only after the current take returns and that
     * record has been decoded.
     */
    public void stopRendering() {
        started = false;
        this.running = false;
    }

    @Override
    public void run() {
        started = true;
        TrackRecord trackrecord;
        while (running) {
            trackrecord = frameQueue.take();
            decodeFrame(trackrecord);
        }
    }

    /**
     * Only raises a flag. The save runs on the decode thread with the next frame that decodes to a
     * positive length.
     */
    public void requestCapture() {
        captureRequested = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void offerFrame(TrackRecord trackrecord) {
        frameQueue.add(trackrecord);
    }

    private synchronized void renderFrame(byte[] rgbBuffer, int frameLength) {

        int[] param = new int[2];
        decoder.nativeGetFramePixel(param);
        if (param[0] != frameWidth || param[1] != frameHeight) {
            frameWidth = param[0];
            frameHeight = param[1];
        }

        if (frameLength > 0) {
            ByteBuffer bb = java.nio.ByteBuffer.wrap(rgbBuffer);
            // An RGB_565 bitmap needs 2 bytes per pixel from a buffer at least as large as the frame.
            Bitmap newBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
            newBitmap.copyPixelsFromBuffer(bb);
            // The flag is reset before saving, so a request leads to one attempt whatever its
            // outcome. Frames that produce no picture leave it set.
            if (captureRequested) {
                captureRequested = false;
                saveCapture(newBitmap);
            }

            if (this.holder != null) {
                int width = holder.getSurfaceFrame().width();
                // Width fills the surface and the aspect ratio is kept. For example, a 352x288
                // frame on a 1080x1920 surface gives 288*1080/352 = 883 rows (883.6 truncated) and
                // top = (1920-883)/2 = 518.
                int scaledHeight = (int) (frameHeight * width * 1.0 / frameWidth);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(newBitmap, width, scaledHeight, false);
                int top = (holder.getSurfaceFrame().height() - scaledHeight) / 2;
                Rect rect = new Rect(0, top, width, top + scaledHeight);
                try {
                    canvas = this.holder.lockCanvas(rect);
                    if (canvas != null) {
                        // Clears the locked region to light grey before the frame is drawn into
                        // it.
                        canvas.drawRGB(247, 247, 247);
                        canvas.drawBitmap(scaledBitmap, 0, top, paint);
                        this.holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                newBitmap.recycle();
            }
        }
    }


    private void saveCapture(Bitmap bitmap) {
        if (ensureCaptureDir()) {
            // The file path is built by concatenation alone, with no separator inserted. Channel 7
            // gives the STORAGE_ROOT_DIR string, "7_p3_", the formatted current time and ".png".
            String saveFilePath =
                    AppConfig.STORAGE_ROOT_DIR + channelId + "_p3_" + DateAndTimeFormat.formatNow(DateAndTimeFormat.FORMAT.FORMAT_1) +
                            ".png";
            try {
                // Success is reported regardless of what compress returns.
                FileOutputStream outStream = new FileOutputStream(saveFilePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.close();
                HermesEventBus.getDefault()
                        .post(new EventMessages.EventCaptureResult(true));
            } catch (Exception e) {
                HermesEventBus.getDefault()
                        .post(new EventMessages.EventCaptureResult(false));
                e.printStackTrace();
            }
        }
    }

    //处理函数
    private void decodeFrame(TrackRecord trackrecord) {
        int streamId = trackrecord.getChannel();
        frameWidth = trackrecord.getFrameCount();
        frameHeight = trackrecord.getQuality();

        // Marked ready before init, so the decoder is created only once per thread, with the first
        // record's size and this thread's decoderIndex.
        if (!decoderReady) {
            decoderReady = true;
            decoder = new H264Decoder3();
            decoder.nativeInitDecoder(frameWidth, frameHeight, decoderIndex);
        }
        // For example, a 1080x1920 screen and a 640x480 frame give max(2,073,600, 307,200) * 2 =
        // 4,147,200 bytes, allocated again for every record.
        byte[] rgbBuffer = new byte[Math.max(MyApplication.screenWidth * MyApplication.screenHeight,
                frameWidth * frameHeight) * 2];
        int result = decoder.nativeDecodeNalUnit(trackrecord.getRecord().data, trackrecord.getRecord().data.length, rgbBuffer);


        renderFrame(rgbBuffer, result);
    }

}
