/*
 * Builds a 20-byte control datagram for the SessionInfo host and port. Fixed header bytes,
 * MapState.zoomLevel and MapState.selectedIndexA come before a five-byte block of channel plus
 * four action bytes chosen by a switch on getAction, followed by a one-byte additive checksum over
 * that block. The index is read from the shared MapState, not from the command, so the packet
 * carries whatever selectedIndexA holds when run executes.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config2.SessionInfo;
import com.calnenia.display2.Commands.CmdPtzCommand;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.config.MapState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class PtzCommandSender implements Runnable {
    final Pro808Connection mConnection;
    final CmdPtzCommand mCmdPtzCommand;

    PtzCommandSender(Pro808Connection connection, CmdPtzCommand cmdPtzCommand) {
        this.mConnection = connection;
        this.mCmdPtzCommand = cmdPtzCommand;
    }

    @Override
    public void run() {
        int i;
        try {
            DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
            byte[] data = new byte[20];
            data[0] = 85;
            data[1] = 8;
            data[2] = 1;
            data[3] = (byte) MapState.zoomLevel;
            // selectedIndexA is split low byte first: 1000 gives 232 (-24 as a Java byte) then 3.
            data[4] = (byte) (MapState.selectedIndexA % 256);
            data[5] = (byte) (MapState.selectedIndexA / 256);
            data[6] = 3;
            data[7] = 1;
            data[8] = 1;
            data[9] = 7;
            data[10] = -1;
            // Only the low byte of the channel is sent, and it is also the first term of the
            // checksum.
            data[11] = (byte) this.mCmdPtzCommand.getChannel();
            // Action 1 puts 31 in bytes 14 and 15, actions 2 to 14 put 26 in byte 14, and actions
            // 15 and 16 put 0 and 1 there. An action outside 0 to 16 matches no case and leaves
            // bytes 12 to 15 at zero, the same bytes as action 0.
            switch (this.mCmdPtzCommand.getAction()) {
                case 0:
                    data[12] = 0;
                    data[13] = 0;
                    data[14] = 0;
                    data[15] = 0;
                    break;
                case 1:
                    data[12] = 0;
                    data[13] = 8;
                    data[14] = 31;
                    data[15] = 31;
                    break;
                case 2:
                    data[12] = 0;
                    data[13] = 16;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 3:
                    data[12] = 0;
                    data[13] = 4;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 4:
                    data[12] = 0;
                    data[13] = 2;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 5:
                    data[12] = 0;
                    data[13] = 12;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 6:
                    data[12] = 0;
                    data[13] = 20;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 7:
                    data[12] = 0;
                    data[13] = 10;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 8:
                    data[12] = 0;
                    data[13] = 18;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 9:
                    data[12] = 0;
                    data[13] = 32;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 10:
                    data[12] = 0;
                    data[13] = 64;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 11:
                    data[12] = 1;
                    data[13] = 0;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 12:
                    data[12] = 0;
                    // -128 is the byte 0x80; as a signed value it lowers the checksum sum rather
                    // than raising it.
                    data[13] = -128;
                    data[14] = 26;
                    data[15] = 0;
                    break;
                case 13:
                    data[12] = 13;
                    data[13] = 0;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 14:
                    data[12] = 14;
                    data[13] = 0;
                    data[14] = 26;
                    data[15] = 26;
                    break;
                case 15:
                    data[12] = 0;
                    data[13] = 9;
                    data[14] = 0;
                    data[15] = 1;
                    break;
                case 16:
                    data[12] = 14;
                    data[13] = 11;
                    data[14] = 0;
                    data[15] = 1;
                    break;
            }
            // checksum is the byte sum of the channel and the four command bytes
            int checkCode = 0;
            // Bytes are added as signed values and the sum is then cut to eight bits. Channel 1
            // with action 1 gives 1 + 0 + 8 + 31 + 31 = 71; channel 1 with action 12 gives 1 + 0 -
            // 128 + 26 + 0 = -101, stored as 0x9B, the same low byte that unsigned addition (1 +
            // 128 + 26 = 155) gives.
            for (i = 11; i < 16; i++) {
                checkCode += data[i];
            }
            data[16] = (byte) checkCode;
            data[17] = 0;
            data[18] = 0;
            data[19] = 0;
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SessionInfo.getInstance().getHost()), SessionInfo.getInstance().getPortNumber()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
