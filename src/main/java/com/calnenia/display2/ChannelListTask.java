/*
 * Sends one 10-byte UDP packet for each channel id in the array, all for the same device, to the
 * session's host and port. Each packet is built fresh, and host, port and socket are looked up
 * again on every pass; an empty array sends nothing.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.Device;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class ChannelListTask implements Runnable {
    final Device channel;
    final Integer[] channelIds;
    final CommandDispatcher owner;

    ChannelListTask(CommandDispatcher dispatcher, Integer[] ids, Device channel) {
        this.owner = dispatcher;
        this.channelIds = ids;
        this.channel = channel;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < channelIds.length; i++) {
                // Unboxing a null entry throws here, and the catch below then ends the loop, so
                // any later ids are not sent.
                int id = channelIds[i];
                DatagramSocket socket =
                        SocketReceiverManager.getInstance().getSocket();
                byte[] packet = new byte[10];
                packet[0] = 'U';
                packet[1] = 1;
                packet[2] = 2;
                packet[3] = (byte) (channel.getDeviceNo() % 256);
                packet[4] = (byte) (channel.getDeviceNo() / 256);
                packet[5] = (byte) id;
                packet[6] = (byte) MapState.zoomLevel;
                // Bytes 8 and 9 are never written and stay zero from the new array.
                packet[7] = 0;
                String host =
                        SessionInfo.getInstance().getHost();
                int port =
                        SessionInfo.getInstance().getPortNumber();
                DatagramPacket dp = new DatagramPacket(packet, packet.length, InetAddress.getByName(host), port);
                socket.send(dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
