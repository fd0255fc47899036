/*
 * Builds a fixed ten-byte UDP command from a channel number, an enable flag and the shared
 * MapState.zoomLevel, and sends it to the host and port held by SessionInfo. The socket comes from
 * SocketReceiverManager, the same call ServerMessageReceiver uses to get the socket it reads from.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.display2.Commands.CmdOpenOrCloseAudioChannel;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class OpenAudioChannelTask implements Runnable {
    final Pro808Connection  sender;
    final CmdOpenOrCloseAudioChannel channel;

    OpenAudioChannelTask(Pro808Connection sender, CmdOpenOrCloseAudioChannel channel) {
        this.sender = sender;
        this.channel = channel;
    }

    @Override
    public void run() {
        try {
            DatagramSocket vRecS = SocketReceiverManager.getInstance().getSocket();
            // The channel is split low byte first: channel 300 gives 300 % 256 = 44, then 300 /
            // 256 = 1. The enable value and zoomLevel keep only their low 8 bits. zoomLevel is the
            // value the login reply last stored in MapState.
            byte[] receivedData = new byte[]{
                    (byte) 0x55,
                    (byte) 0x01,
                    (byte) 0x01,
                    (byte) (channel.getChannel() % 256),
                    (byte) (channel.getChannel() / 256),
                    (byte) channel.getEnable(),
                    (byte) MapState.zoomLevel,
                    (byte) 0x03,
                    (byte) 0x00,
                    (byte) 0x00
            };

            try {
                String serverIP = SessionInfo.getInstance().getHost();
                int serverPort = SessionInfo.getInstance().getPortNumber();
                // getByName may resolve a host name here. Any failure in resolving or sending is
                // printed and dropped, and nothing is retried.
                DatagramPacket packetOutput = new DatagramPacket(receivedData, receivedData.length, InetAddress.getByName(serverIP), serverPort);
                vRecS.send(packetOutput);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
