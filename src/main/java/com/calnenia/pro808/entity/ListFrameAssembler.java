/*
 * Rebuilds video frames from packets fed one at a time. feed reads a sequence number, stream type
 * and live-data marker from a fixed header, appends the payload from byte 30 onward to a growing
 * byte list, and cuts off each frame that ends where the next 0,0,0,1 start code begins. Each cut
 * frame is posted on the Hermes event bus inside a TrackRecord, and the bytes from the last start
 * code stay cached for the next feed.
 */
package com.calnenia.pro808.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;
import com.calnenia.event.EventMessages;
import com.calnenia.frames.FrameInfo;
import com.calnenia.config2.TrackRecord;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

public class ListFrameAssembler {
	private final byte[] startCode4 = new byte[] { 0, 0, 0, 1 };
	private final byte[] startCode3 = new byte[] { 0, 0, 1 };
	private List<Byte> frameCache = new ArrayList<Byte>();
	// 视频数据接收间隔时间
	private long lastRecvTime = 0;
	private long lastFrameTime = 0;
	private int channelId;
	
	public ListFrameAssembler(int channel) {
		channelId = channel;
	}
	
	/**
	 * Returns the first index from 1 upward where 0,0,0,1 begins, or -1. Starting at 1 skips the
	 * start code that opens the cached frame, so the result is never 0, and the size-4 bound
	 * leaves the last four positions unchecked until more data arrives.
	 */
	private int findStartCode () {
		boolean containFlag = false;
		int i = 1;
		for(i = 1; i < frameCache.size() - 4; i++){
			byte one = frameCache.get(i);
			byte two = frameCache.get(i+1);
			byte three = frameCache.get(i+2);
			byte four = frameCache.get(i+3);
			if(one == startCode4[0] 
					&& two == startCode4[1] 
					&& three == startCode4[2]
					&& four == startCode4[3]){
				containFlag = true;
				break;
			}
		}
		
		if ( containFlag )
			return i;
		else
			return -1;
	}
	
	/**
	 * Any exception, such as a buffer shorter than 30 bytes, is logged and the whole packet
	 * dropped; bytes cached from earlier packets are kept.
	 */
	public void feed(byte[] buffer) {
		try {
			byte[] seqBytes = new byte[] {buffer[7], buffer[6]};
			short seq = ByteUtils.readShortLE(seqBytes);
			
			byte streamType = buffer[14];
			byte swh = buffer[15];
			boolean livingData = true;
			// Only the high nibble of byte 15 is checked; matching packets are skipped entirely.
			if( (swh&0xF0) == 0x30 )
				livingData = false;  // 0x30xx不算作实时数据
			
			byte[] len = new byte[] {buffer[29], buffer[28]};
			int dataLen = ByteUtils.readShortLE(len);
			byte[] datas = Arrays.copyOfRange(buffer, 30, buffer.length);
			byte logicChannel = buffer[15];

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
				 for (int i = 0; i < datas.length; i++) {
					frameCache.add(datas[i]);
				}
				int startIndex = findStartCode();
				int tcount = 0;
				// Example: an 11-byte cache with codes at 0 and 6 posts bytes 0 to 5, leaves the
				// five bytes from 6 onward, and the next search returns -1.
				while ( startIndex > 0 ) {
					List<Byte> start = frameCache.subList(0,  startIndex);
					byte[] dst = new byte[start.size()];
					for(int i =0; i < dst.length; i++)
						dst[i] = start.get(i);
					// Copied into a new list because subList is only a view; the remainder keeps
					// its leading start code as the head of the next frame.
					frameCache = new ArrayList<Byte>(frameCache.subList(startIndex, frameCache.size()));

					if( lastFrameTime == 0)
						lastFrameTime = System.currentTimeMillis();
					else{
						long curTime = System.currentTimeMillis();
						LogUtils.logDebug("------------------------> frame diff "
								+ (curTime - lastFrameTime));

						lastFrameTime = curTime;
					}

					// Every frame cut from one packet is posted with that packet's seq.
					sendVideoFrame(dst,streamType, 1, 25, seq);

					startIndex = findStartCode();
					LogUtils.logDebug("------------> tcount2 = " + tcount + ", dataCache size " + frameCache.size());

					tcount++;
				}
			}

		} catch (Exception e) {
			LogUtils.logDebug("-------------------> error " + e.toString());

		}
	}

	/**
	 * channel goes into streamType, gopFlag into frameType and fps into frame.channel, and
	 * TrackRecord gets 176 and 144 as fixed values.
	 */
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

	public int getChannelId() {
		return channelId;
	}
}
