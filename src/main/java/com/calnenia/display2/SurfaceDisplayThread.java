/*
 * Decodes H.264 TrackRecords on its own thread with H264Decoder4 and paints each frame on a
 * SurfaceHolder. run takes records from a TimedQueue filled by enqueueFrame. decodeFrame creates
 * the decoder on the first record and decodes into an RGB565 buffer. renderFrame turns that buffer
 * into a Bitmap, optionally saves it as a PNG, and draws it scaled to the surface width and
 * centred vertically. The two constructors differ only in whether the channel id comes from a
 * Device or is given directly.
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
import com.calnenia.config2.Device;
import com.calnenia.config2.TrackRecord;
import com.calnenia.event.EventMessages;
import com.calnenia.protocol.TimedQueue;
import com.calnenia.utils.DateAndTimeFormat;
import com.videoplayer.H264Decoder4;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import xiaofei.library.hermeseventbus.HermesEventBus;

public final class SurfaceDisplayThread extends Thread {
    /**
     * Set by requestCapture and cleared by the next frame that passes the size check in
     * renderFrame.
     */
    private boolean captureRequested = false;
    private boolean keepRunning = true;
    private Paint paint = new Paint();
    private H264Decoder4 decoder;
    private Canvas canvas;
    private boolean running = false;
    private int frameWidth;
    private int frameHeight;//video frame size
    private int decodeMode;
    private Context context;
    private SurfaceHolder surfaceHolder;
    private TimedQueue frameQueue;
    private boolean decoderInitialized = false;
    private Device source;    //Record Source Device
    private int channelId;

    public SurfaceDisplayThread(Context context, SurfaceHolder surfaceHolder, int decodeMode,
                                Device source) {
        this.context = context;
        this.decodeMode = decodeMode;
        this.surfaceHolder = surfaceHolder;
        // Both constructors give the queue the same argument, 1000.
        this.frameQueue = new TimedQueue(1000);
        this.source = source;
        // The channel id comes from the device number and is used only to name capture files.
        this.channelId = source.getDeviceNo();

    }

    public SurfaceDisplayThread(Context context, SurfaceHolder surfaceHolder, int decodeMode,
                                int channelId) {
        this.context = context;
        this.decodeMode = decodeMode;
        this.surfaceHolder = surfaceHolder;
        this.frameQueue = new TimedQueue(1000);
        this.channelId = channelId;

    }





    public void requestCapture() {
        captureRequested = true;
    }

    /**
     * nalUnitData here is the decoded output buffer handed over by decodeFrame, not the raw NAL
     * data.
     */
    private synchronized void renderFrame(
        byte[] nalUnitData, int returnValue) {
        int[] width_height = new int[2];
        // nativeGetFramePixel returns the actual frame size
        decoder.nativeGetFramePixel(width_height);
        if(width_height[0] != frameWidth
            || width_height[1] != frameHeight) {
            this.frameWidth = width_height[0];
            frameHeight = width_height[1];
        }
        // Draws only when the decoder reported a frame and the buffer holds 2 bytes per pixel; a
        // 1280x720 frame needs 1,843,200 bytes.
        if(returnValue > 0 && nalUnitData.length >= frameWidth*frameHeight*2) {
            ByteBuffer buf = ByteBuffer.wrap(nalUnitData);
            Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight,
                Bitmap.Config.RGB_565);
            bitmap.copyPixelsFromBuffer(buf);

            if(captureRequested) {
                captureRequested = false;
                this.saveCapture(bitmap);
            }


            if(this.surfaceHolder != null) {

                int view_width = this.surfaceHolder.getSurfaceFrame().width();
                int scaled_width = view_width;
                int scaled_height = (int)(frameHeight * scaled_width * 1.0 / frameWidth);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaled_width, scaled_height, false);
                int top_rec = (this.surfaceHolder.getSurfaceFrame().height() - scaled_height) / 2;
                Rect rec = new Rect(0, top_rec, scaled_width, scaled_height + top_rec);
                try {
                    // Only the centred strip is locked, so drawing leaves the rest of the surface
                    // as it was.
                    canvas = surfaceHolder.lockCanvas(rec);
                    if(canvas != null) {
                        // Fills the locked strip with light grey before the frame is drawn over
                        // it.
                        canvas.drawRGB(247, 247,247);
                        canvas.drawBitmap(scaledBitmap, 0, top_rec, paint);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                bitmap.recycle();
            }
        }

    }

    /**
     * The record's getFrameCount and getQuality give the size used to initialise the decoder;
     * renderFrame then takes the size the decoder reports.
     */
    private void decodeFrame(TrackRecord data) {
        data.getChannel();
        this.frameWidth = data.getFrameCount();
        this.frameHeight = data.getQuality();
        if(!decoderInitialized) {
            decoderInitialized = true;
            this.decoder = new H264Decoder4();
            // decodeMode from the constructor is passed to the decoder once, on the first record
            // only.
            decoder.nativeInitDecoder(frameWidth, frameHeight, decodeMode);
        }
        // The output buffer is sized for the larger of the screen and the record's frame size, at
        // 2 bytes per pixel.
        byte[] video_data = new byte[Math.max(MyApplication.screenHeight*MyApplication.screenWidth,
            frameWidth*frameHeight)*2];
        // On a 1080x2340 screen the buffer is max(2,527,200, 1920*1080) * 2 = 5,054,400 bytes.
        int ret = decoder.nativeDecodeNalUnit(data.getRecord().data,
            data.getRecord().data.length, video_data);
        renderFrame(video_data, ret);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only clears the flags; run checks keepRunning between frames, so it ends after the current
     * take and decode return.
     */
    public void stopThread() {
        this.running = false;
        this.keepRunning = false;
    }

    public void enqueueFrame(TrackRecord record) {
        frameQueue.add(record);
    }

    public void run() {
        running = true;
        // Records are handled strictly one at a time, in queue order.
        while(keepRunning) {
            TrackRecord frame = frameQueue.take();
            decodeFrame(frame);
        }
    }

    private boolean ensureCaptureDirectory() {
        boolean ensured = true;
        File dir = new File(AppConfig.STORAGE_ROOT_DIR);
        if(!dir.exists()) {
            if(!dir.mkdir()) {
                ensured = false;
            }
        }
        return ensured;
    }

    private void saveCapture(Bitmap bmp) {
        if(ensureCaptureDirectory()) {
            DateAndTimeFormat.FORMAT format = DateAndTimeFormat.FORMAT.FORMAT_1;
            // Capture names use channelId and a fixed 4 after "_p", followed by the current time.
            String path = AppConfig.STORAGE_ROOT_DIR + channelId
                + "_p" + 4 +"_"
                + DateAndTimeFormat.formatNow(format) + ".png";

            try {
                FileOutputStream fos = new FileOutputStream(path);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                EventMessages.EventCaptureResult event = new EventMessages.EventCaptureResult(true);
                HermesEventBus.getDefault().post(event);
            } catch(Exception e) {
                EventMessages.EventCaptureResult result = new
                    EventMessages.EventCaptureResult(false);
                HermesEventBus.getDefault().post(result);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sleeps for FragmentRealVideo.getDefaultSize() milliseconds; an interrupt ends the sleep
     * early and is only printed.
     */
    private void sleepFrameInterval() {
        try {
            int frameInterval = FragmentRealVideo.getDefaultSize();
            Thread.sleep(frameInterval);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

}
