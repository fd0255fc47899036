/*
 * Sends a 20-byte datagram to the SessionInfo host and port holding the command's channel and
 * MapState.zoomLevel, with every other byte zero. Send failures are caught by the inner try and
 * failures while building the packet by the outer one; both only print.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config2.SessionInfo;
import com.calnenia.display2.Commands.CmdVideoPlayback;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.config.MapState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class PlaybackStopSender implements Runnable {
    final Pro808Connection mConnection;
    final CmdVideoPlayback mCmdVideoPlayback;

    PlaybackStopSender(Pro808Connection connection, CmdVideoPlayback cmdVideoPlayback) {
        this.mConnection = connection;
        this.mCmdVideoPlayback = cmdVideoPlayback;
    }

    @Override
    public void run() {
        int i;
        try {
            DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
            byte[] data = new byte[20];
            data[0] = 85;
            data[1] = 4;
            data[2] = 2;
            // Channel goes low byte first; channel 260 gives 4 then 1.
            data[3] = (byte) (this.mCmdVideoPlayback.getChannel() % 256);
            data[4] = (byte) (this.mCmdVideoPlayback.getChannel() / 256);
            data[5] = (byte) MapState.zoomLevel;
            // Bytes 6 to 19 end up zero, the same as the default contents of a new array.
            for (i = 6; i < 20; i++) {
                data[i] = 0;
            }
            try {
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SessionInfo.getInstance().getHost()), SessionInfo.getInstance().getPortNumber()));
            } catch(Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
