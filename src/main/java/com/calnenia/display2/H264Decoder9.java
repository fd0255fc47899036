/*
 * A thread that decodes H.264 frames through a MediaCodec that renders straight to a Surface. Both
 * constructors configure and start the decoder before the thread runs. Producers call queueFrame
 * to fill a TimedQueue. run takes one TrackRecord at a time, decodes it, then sleeps 1000/channel
 * ms. release stops and frees the codec, which turns decodeBuffer into a no-op. The static
 * imageToYuv converts a decoded Image into packed I420 or NV21 bytes, which saveCapture compresses
 * to a JPEG and reports through the event bus.
 */
package com.calnenia.display2;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.calnenia.MyApplication;
import com.calnenia.config2.TrackRecord;
import com.calnenia.event.EventMessages;
import com.calnenia.protocol.TimedQueue;
import com.calnenia.utils.DateAndTimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class H264Decoder9 extends Thread {
	private static final String LOG_TAG = "H264DecoderThread";
	private static final int COLOR_FORMAT_I420 = 1;
	private static final int COLOR_FORMAT_NV21 = 2;
	private static final boolean DEBUG = false;
	private int channelId;
	private boolean running = false;
	/**
	 * Volatile so that a requestStop from another thread is seen by the run loop.
	 */
	private volatile boolean stopRequested = false;
	private Context context;
	private TimedQueue frameBuffer;
	private Surface surface;
	private MediaCodec codec;

	/**
	 * The 640x480 format is a starting hint for the decoder. The Surface is built from the
	 * texture, so decoded frames go to that texture.
	 */
	public H264Decoder9(Context context, SurfaceTexture surfaceTexture) throws IOException {
		this.context = context;
		this.frameBuffer = new TimedQueue(500);
		this.surface = new Surface(surfaceTexture);
		MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 640, 480);
		this.codec = MediaCodec.createDecoderByType("video/avc");
		this.codec.configure(mediaFormat, this.surface, (MediaCrypto) null, 0);
		this.codec.start();
		this.running = true;
	}

	public H264Decoder9(Context context, Surface surface) throws IOException {
		this.context = context;
		this.frameBuffer = new TimedQueue(500);
		this.surface = surface;
		MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 640, 480);
		this.codec = MediaCodec.createDecoderByType("video/avc");
		this.codec.configure(mediaFormat, this.surface, (MediaCrypto) null, 0);
		this.codec.start();
		this.running = true;
	}

	private void decodeFrame(TrackRecord record) {
		// Wraps the record's array without copying, so the buffer's limit is the full array
		// length.
		ByteBuffer buffer = ByteBuffer.wrap(record.getRecord().data);
		decodeBuffer(buffer);
	}

	/**
	 * Returns true if the directory already exists or mkdir creates it. mkdir creates only the
	 * last path component.
	 */
	private boolean ensurePictureDir() {
		File dir = new File(MyApplication.getAppContext().getExternalFilesDir("Picture").getAbsolutePath());
		return dir.exists() ? true : dir.mkdir();
	}

	/**
	 * Synchronized so that a decode and a concurrent release cannot overlap on the codec. It waits
	 * up to 10 ms (10000 µs) for a free input buffer, and if none frees up in time, this frame is
	 * dropped. It then waits up to 10 ms for one output buffer and releases at most one per call,
	 * with render true, so output can trail input by several frames.
	 */
	public synchronized void decodeBuffer(ByteBuffer buffer) {
		if (this.codec != null && this.surface != null) {
			try {
				var inputBuffers = this.codec.getInputBuffers();
				this.codec.getOutputBuffers();
				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				int index = this.codec.dequeueInputBuffer(10000L);
				if (index >= 0) {
					ByteBuffer inputBuffer = inputBuffers[index];
					((Buffer) inputBuffer).clear();
					inputBuffer.put(buffer);
					// The frame is queued with a presentation time of 0 and no flags.
					this.codec.queueInputBuffer(index, 0, buffer.limit(), 0L, 0);
				}

				index = this.codec.dequeueOutputBuffer(info, 10000L);
				if (index >= 0) {
					this.codec.releaseOutputBuffer(index, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * run checks this flag only before taking the next frame.
	 */
	public void requestStop() {
		this.stopRequested = true;
	}

	/**
	 * stop and release sit in separate try blocks so the codec is still released if stop throws.
	 * Setting running false also ends the run loop at its next check.
	 */
	public void release() {
		this.running = false;
		if (this.codec != null) {
			try {
				this.codec.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				this.codec.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.codec = null;
		}

	}

	public void run() {
		while (this.running && !this.stopRequested) {
			TrackRecord record = (TrackRecord) this.frameBuffer.take();
			this.decodeFrame(record);

			try {
				// The pause is 1000/channel ms, so a channel value of 25 gives 40 ms. A value of 0
				// throws ArithmeticException, which the catch logs before the loop continues.
				Thread.sleep(1000 / record.getRecord().channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Names the file channelId + "_p1_" + timestamp + ".jpg". It posts EventCaptureResult(true)
	 * after writing and EventCaptureResult(false) on any exception.
	 */
	private void saveCapture(Image image) {
		if (this.ensurePictureDir()) {
			File file = new File(MyApplication.getAppContext().getExternalFilesDir("Pictures").getAbsolutePath()	+ File.separator + this.channelId + "_p1_" + DateAndTimeFormat.formatNow(DateAndTimeFormat.FORMAT.FORMAT_1)	+ ".jpg");
			try {
				FileOutputStream fileOutputstream = new FileOutputStream(file);
				Rect rect = image.getCropRect();
				 		byte [] bt = imageToYuv(image, COLOR_FORMAT_NV21);
			        YuvImage yuvimage = new YuvImage(
			        		bt,
			                ImageFormat.NV21,
			                rect.width(),
			                rect.height(),
			                null);
			        yuvimage.compressToJpeg(rect, 100, fileOutputstream);
			        fileOutputstream.close();
			        
					HermesEventBus.getDefault().post(new EventMessages.EventCaptureResult(true));
			} catch (Exception e) {
				HermesEventBus.getDefault().post(new EventMessages.EventCaptureResult(false));
				e.printStackTrace();
			}
		} else {
			Log.e("saveImageAsJPEG", "文件夹不存在");
		}
	}

	// region NV21
	private static byte[] imageToYuv(Image image, int format) {
		if (!(format == COLOR_FORMAT_I420 || format == COLOR_FORMAT_NV21)) {
			throw new IllegalArgumentException("only support COLOR_FormatI420 " + "and COLOR_FormatNV21");
		}
		if (!isSupportedFormat(image)) {
			throw new RuntimeException(
					"can't convert Image to byte array, format " + image.getFormat());
		}

		var crop = image.getCropRect();
		var format2 = image.getFormat();
		var width = crop.width();
		var height = crop.height();
		var planes = image.getPlanes();
		var data = new byte[width * height * ImageFormat.getBitsPerPixel(format2) / 8];
		// Scratch space for strided rows of any plane, sized by the luma row stride.
		var rowData = new byte[planes[0].getRowStride()];

		var channelOffset = 0;
		var outputStride = 1;
		for (var i = 0; i < planes.length; i++) {
			switch (i) {
			case 0:
				channelOffset = 0;
				outputStride = 1;
				break;
			case 1:
				if (format == COLOR_FORMAT_I420) {
					channelOffset = width * height;
					outputStride = 1;
				} else if (format == COLOR_FORMAT_NV21) {
					channelOffset = width * height + 1;
					outputStride = 2;
				}
				break;
			case 2:
				if (format == COLOR_FORMAT_I420) {
					channelOffset = (int) (width * height * 1.25);
					outputStride = 1;
				} else if (format == COLOR_FORMAT_NV21) {
					channelOffset = width * height;
					outputStride = 2;
				}
				break;
			}
			var buffer = planes[i].getBuffer();
			var rowStride = planes[i].getRowStride();
			var pixelStride = planes[i].getPixelStride();

			// chroma planes are subsampled by two in both directions
			var shift = (i == 0) ? 0 : 1;
			var w = width >> shift;
			var h = height >> shift;
			((Buffer) buffer).position(rowStride * (crop.top >> shift) + pixelStride * (crop.left >> shift));
			for (var row = 0; row < h; row++) {
				var length = 0;
				// Tightly packed rows are bulk-copied. Otherwise one row reads (w-1)*pixelStride+1
				// bytes, so w=2 with pixelStride 2 reads 3 bytes and keeps those at index 0 and 2.
				if (pixelStride == 1 && outputStride == 1) {
					length = w;
					buffer.get(data, channelOffset, length);
					channelOffset += length;
				} else {
					length = (w - 1) * pixelStride + 1;
			
					buffer.get(rowData, 0, length);
					for (var col = 0; col < w; col++) {
						data[channelOffset] = rowData[col * pixelStride];
						channelOffset += outputStride;
					}
				}
				// Row padding is skipped only between rows, because the buffer can end right after
				// the last row's data.
				if (row < h - 1) {
					((Buffer) buffer).position(buffer.position() + rowStride - length);
				}
			}
		}
		return data;
	}

	public boolean isRunning() {
		return this.running;
	}

	private static boolean isSupportedFormat(Image image) {
		var format = image.getFormat();
		// Only these three format codes are accepted, and any other code makes imageToYuv throw.
		return format == 17 || format == 35 || format == 842094169;
	}
	// endregion

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * Can be called from any thread, and run consumes the frames in queue order.
	 */
	public void queueFrame(TrackRecord record) {
		this.frameBuffer.add(record);
	}

	public void clearQueue() {
		this.frameBuffer.clear();
	}

}
