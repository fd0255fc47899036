/*
 * Plays G.711 A-law packets through an 8 kHz mono 16-bit streaming AudioTrack. Other threads hand
 * packets to enqueue, which puts them on a bounded queue. The run loop takes each packet and
 * splits it into 324-byte frames. It drops each frame's 4-byte header, expands the remaining 320
 * A-law bytes to 640 bytes of PCM with G711Codec.expandAlawFrame, and writes them to the track.
 * stopPlayback clears the flag that ends the loop, after which the track is stopped and released.
 */
package com.calnenia.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;

import com.calnenia.config.MapState;
import com.calnenia.protocol.BoundedBlockingQueue;
import com.calnenia.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One instance plays one session: run builds a fresh track, and the track is released and set to
 * null when the loop ends.
 */
public class AudioPlayThread extends Thread {
    private AudioTrack audioTrack;
    private static int SAMPLE_RATE=8000;
    private static int CHANNEL_CONFIG=AudioFormat.CHANNEL_CONFIGURATION_MONO;;
    private static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static String G711_DUMP_PATH=Environment.getExternalStorageDirectory()+"/mytest/pcm_t4.g711a";
    public static String PCM_DUMP_PATH=Environment.getExternalStorageDirectory()+"/mytest/pcm_t4.pcm";
    private boolean DUMP = false;
    private FileOutputStream g711Out;
    private FileOutputStream pcmOut;//*< 转码后的PCM文件输出*/
    private boolean running=true;
    private byte[] buffer=new byte[640];
    private byte[] currentFrame;
    private int frameSize=  168;
    private BoundedBlockingQueue packetQueue;
    public AudioPlayThread(){
        // Holds up to 1000 undecoded packets between the producer thread and the playback loop.
        packetQueue=new BoundedBlockingQueue<>(1000);
        if(DUMP) {
            try {
                LogUtils.logDebug("AudioPlayThread:" + G711_DUMP_PATH);
                g711Out = new FileOutputStream(G711_DUMP_PATH);
                pcmOut=new FileOutputStream(PCM_DUMP_PATH);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Each array should hold whole 324-byte frames laid out as AudioRecordThread builds them;
     * trailing bytes beyond the last whole frame are ignored.
     */
    public void enqueue(byte[] buffer){
        packetQueue.addItem(buffer);
    }
    @Override
    public void run() {
        // Stops a track left playing before a new one replaces it.
        if (audioTrack!=null&&audioTrack.getPlayState()!=AudioTrack.PLAYSTATE_STOPPED){
            audioTrack.stop();
        }
        int bufSize=AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT); //得到声音播放所需数据最小缓冲区大小
        // Three times the minimum buffer gives the stream room to absorb uneven packet arrival
        // without underrunning.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,//8K采样率
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufSize*3,//三倍最小缓冲区
                AudioTrack.MODE_STREAM);//还有one buffer的模式  静止模式
          audioTrack.setStereoVolume(1.0f,1.0f);//设置当前音量大小
         audioTrack.play();//启动音频设备

        while (running){
            // Blocks until a packet is queued, so the running flag is only rechecked after a
            // packet arrives.
            byte[] rawBuffer= (byte[]) packetQueue.take();
            if(DUMP) {
                try {
                    g711Out.write(rawBuffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // While MapState.sampleRate is 0 or 1, packets are still taken and dumped but never
            // played, so the queue keeps draining.
            if (MapState.sampleRate==0||MapState.sampleRate==1)
                continue;
            // 每帧324字节：4字节帧头 + 320字节G711数据
            int read=rawBuffer.length/(12+312);
            for (int i=0;i<read;i++){
                byte[] temp=new byte[324];
                // Frame i starts at byte i*324 of the packet.
                System.arraycopy(rawBuffer,i*324,temp,0,temp.length);
                currentFrame=new byte[320];
                // Skips the 4-byte frame header and keeps the 320 encoded bytes.
                System.arraycopy(temp,4,currentFrame,0,currentFrame.length);
                // 320 A-law bytes become 640 little-endian PCM bytes, which is 320 samples or 40
                // ms at 8 kHz.
                byte[] pcmbuffer= G711Codec.expandAlawFrame(currentFrame,currentFrame.length);
                if(DUMP) {
                    try {
                        pcmOut.write(pcmbuffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                currentFrame=null;
                if (pcmbuffer!=null) {
                    audioTrack.write(pcmbuffer, 0, pcmbuffer.length);
                }
            }
        }
        if(DUMP) {
            try {
                g711Out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        audioTrack.stop();
        audioTrack.release();
        audioTrack=null;
        super.run();
    }
    /**
     * The loop only notices the cleared flag at the top of its next pass, after the pending take
     * returns.
     */
    public void stopPlayback(){
        running=false;
    }
}
