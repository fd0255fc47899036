/*
 * Runs a decode-and-draw loop for one stream. run takes TrackRecords from decodePackets, and the
 * VideoDecoder turns each into an RGB565 buffer. renderFrame wraps that buffer in a Bitmap, saves
 * a PNG if a capture was requested, and drawScaledBitmap draws it width-fitted and vertically
 * centred on the VideoSurfaceController. After each packet the loop sleeps, using the packet's
 * channel value or else the queue backlog to set the pace. running and keepLooping are static, so
 * stopThread on any instance ends the loop of every instance.
 */
package com.calnenia.display2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.calnenia.MyApplication;
import com.calnenia.config.AppConfig;
import com.calnenia.config2.TrackRecord;
import com.calnenia.display.DecoderFactory;
import com.calnenia.display.VideoSurfaceController;
import com.calnenia.event.EventMessages;
import com.calnenia.utils.DateAndTimeFormat;
import com.calnenia.utils.ExceptionText;
import com.calnenia.utils.LogUtils;
import com.videoplayer.VideoDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import xiaofei.library.hermeseventbus.HermesEventBus;

public final class RgbDisplayThread extends Thread {
    /**
     * Capacity of incomingPackets: 10240 records, and offer drops new records once it is full.
     */
    private final int queueCapacity = 1024*10;
    private Handler handler;
    private VideoDecoder decoder;
    /**
     * One-shot flag: the next frame that reaches renderFrame is saved and the flag is cleared.
     */
    private boolean captureRequested = false;
    private boolean decoderInitialized = false;
    private int frameWidth;
    private int frameHeight;//video frame size

    private int decodeFlag;
    /**
     * displayMode and frameCounter are not read anywhere in this class.
     */
    int displayMode = 2;
    int frameCounter=0;

    private VideoSurfaceController renderTarget;
    private int channelIndex = 0;///有多个视频播出线程的时候区分是哪一路码流数据

    public RgbDisplayThread(VideoSurfaceController surface, int decodeFlag, int deviceId, int
        channelIndex) {
        // The handler runs on the main looper, so whatever DisplayHandler does with message 1, a
        // second after construction, happens on the UI thread.
        handler = new DisplayHandler(this, Looper.getMainLooper());
        LogUtils.logDebug("ThreadDisplayRGB", "ThreadDisplayRGB()");
        this.decodeFlag = decodeFlag;
        this.deviceId= deviceId;
        this.channelIndex= channelIndex;

        renderTarget = surface;
        // The surface is resumed before any frame can arrive, and stopThread pauses it again.
        renderTarget.resume();

        this.incomingPackets = new ArrayBlockingQueue<>(this.queueCapacity);
        decodePackets = new ArrayBlockingQueue<>(10240);

        handler.sendEmptyMessageDelayed(1, 1000);

    }

    public void requestCapture() {
        captureRequested = true;
    }

    /**
     * nalUnitData is not read here; only video_data, the decoder output, becomes pixels.
     */
    private void renderFrame(byte[] nalUnitData, byte[] video_data, int returnValue) {
        VideoDecoder decoder = this.decoder;
        if(decoder == null) {
            LogUtils.logDebug("ThreadDisplayRGB", String.format("ret: 0x%04X", returnValue));
            return;
        }

        // A decoder result below 1 means no frame to show, so the result is only logged, in hex.
        if(returnValue < 1) {
            LogUtils.logDebug("ThreadDisplayRGB", String.format("ret: 0x%04X", returnValue));
            return;
        }

        /*
        * 1、调用nativeGetFramePixel后，得到有效帧的长、宽
            2、判断是否有设置过帧长、宽，如果没有，要根据有效帧的分辨率进行设置
        * */
        int[] width_height = new int[2];
        // The decoder's reported size wins over the size taken from the record, so the Bitmap
        // matches the decoded pixels.
        decoder.getFramePixel(width_height);
        if(width_height[0] != frameWidth
            || width_height[1] != frameHeight) {
            this.frameWidth = width_height[0];
            frameHeight = width_height[1];
        }

        ByteBuffer buf = ByteBuffer.wrap(video_data); //有效帧rgb
        // RGB_565 takes 2 bytes per pixel, so the 1920*1080*2 output buffer holds frames up to
        // 1920x1080.
        Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight,
            Bitmap.Config.RGB_565);
        bitmap.copyPixelsFromBuffer(buf);

