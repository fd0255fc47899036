/*
 * Builds one 10-byte command datagram for the audio channel in the held command and sends it
 * through the shared receiver socket to the host and port stored in SessionInfo. Its layout
 * matches OpenAudioChannelTask except for the values in bytes 2 and 7. Any failure, from getting
 * the socket to the send, is printed and dropped, so the caller gets no signal.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class CloseAudioChannelTask implements Runnable {
    final CommandDispatcher owner;
    final Commands.CmdOpenOrCloseAudioChannel channel;

    CloseAudioChannelTask(CommandDispatcher dispatcher, Commands.CmdOpenOrCloseAudioChannel command) {
        this.owner = dispatcher;
        this.channel = command;
    }

    public void run() {
        byte[] packet;
        try {
            DatagramSocket socket =
                SocketReceiverManager.getInstance().getSocket();
            packet = new byte[10];
            packet[0] = 85;
            packet[1] = 1;
            packet[2] = 2;
            // The channel number goes out low byte first across bytes 3 and 4, so channel 300
            // gives 44 then 1.
            packet[3] = ((byte) (this.channel.getChannel() % 256));
            packet[4] = ((byte) (this.channel.getChannel() / 256));
            packet[5] = ((byte) this.channel.getEnable());
            packet[6] = ((byte) MapState.zoomLevel);
            // Byte 8 is never assigned and keeps the zero that a new byte array starts with.
            packet[7] = 1;
            packet[9] = 0;
            String str = SessionInfo.getInstance().getHost();
            int portNumber = SessionInfo.getInstance().getPortNumber();
            DatagramPacket pack =
                new DatagramPacket(packet, packet.length,
                    InetAddress.getByName(str), portNumber);
            socket.send(pack);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
