/*
 * Sends one 10-byte UDP command for a single channel of a device to the session's host and port
 * when run. The device number, the channel id and the shared MapState.zoomLevel are read at send
 * time, not when the task is built.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.Device;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class ChannelCommandTask implements Runnable {
    final Device channel;
    final int channelId;
    final CommandDispatcher owner;

    ChannelCommandTask(CommandDispatcher dispatcher, Device device, int id) {
        this.owner = dispatcher;
        this.channel = device;
        this.channelId = id;
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket =
                    SocketReceiverManager.getInstance().getSocket();
            byte[] packet = new byte[10];
            packet[0] = 'U';
            packet[1] = 1;
            packet[2] = 1;
            // The device number is split little-endian over bytes 3 and 4, e.g. 300 gives 44 then
            // 1.
            packet[3] = (byte) (channel.getDeviceNo() % 256);
            packet[4] = (byte) (channel.getDeviceNo() / 256);
            packet[5] = (byte) channelId;
            packet[6] = (byte) MapState.zoomLevel;
            packet[7] = 1;
            packet[8] = 0;
            packet[9] = 0;
            String host =
                    SessionInfo.getInstance().getHost();
            int port =
                    SessionInfo.getInstance().getPortNumber();
            DatagramPacket dp = new DatagramPacket(packet, packet.length, InetAddress.getByName(host), port);
            socket.send(dp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
