/*
 * Requests a file listing for a channel over UDP by packing the channel, file type and a start and
 * end time into a 20-byte packet, then sends it to the session's host and port. Any parse or
 * network failure is printed and nothing is sent.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class FileListRequestTask implements Runnable {
    final Commands.CmdGetVideoFileList request;
    final CommandDispatcher owner;

    FileListRequestTask(CommandDispatcher dispatcher, Commands.CmdGetVideoFileList listRequest) {
        this.owner = dispatcher;
        this.request = listRequest;
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket =
                    SocketReceiverManager.getInstance().getSocket();
            byte[] packet = new byte[20];
            packet[0] = 'U';
            packet[1] = 4;
            packet[2] = 5;
            packet[3] = (byte) (request.getChannel() % 256);
            packet[4] = (byte) (request.getChannel() / 256);
            packet[5] = (byte) MapState.zoomLevel;
            packet[6] = (byte) request.getFileType();
            packet[7] = 16;
            // The time string must hold at least six comma-separated integers, which fill bytes 8
            // to 13; fewer fields or a non-number throws, and the packet is not sent.
            String[] start = request.getStartTime().split(",");
            // Each field is cast to a byte, so only its low 8 bits survive: 300 becomes 44.
            packet[8] = (byte) Integer.parseInt(start[0]);
            packet[9] = (byte) Integer.parseInt(start[1]);
            packet[10] = (byte) Integer.parseInt(start[2]);
            packet[11] = (byte) Integer.parseInt(start[3]);
            packet[12] = (byte) Integer.parseInt(start[4]);
            packet[13] = (byte) Integer.parseInt(start[5]);
            // The end time fills bytes 14 to 19 under the same rules as the start time.
            String[] end = request.getEndTime().split(",");
            packet[14] = (byte) Integer.parseInt(end[0]);
            packet[15] = (byte) Integer.parseInt(end[1]);
            packet[16] = (byte) Integer.parseInt(end[2]);
            packet[17] = (byte) Integer.parseInt(end[3]);
            packet[18] = (byte) Integer.parseInt(end[4]);
            packet[19] = (byte) Integer.parseInt(end[5]);
            String host =
                    SessionInfo.getInstance().getHost();
            int port =
                    SessionInfo.getInstance().getPortNumber();
            DatagramPacket dp = new DatagramPacket(packet, packet.length, InetAddress.getByName(host), port);
            socket.send(dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
