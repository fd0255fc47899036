/*
 * Decodes H.264 TrackRecords with H264Decoder on its own thread and paints each frame on a
 * SurfaceHolder. run takes records from a TimedQueue filled by enqueueFrame. decodeFrame creates
 * the decoder on the first record and decodes into a fixed RGB565 buffer. renderFrame wraps the
 * output in a Bitmap, scales it to the surface width, centres it vertically, then sleeps 25 ms.
 * Unlike SurfaceDisplayThread, it has no capture, no background fill and no buffer-size check.
 */
package com.calnenia.display2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.calnenia.config2.TrackRecord;
import com.calnenia.protocol.TimedQueue;
import com.videoplayer.H264Decoder;

import java.nio.ByteBuffer;

public final class SurfaceH264Thread extends Thread {
    private boolean keepRunning = true;
    private Paint paint = new Paint();
    private H264Decoder decoder;
    private Canvas canvas;
    private boolean isRunning = false;
    private int frameWidth;
    private int frameHeight;//video frame size
    private int decodeMode;
    private Context context;
    private SurfaceHolder surfaceHolder;
    private TimedQueue frameQueue;
    private boolean decoderInitialized = false;

    public SurfaceH264Thread(Context context, SurfaceHolder surfaceHolder, int decodeMode) {
        this.context = context;
        this.decodeMode = decodeMode;
        this.surfaceHolder = surfaceHolder;
        this.frameQueue = new TimedQueue(1000);
    }

    /**
     * Static, so it counts the frames posted to a canvas by all instances together.
     */
    private static int drawCount = 0;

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

        // Only a positive decoder result is drawn. The fixed 1920*1080*2 buffer fits RGB565 frames
        // up to 1920x1080.
        if(returnValue > 0) {
            ByteBuffer buf = ByteBuffer.wrap(nalUnitData);
            Bitmap bitmap = Bitmap.createBitmap(this.frameWidth,
                frameHeight, Bitmap.Config.RGB_565);
            bitmap.copyPixelsFromBuffer(buf);

            if(surfaceHolder != null) {
                int view_width = surfaceHolder.getSurfaceFrame().width();
                int scaled_width = view_width;
                int scaled_height = (int)(frameHeight * scaled_width * 1.0 / this.frameWidth);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    scaled_width, scaled_height, false);
                int top_rec = (surfaceHolder.getSurfaceFrame().height() - scaled_height) / 2;
                Rect rec = new Rect(0, top_rec, scaled_width,
                    scaled_height + top_rec);

                try {
                    // lockCanvas can return null, for example when the surface is not ready; the
                    // frame is then dropped, but the delay below still runs.
                    canvas = surfaceHolder.lockCanvas(rec);
                    if(canvas != null) {
                        drawCount++;
                        canvas.drawBitmap(scaledBitmap, 0, top_rec, paint);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                bitmap.recycle();

                // The delay runs only after a frame was drawn or dropped with a valid holder, so
                // decode failures are not paced.
                sleepFrameDelay();
            }
        }
    }

    private void sleepFrameDelay() {
        // A 25 ms pause after each frame caps display at about 40 frames a second, before decode
        // time is counted.
        int frameInterval = 25;
        try {
            Thread.sleep(frameInterval);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Only clears the flags; run checks keepRunning between frames, so it stops once the current
     * take and decode return.
     */
    public void stopThread() {
        this.isRunning = false;
        this.keepRunning = false;
    }

    public void enqueueFrame(TrackRecord record) {
        frameQueue.add(record);
    }

    public void run() {
        isRunning = true;
        while(keepRunning) {
            TrackRecord frame =
                frameQueue.take();
            decodeFrame(frame);
        }
    }

    private void decodeFrame(TrackRecord data) {
        data.getChannel();
        this.frameWidth = data.getFrameCount();
        this.frameHeight = data.getQuality();
        // The decoder is built once, with the size of the first record; later records do not
        // reinitialise it.
        if(!decoderInitialized) {
            decoderInitialized = true;
            this.decoder = new H264Decoder();
            decoder.nativeInitDecoder(frameWidth, frameHeight,
                decodeMode);
        }

        byte[] video_data = new byte[1920 * 1080 * 2];
        int ret = decoder.nativeDecodeNalUnit(data.getRecord().data,
            data.getRecord().data.length, video_data);
        renderFrame(video_data, ret);
    }

}
