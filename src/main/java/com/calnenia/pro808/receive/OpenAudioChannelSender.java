/*
 * Sends one 10-byte datagram to the SessionInfo host and port carrying the command's channel,
 * split into low and high bytes, its enable value and MapState.zoomLevel. Any error is printed and
 * dropped.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config2.SessionInfo;
import com.calnenia.display2.Commands.CmdOpenOrCloseAudioChannel;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.config.MapState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class OpenAudioChannelSender implements Runnable {
    final Pro808Connection mConnection;
    final CmdOpenOrCloseAudioChannel mCmdOpenOrCloseAudioChannel;

    OpenAudioChannelSender(Pro808Connection connection, CmdOpenOrCloseAudioChannel cmdOpenOrCloseAudioChannel) {
        this.mConnection = connection;
        this.mCmdOpenOrCloseAudioChannel = cmdOpenOrCloseAudioChannel;
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
            // Channel 3 becomes bytes 3 and 0. Byte 5 is getEnable cast to a byte, so only its low
            // eight bits are sent; byte 7 is 1 here where the GPS packets use 4.
            byte[] data = {85, 1, 2, (byte) (this.mCmdOpenOrCloseAudioChannel.getChannel() % 256), (byte) (this.mCmdOpenOrCloseAudioChannel.getChannel() / 256), (byte) this.mCmdOpenOrCloseAudioChannel.getEnable(), (byte) MapState.zoomLevel, 1, 0, 0};
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SessionInfo.getInstance().getHost()), SessionInfo.getInstance().getPortNumber()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
