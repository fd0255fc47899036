/*
 * Sends a 20-byte datagram built from a CmdGetVideoFileList to the SessionInfo host and port:
 * channel, MapState.zoomLevel, file type, a fixed byte, then six start and six end time fields.
 * Its layout matches the first 20 bytes of PlaybackRequestSender's packet except that byte 2 is 5
 * and byte 6 holds the file type instead of the stream type.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config2.SessionInfo;
import com.calnenia.display2.Commands.CmdGetVideoFileList;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.config.MapState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class VideoFileListSender implements Runnable {
    final Pro808Connection mConnection;
    final CmdGetVideoFileList mCmdGetVideoFileList;

    VideoFileListSender(Pro808Connection connection, CmdGetVideoFileList cmdGetVideoFileList) {
        this.mConnection = connection;
        this.mCmdGetVideoFileList = cmdGetVideoFileList;
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
            byte[] data = new byte[20];
            data[0] = 85;
            data[1] = 4;
            data[2] = 5;
            // Channel goes low byte first, e.g. 5 gives 5 then 0.
            data[3] = (byte) (this.mCmdGetVideoFileList.getChannel() % 256);
            data[4] = (byte) (this.mCmdGetVideoFileList.getChannel() / 256);
            data[5] = (byte) MapState.zoomLevel;
            data[6] = (byte) this.mCmdGetVideoFileList.getFileType();
            data[7] = 16;
            // Needs at least six comma-separated integers; "1,2,3,4,5,6" fills bytes 8 to 13 with
            // 1 to 6. Fewer fields or a non-number throws, is caught and printed, and nothing is
            // sent.
            String[] starts = this.mCmdGetVideoFileList.getStartTime().split(",");
            // Values above 127 wrap to negative Java bytes but keep their low eight bits on the
            // wire.
            data[8] = (byte) Integer.parseInt(starts[0]);
            data[9] = (byte) Integer.parseInt(starts[1]);
            data[10] = (byte) Integer.parseInt(starts[2]);
            data[11] = (byte) Integer.parseInt(starts[3]);
            data[12] = (byte) Integer.parseInt(starts[4]);
            data[13] = (byte) Integer.parseInt(starts[5]);
            // End fields fill bytes 14 to 19 the same way; a null end time throws
            // NullPointerException, which is caught too.
            String[] ends = this.mCmdGetVideoFileList.getEndTime().split(",");
            data[14] = (byte) Integer.parseInt(ends[0]);
            data[15] = (byte) Integer.parseInt(ends[1]);
            data[16] = (byte) Integer.parseInt(ends[2]);
            data[17] = (byte) Integer.parseInt(ends[3]);
            data[18] = (byte) Integer.parseInt(ends[4]);
            data[19] = (byte) Integer.parseInt(ends[5]);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SessionInfo.getInstance().getHost()), SessionInfo.getInstance().getPortNumber()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
