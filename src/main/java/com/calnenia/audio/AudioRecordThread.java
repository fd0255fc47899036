/*
 * Captures 8 kHz mono 16-bit audio from the microphone and sends it as G.711 A-law over UDP. Each
 * 640-byte read holds 320 samples. These are encoded to 320 A-law bytes and placed, after a fixed
 * 4-byte header, into the next 324-byte slot of a packet buffer. After four frames, the 1296-byte
 * buffer goes to sendPacket. sendPacket prefixes a 10-byte header and sends it to the host and
 * port held in SessionInfo over the socket from SocketReceiverManager.
 */
package com.calnenia.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.calnenia.config2.Device;
import com.calnenia.config2.SessionInfo;
import com.calnenia.config.MapState;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AudioRecordThread extends Thread {
    /**
     * Despite its name, this value is sent as the device number in the packet header when no
     * target list is used.
     */
    private int port;
    private AudioRecord audioRecord;
    private static int SAMPLE_RATE=8000;
    private static int CHANNEL_CONFIG=AudioFormat.CHANNEL_IN_MONO;
    private static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private int minBufferSize;
    private boolean recording =true;
    private int audioSource=MediaRecorder.AudioSource.MIC;
    private byte[] packetBuffer
            =new byte[4*(12+312)];//*< 存放4帧数据，每帧4字节帧头+320字节编码数据*/
    private byte[] pcmBuffer=new byte[320];//*<共分配320个字节*/
    private byte[] encodedBuffer=new byte[168];
    /**
     * Copied unchanged to the start of every 324-byte frame slot.
     */
    private byte[] frameHeader={ (byte)00,(byte)01, (byte)0xa0,(byte)0x00};
    private ArrayList<Device> targets;
    private boolean useTargets=false;
    private ByteBuffer packetByteBuffer=ByteBuffer.allocate(1296);
    private ByteBuffer outByteBuffer=ByteBuffer.allocate(1296+48);
    public AudioRecordThread(int port) {
        super();
        this.port= port;
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // The recorder is created in the constructor, so it exists before run starts it.
        audioRecord=new AudioRecord(audioSource,SAMPLE_RATE,CHANNEL_CONFIG,AUDIO_FORMAT,minBufferSize);
    }

    /**
     * Used only when useTargets is true; then each device's number gets its own copy of the
     * packet.
     */
    public void setTargets(ArrayList<Device> targets) {
        this.targets = targets;
    }



    @Override
    public void run() {
        try {
            audioRecord.startRecording();
            // 640 bytes is 320 samples, or 40 ms at 8 kHz, which fills one frame slot after
            // encoding.
            byte[] pcmBuf=new byte[640];
            int count=0;
            while(recording){
                int read = audioRecord.read(pcmBuf, 0, pcmBuf.length);
                if (read>0) {
                    // While MapState.sampleRate is 0 or 1, the microphone is still read so its
                    // buffer drains, but nothing is encoded or counted.
                    if (MapState.sampleRate==0||MapState.sampleRate==1)
                        continue;
                    count++;
                    // Little-endian bytes become 320 shorts, and A-law encoding yields one byte
                    // per sample.
                    short[] shortBuffer = G711Codec.bytesToShorts(pcmBuf);
                    byte[] destData = new byte[shortBuffer.length];
                    G711Codec.encodeArray(shortBuffer, destData, shortBuffer.length);
                    byte[] finalDestData = new byte[shortBuffer.length];
                    System.arraycopy(destData, 0, finalDestData, 0, destData.length);

                    // Slot offsets are (count-1)*324: 0, 324, 648 and 972; header bytes go at the
                    // slot start and audio at +4, so the fourth slot ends exactly at 1296.
                    System.arraycopy(frameHeader, 0, packetBuffer, 0 + (count - 1) * (12 + 312), frameHeader.length);
                    System.arraycopy(finalDestData, 0, packetBuffer, (count - 1) * (12 + 312) + 4, finalDestData.length);

                    // Only complete groups of four frames are sent; a partial group is lost when
                    // recording stops.
                    if (count == 4) {
                        if (useTargets) {
                            if (targets!=null&&targets.size()>0){
                                for (Device device:targets){
                                    sendPacket(packetBuffer,device.getDeviceNo());
                                }
                            }
                        }else {
                            sendPacket(packetBuffer, port);
                        }
                        // The next group fills a fresh zeroed array.
                        packetBuffer=new byte[4*(12+312)];
                        count=0;
                    }
                }

            }
            // Reached only after stopRecording clears the flag; an exception skips the stop and
            // release and is only printed.
            audioRecord.stop();
            audioRecord.release();
            packetByteBuffer.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Header layout: two fixed leading bytes, byte 2 zero, bytes 3-4 deviceNo little-endian, byte
     * 5 MapState.zoomLevel, bytes 6-7 zero, bytes 8-9 payload length little-endian. For 1296
     * bytes, byte 8 is 1296%256 = 16 and byte 9 is 1296/256 = 5, giving 1306 bytes in all.
     */
    public void sendPacket(byte[] data,int deviceNo)  {
        DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
        try {
            byte[] sendData = new byte[2+8+data.length];
            sendData[0] = (byte)0x55;
            sendData[1] = (byte)0x05;
            sendData[2]=(byte)( 0);
            sendData[3]=(byte)(deviceNo%256);
            sendData[4]=(byte)(deviceNo/256);
            sendData[5]=(byte) MapState.zoomLevel;
            sendData[6]=0;
            sendData[7]=0;
            sendData[8]=(byte)(data.length%256);
            sendData[9]=(byte)(data.length/256);
            for (int i = 0; i < data.length; i++) {
                sendData[i + 10] = data[i];
            }

            //服务端地址与端口
            String host= SessionInfo.getInstance().getHost();
            int port= SessionInfo.getInstance().getPortNumber();

            // The host name is resolved on every send; any failure is printed and the packet is
            // dropped.
            DatagramPacket dp = new DatagramPacket(sendData, sendData.length, InetAddress.getByName(host), port);
            socket.send(dp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void stopRecording(){
        recording =false;
    }
}
