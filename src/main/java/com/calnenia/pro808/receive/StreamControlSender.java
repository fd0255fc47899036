/*
 * Sends one 10-byte datagram to the SessionInfo host and port carrying the device number, the
 * on/off value given at construction and MapState.zoomLevel. Unlike most senders in this package
 * it catches only IOException.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config2.Device;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.config.MapState;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class StreamControlSender implements Runnable {
    final Pro808Connection mConnection;
    final Device mDevice;
    final int mOnOff;

    StreamControlSender(Pro808Connection connection, Device device, int onOff) {
        this.mConnection = connection;
        this.mDevice = device;
        this.mOnOff = onOff;
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
            byte[] data = new byte[10];
            data[0] = 85;
            data[1] = 1;
            data[2] = 1;
            // Device number goes low byte first; 258 gives 2 then 1.
            data[3] = (byte) (this.mDevice.getDeviceNo() % 256);
            data[4] = (byte) (this.mDevice.getDeviceNo() / 256);
            // Only the low eight bits of onOff are sent.
            data[5] = (byte) this.mOnOff;
            data[6] = (byte) MapState.zoomLevel;
            data[7] = 1;
            data[8] = 0;
            data[9] = 0;
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SessionInfo.getInstance().getHost()), SessionInfo.getInstance().getPortNumber()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
