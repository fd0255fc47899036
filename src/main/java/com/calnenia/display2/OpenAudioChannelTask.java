/*
 * Sends the open counterpart of CloseAudioChannelTask. It uses the same 10-byte layout: the
 * channel number split across bytes 3 and 4, the enable value and the zoom level, but different
 * values in bytes 2 and 7. Host lookup and send sit in their own try, so their failures are
 * printed there. The outer catch only covers getting the socket and reading the command.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class OpenAudioChannelTask implements Runnable {
    final CommandDispatcher owner;
    final Commands.CmdOpenOrCloseAudioChannel channel;

    OpenAudioChannelTask(CommandDispatcher dispatcher, Commands.CmdOpenOrCloseAudioChannel command) {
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
            packet[2] = 1;
            // Low byte then high byte, so channel 513 becomes 1 then 2.
            packet[3] = ((byte) (this.channel.getChannel() % 256));
            packet[4] = ((byte) (this.channel.getChannel() / 256));
            packet[5] = ((byte) this.channel.getEnable());
            packet[6] = ((byte) MapState.zoomLevel);
            packet[7] = 3;
            packet[9] = 0;
            try {
                String str = SessionInfo.getInstance().getHost();
                int portNumber = SessionInfo.getInstance().getPortNumber();
                DatagramPacket pack =
                    new DatagramPacket(packet, packet.length,
                        InetAddress.getByName(str), portNumber);
                socket.send(pack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