        // The saved capture is the full-size frame, before scaling to the view.
        if(captureRequested) {
            captureRequested = false;
            this.saveCapture(bitmap);
        }

        LogUtils.logDebug("ThreadDisplayRGB", "drawing video");
        drawScaledBitmap(bitmap);
    }

    /*
    * 解析视频数据包
    * */
    private void decodeVideoPacket(TrackRecord data) {
        LogUtils.logDebug("ThreadDisplayRGB", "handleVideoPacket");
        // Width and height come from getFrameCount and getQuality, and are used only for
        // initDecoder; renderFrame later replaces them with the decoder's figures.
        this.frameWidth = data.getFrameCount();
        this.frameHeight = data.getQuality();
        // The decoder is created once, on the first packet, with the size of that packet. Later
        // size changes do not reinitialise it.
        if(!decoderInitialized) {
            decoderInitialized = true;
            final DecoderFactory factory = new DecoderFactory();
            decoder = factory.createDecoder(channelIndex);


            // The decodeFlag passed to the constructor is replaced here by the debug-mode setting.
            if (MyApplication.isDebugMode)
                decodeFlag = 1;
            else
                decodeFlag = 0;

            int ret = decoder.initDecoder(this.frameWidth, this.frameHeight, decodeFlag);
            LogUtils.logDebug("ThreadDisplayRGB", "ret = " + ret);
        }
        final byte[] video_data = new byte[1920 * 1080 * 2];
        VideoDecoder decoder = this.decoder;
        // After stopThread sets decoder to null, decoderInitialized stays true, so packets are
        // skipped here instead of creating a new decoder.
        if(decoder==null){
            LogUtils.logDebug("ThreadDisplayRGB", "h264Decoder");
            return;
        }
        int ret = decoder.decodeNalUnit(data.getRecord().data,
            data.getRecord().data.length, video_data);

        LogUtils.logDebug("ThreadDisplayRGB", "ret:" + ret);
        renderFrame(data.getRecord().data, video_data, ret);

        LogUtils.logDebug("ThreadDisplayRGB", "currentTime:" + DateAndTimeFormat.currentDateTime());


        try {
            // pace playback by the packet's frame rate, or else by the backlog of queued packets
            if(data.getRecord().channel != 0)
            {
                LogUtils.logDebug("ThreadDisplayRGB  sleep:" + (1000/ data.getRecord().channel -15 ));
                // With a channel value of 25, the wait is 1000/25 - 15 = 25 ms; the integer
                // division drops any remainder.
                int sure = 1000 /  data.getRecord().channel -  15;
                Thread.sleep( sure );
            }
            else {
                LogUtils.logDebug("ThreadDisplayRGB = " + decodePackets.size());
                // The fewer packets waiting, the longer the pause: with 150 queued the wait is 80
                // ms, and with 3 queued it is 200 ms.
                if (decodePackets.size()<5){
                    Thread.sleep(200);
                }
                else if (decodePackets.size()<10) {
                    Thread.sleep(100);
                }
                else if (decodePackets.size()<100) {
                    Thread.sleep(90);
                }
                else if (decodePackets.size()<300) {
                    Thread.sleep(80);
                }
                else if (decodePackets.size()<500) {
                    Thread.sleep(70);
                }
                else if (decodePackets.size()<1000) {
                    Thread.sleep(60);
                }
                else if (decodePackets.size()<2000) {
                    Thread.sleep(50);
                }
                else if (decodePackets.size()<8000) {
                    Thread.sleep(39);
                }
                else if (decodePackets.size()<12000) {
                    Thread.sleep(32);
                }
                else if (decodePackets.size()<20000) {
                    Thread.sleep(20);
                }
                else Thread.sleep(1);

            }


        } catch (InterruptedException e) {
            // An interrupt, as sent by stopThread, cuts the sleep short; the loop in run then
            // decides whether to go on.
            LogUtils.logDebug("ThreadDisplayRGB", "exception:" + ExceptionText.stackTraceOf(e));
            e.printStackTrace();
        }
    }



    /**
     * Shared by every instance: run sets running, and stopThread clears both flags.
     */
    public static volatile boolean running = false;
    public static volatile boolean keepLooping = true;
    BlockingQueue<TrackRecord> incomingPackets;
    BlockingQueue<TrackRecord> decodePackets;

    public void stopThread() {
        try {
            running = false;
            keepLooping = false;
            // The interrupt wakes run if it is blocked in take or in a pacing sleep, so it can see
            // keepLooping is false.
            interrupt();

            if (decoder!=null)
            {
                // Clearing the decoder makes renderFrame and decodeVideoPacket return early for
                // any packet still in progress.
                decoder = null;
            }

            if (renderTarget != null)
            {
                renderTarget.pause();
                renderTarget = null;
            }
        } catch (Exception e ) {
            LogUtils.logDebug("ThreadDisplayRGB", "shutDown exception:" + ExceptionText.stackTraceOf(e));
        }

    }

    public boolean isRunning() {
        return running;
    }

    public void enqueuePacket(TrackRecord record) {
        incomingPackets.offer(record);
    }


    /**
     * Returns without drawing, and without recycling srcBmp, when the surface or its holder is
     * gone.
     */
    private void drawScaledBitmap(Bitmap srcBmp) {
        VideoSurfaceController surface = this.renderTarget;
        if(surface == null) {
            return;
        }

        if(surface.getHolder() == null) {
            return;
        }

        try {
            int view_width = this.renderTarget.getFrameWidth();
            int scaled_width = view_width;
            // The aspect ratio is kept. A 1280x720 frame on a 1080-wide view scales to 1080 * 720
            // / 1280 = 607 rows.
            int scaled_height = (int)(frameHeight * scaled_width * 1.0 / frameWidth);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBmp, scaled_width, scaled_height, false);
            // Centres the frame vertically: on a 1920-high view, (1920 - 607) / 2 = 656 rows
            // above.
            int top_rec = (this.renderTarget.getFrameHeight() - scaled_height) / 2;
            Rect rec = new Rect(0, top_rec, scaled_width, top_rec + scaled_height);
            this.renderTarget.drawBitmap(scaledBitmap, rec, top_rec);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // The source bitmap is recycled even when drawing threw, so it cannot be used after this
        // call.
        srcBmp.recycle();
    }

    /*
    * 保存缩放后的图片
    * */
    private void saveCapture(Bitmap bmp) {
        if(ensureCaptureDirectory()) {
            DateAndTimeFormat.FORMAT format = DateAndTimeFormat.FORMAT.FORMAT_1;
            // The name joins deviceId, "_p", channelIndex, "_" and the current time, so captures
            // from different streams do not overwrite each other.
            String path = AppConfig.STORAGE_ROOT_DIR + deviceId
                + "_p" + channelIndex +"_"
                + DateAndTimeFormat.formatNow(format) + ".png";
            try {
                FileOutputStream fos = new FileOutputStream(path);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                EventMessages.EventCaptureResult event = new EventMessages.EventCaptureResult(true);
                HermesEventBus.getDefault().post(event);
            } catch(Exception e) {
                // A failed write posts false, but if the directory check fails, no result event is
                // posted at all.
                EventMessages.EventCaptureResult result = new EventMessages.EventCaptureResult(false);
                HermesEventBus.getDefault().post(result);
                e.printStackTrace();
            }
        }
    }

    /*
    * 检测保存图片对应的路径
    * */
    private boolean ensureCaptureDirectory() {
        boolean ensured = true;
        File dir = new File(AppConfig.STORAGE_ROOT_DIR);
        if(!dir.exists()) {
            // mkdir creates only the last directory level, so this fails when a parent of
            // STORAGE_ROOT_DIR is missing.
            if(!dir.mkdir()) {
                ensured = false;
            }
        }
        return ensured;
    }

    public void run() {
        LogUtils.logDebug("ThreadDisplayRGB", "loopFlag" + keepLooping);
        running = true;
        while(keepLooping) {
            try {
                // Blocks until a packet is queued; only an interrupt breaks the wait.
                TrackRecord frame = decodePackets.take();
                decodeVideoPacket(frame);
            } catch (InterruptedException e) {
                LogUtils.logDebug("ThreadDisplayRGB", "shutDown exception:" + ExceptionText.stackTraceOf(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Used only in capture file names.
     */
    private int deviceId;

    /**
     * Only creates the handler; the queues, the surface and the decoder settings stay unset.
     */
    public RgbDisplayThread() {
        handler = new DisplayHandler(this, Looper.getMainLooper());
    }

}
