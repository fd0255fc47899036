/*
 * Rebuilds video frames from packets in the same way as ListFrameAssembler, but keeps unread bytes
 * in a growable circular byte array between readIndex and writeIndex. feed copies each live
 * payload in at writeIndex, then scans after readIndex for a 0,0,0,1 start code, posts the bytes
 * before it as one frame on the event bus, and moves readIndex onto that code, repeating while
 * frames keep turning up.
 */
package com.calnenia.pro808.entity;

import java.util.Arrays;

import xiaofei.library.hermeseventbus.HermesEventBus;
import com.calnenia.event.EventMessages;
import com.calnenia.frames.FrameInfo;
import com.calnenia.config2.TrackRecord;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

public class RingFrameAssembler {
	private final byte[] startCode4 = new byte[] { 0, 0, 0, 1 };
	private final byte[] startCode3 = new byte[] { 0, 0, 1 };
	private long lastRecvTime = 0;
	private long lastFrameTime = 0;
	private int channelId;
	private int readIndex = 0;
	private int writeIndex = 0;
	/**
	 * Starts at 2048 bytes and is replaced by a larger array when a payload would fill it;
	 * readIndex equal to writeIndex means empty.
	 */
	private byte[] ringBuffer = new byte[2*1024];
	
	public RingFrameAssembler(int channel) {
		channelId = channel;
	}
	
	
	public void feed(byte[] buffer) {
		try {
			byte[] seqBytes = new byte[] {buffer[7], buffer[6]};
			short seq = ByteUtils.readShortLE(seqBytes);
			
			byte streamType = buffer[14];
			byte swh = buffer[15];
				boolean livingData = true;
			if( (swh&0xF0) == 0x30 )
				livingData = false;  // 0x30xx不算作实时数据
			
			byte[] len = new byte[] {buffer[29], buffer[28]};
			int dataLen = ByteUtils.readShortLE(len);
			byte logicChannel = buffer[15];
			byte[] datas = Arrays.copyOfRange(buffer, 30, buffer.length);
			// The copied payload size, not the header length field, decides how many bytes are
			// written.
			dataLen = datas.length;

			if(livingData){
				if( lastRecvTime == 0 )
					lastRecvTime = System.currentTimeMillis();
				else{
					long curTime = System.currentTimeMillis();
					LogUtils.logDebug("------------------------> rec diff "
							+ (curTime - lastRecvTime));
					lastRecvTime = curTime;
				}

				// 缓存数据够一段就出一个
				int dealLen = dataLen;
				// An empty payload returns here before the ring or either index is touched.
				if(dealLen == 0)
					return;
				int unread = (writeIndex - readIndex + ringBuffer.length) % ringBuffer.length;
				// Using >= keeps one slot free, so a full ring never looks empty. Example: length
				// 2048, readIndex 100, writeIndex 2000 gives 1900 unread; a 200-byte payload needs
				// 2100, so the ring grows to 4096 with the 1900 bytes moved to the front and
				// writeIndex set to 1900.
				if(unread + dealLen >= ringBuffer.length){
					ringBuffer = growRing(unread, unread + dealLen + 1);
					// Reset only after growRing, which reads the old readIndex to copy the unread
					// bytes in order.
					readIndex = 0;
					writeIndex = unread;
				}

				// Example: length 2048, writeIndex 2000 and 100 bytes put 48 at the end and 52 at
				// the start, and writeIndex becomes 52.
				if(writeIndex + dealLen > ringBuffer.length){
					int dif = ringBuffer.length - writeIndex;
					System.arraycopy(datas,0,ringBuffer,writeIndex,dif);
					System.arraycopy(datas,dif, ringBuffer,0, dealLen - dif);
				}else{
					System.arraycopy(datas, 0, ringBuffer,writeIndex, dealLen);
				}

				writeIndex = (writeIndex + dealLen)%ringBuffer.length;

				boolean foundFrame = false;
				do{
					foundFrame = false;
					// Starts one past readIndex so the start code opening the current frame is not
					// matched again.
					for(int i = (readIndex + 1) % ringBuffer.length; i != writeIndex; i = (i + 1) % ringBuffer.length){
						if(i == readIndex)
							break;
						byte one = ringBuffer[i];
						byte two = ringBuffer[(i+1)%ringBuffer.length];
						byte three = ringBuffer[(i+2)%ringBuffer.length];
						byte four = ringBuffer[(i+3)%ringBuffer.length];

						if(one == startCode4[0]
								&& two == startCode4[1]
								&& three == startCode4[2]
								&& four == startCode4[3]){
							foundFrame = true;

							// 这就是一个frame，从readIndex到当前这个
							byte[] dst;
							// When the frame wraps past the end of the array, its tail and head
							// pieces are joined into one array.
							if(readIndex < i){
								dst = Arrays.copyOfRange(ringBuffer, readIndex,i);
							}else{
								byte[] t1 = Arrays.copyOfRange(ringBuffer,readIndex,ringBuffer.length);
								byte[] t2 = Arrays.copyOfRange(ringBuffer,0,i);
								dst = new byte[t1.length + t2.length];
								System.arraycopy(t1,0,dst,0, t1.length);
								System.arraycopy(t2,0,dst,t1.length, t2.length);
							}

							sendVideoFrame(dst,streamType, 1, 25, seq);

							readIndex = i;
							if(readIndex == ringBuffer.length - 1)
								readIndex = 0;
							break;
						}
						LogUtils.logDebug("------------------------> for");
					}
				}while((writeIndex - readIndex + ringBuffer.length) % ringBuffer.length > 4 && foundFrame);
			}

		} catch (Exception e) {
			LogUtils.logDebug("-------------------> error " + e.toString());

		}
	}

	private static void sendVideoFrame(byte[] data, int channel, int gopFlag, int fps, int seq) {
		FrameInfo frame = new FrameInfo();
		frame.streamType = channel;
		frame.frameType = gopFlag;
		frame.channel = fps;
		frame.data = data;
		// 通过事件总线发送视频帧
		TrackRecord trackRecord = new TrackRecord(channel, seq, frame, 176, 144);
		EventMessages.EventVideoPackage videoPackage = new EventMessages.EventVideoPackage(trackRecord);
		HermesEventBus.getDefault().post(videoPackage);
	}

	/**
	 * Copies the unread bytes from readIndex onward to the front of a new array at least twice as
	 * long; it must run before ringBuffer is reassigned and before readIndex is reset.
	 */
	private byte[] growRing(int unread, int minLen) {
		byte[] grown = new byte[Math.max(ringBuffer.length * 2, minLen)];
		for (int k = 0; k < unread; k++)
			grown[k] = ringBuffer[(readIndex + k) % ringBuffer.length];
		return grown;
	}

	public int getChannelId() {
		return channelId;
	}
}
