/*
 * Sends one 10-byte datagram per listed channel to the SessionInfo host and port, each carrying
 * the device number, that channel number and MapState.zoomLevel. All sends share one try, so the
 * first failure ends the loop and the later channels are not sent.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config2.Device;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.config.MapState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class MultiChannelSender implements Runnable {
    final Pro808Connection mConnection;
    final Integer[] mChannelsNo;
    final Device mDevice;

    MultiChannelSender(Pro808Connection connection, Integer[] channelsNo, Device device) {
        this.mConnection = connection;
        this.mChannelsNo = channelsNo;
        this.mDevice = device;
    }

    @Override
    public void run() {
        try {
            Integer[] channels = this.mChannelsNo;
            // Auto-unboxing makes a null entry throw NullPointerException, which ends the loop
            // through the outer catch; an empty array sends nothing.
            for (int dataChannelsNo : channels) {
                DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
                // Indexes 8 and 9 are never set and stay zero.
                byte[] data = new byte[10];
                data[0] = 85;
                data[1] = 1;
                data[2] = 2;
                data[3] = (byte) (this.mDevice.getDeviceNo() % 256);
                data[4] = (byte) (this.mDevice.getDeviceNo() / 256);
                // Only the low byte of the channel is kept: channel 257 is sent as 1.
                data[5] = (byte) dataChannelsNo;
                data[6] = (byte) MapState.zoomLevel;
                data[7] = 0;
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SessionInfo.getInstance().getHost()), SessionInfo.getInstance().getPortNumber()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
