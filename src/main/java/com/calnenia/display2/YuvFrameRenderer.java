/*
 * A thread that can run its own Looper and draws I420 planes on a YuvView. Its Handler is built in
 * the constructor, so it binds to the constructing thread's Looper and sends messages to
 * FrameMessageCallback on that thread. postConfig sets the frame size from a TrackRecord, and
 * frame messages count the frame and render it. width and height are shared state that must be set
 * before any frame arrives, because every buffer size derives from them.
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

public final class YuvFrameRenderer extends Thread {

	/**
	 * These codes match the two cases in FrameMessageCallback. Frames are sent with what 1 and a
	 * byte[] obj through sendMessage.
	 */
	private final int MSG_CONFIG = 0;
	private final int MSG_FRAME = 1;
	private int width;
	private int height;
	private boolean running = false;
	private Looper looper;
	private Context context;
	private YuvView yuvView;
	private Handler handler;
	private long accumulatedMillis;
	private long lastFrameMillis;
	private long frameCount;

	public YuvFrameRenderer(Context context, YuvView yuvView) {
		handler = new Handler(new FrameMessageCallback(this));
		this.accumulatedMillis = 0L;
		this.lastFrameMillis = 0L;
		this.frameCount = 0L;
		this.context = context;
		this.yuvView = yuvView;
	}

	// logs the number of frames rendered in each elapsed second
	final void countFrame() {
		if (lastFrameMillis > 0L) {
			accumulatedMillis += System.currentTimeMillis() - lastFrameMillis;
		}

		++frameCount;
		lastFrameMillis = System.currentTimeMillis();
		if (accumulatedMillis >= 1000L) {
			LogUtils.logDebug("bluefinch", "-------------------------> yuv frame rate " + frameCount);
			frameCount = 0L;
			accumulatedMillis -= 1000L;
		}

	}

	/**
	 * Does anything only if run prepared a Looper.
	 */
	public void quit() {
		if (this.looper != null) {
			this.looper.quit();
			this.running = false;
			this.looper = null;
		}
	}

	/**
	 * Prepares and loops only when the thread has no Looper, blocking until quit.
	 */
	public void run() {
		boolean needsLoop = false;
		if ((this.looper = Looper.myLooper()) == null) {
			needsLoop = true;
		}

		if (needsLoop) {
			Looper.prepare();
			this.looper = Looper.myLooper();
		}
		if (needsLoop) {
			this.running = true;
			Looper.loop();
		}
	}

	public YuvFrameRenderer(Context context, YuvView yuvView, int width, int height) {
		this(context, yuvView);
		this.width = width;
		this.height = height;
	}

	public void post(Runnable runnable) {
		this.handler.post(runnable);
	}

	public void sendMessage(Message msg) {
		this.handler.sendMessage(msg);
	}

	public boolean isRunning() {
		return this.running;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void postConfig(TrackRecord record) {
		Message msg = new Message();
		msg.what = MSG_CONFIG;
		msg.obj = record;
		this.handler.sendMessage(msg);
	}

	/**
	 * width is taken from getFrameCount and height from getQuality, and the getChannel result is
	 * discarded.
	 */
	final void applyConfig(TrackRecord record) {
		record.getChannel();
		width = record.getFrameCount();
		height = record.getQuality();
	}

	synchronized void convertAndRender(byte[] nv21Data) {
		// Holds width*height*3/2 bytes, the size of one 4:2:0 frame.
		byte[] nv21Converted = new byte[width * height * 3 / 2];
		YuvUtil.compressYUV(nv21Data, width, height, nv21Converted, width, height, 0, 0, false);
		YuvUtil.nv21ToYuvI420(nv21Data, nv21Converted, width, height);
		byte[] y = new byte[width * height];
		byte[] u = new byte[width * height / 4];
		byte[] v = new byte[width * height / 4];
		// The Y, U and V planes start at 0, w*h and w*h*5/4. At 640x480, Y is 307200 bytes, and U
		// and V are 76800 bytes each, starting at 307200 and 384000.
		System.arraycopy(nv21Converted, 0, y, 0, y.length);
		System.arraycopy(nv21Converted, y.length, u, 0, y.length / 4);
		System.arraycopy(nv21Converted, y.length + y.length / 4, v, 0, y.length / 4);
		this.yuvView.updateFrame(width, height, y, u, v);
	}
}
