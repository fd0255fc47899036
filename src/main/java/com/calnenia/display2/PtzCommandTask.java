/*
 * Sends a 20-byte UDP packet for a CmdPtzCommand, built from the command's channel and action code
 * and from the shared MapState.zoomLevel and MapState.selectedIndexA. The action code selects four
 * bytes from a fixed table, a one-byte checksum over bytes 11 to 15 follows, and the packet goes
 * to the session's host and port.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class PtzCommandTask implements Runnable {
    final Commands.CmdPtzCommand command;
    final CommandDispatcher owner;

    PtzCommandTask(CommandDispatcher dispatcher, Commands.CmdPtzCommand cmd) {
        this.owner = dispatcher;
        this.command = cmd;
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket =
                    SocketReceiverManager.getInstance().getSocket();
            byte[] packet = new byte[20];
            packet[0] = 'U';
            packet[1] = 8;
            packet[2] = 1;
            packet[3] = (byte) MapState.zoomLevel;
            // selectedIndexA is split little-endian over bytes 4 and 5, e.g. 513 gives 1 then 2.
            packet[4] = (byte) (MapState.selectedIndexA % 256);
            packet[5] = (byte) (MapState.selectedIndexA / 256);
            packet[6] = 3;
            packet[7] = 1;
            packet[8] = 1;
            packet[9] = 7;
            packet[10] = (byte) 0xFF;
            // Only the low 8 bits of the channel are kept, and this byte is included in the
            // checksum.
            packet[11] = (byte) command.getChannel();
            // Actions 0 to 16 each set bytes 12 to 15; any other action sets none of them, so
            // those bytes stay zero, exactly as for action 0.
            switch (command.getAction()) {
                case 0:
                    packet[12] = 0;
                    packet[13] = 0;
                    packet[14] = 0;
                    packet[15] = 0;
                    break;
                // Bytes 14 and 15 carry 31 for action 1 and 26 for actions 2 to 11, 13 and 14;
                // action 12 leaves byte 15 at 0, and actions 15 and 16 use 0 and 1 instead.
                case 1:
                    packet[12] = 0;
                    packet[13] = 8;
                    packet[14] = 31;
                    packet[15] = 31;
                    break;
                case 2:
                    packet[12] = 0;
                    packet[13] = 0x10;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 3:
                    packet[12] = 0;
                    packet[13] = 4;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 4:
                    packet[12] = 0;
                    packet[13] = 2;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 5:
                    packet[12] = 0;
                    packet[13] = 12;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 6:
                    packet[12] = 0;
                    packet[13] = 20;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 7:
                    packet[12] = 0;
                    packet[13] = 10;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 8:
                    packet[12] = 0;
                    packet[13] = 18;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 9:
                    packet[12] = 0;
                    packet[13] = 32;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 10:
                    packet[12] = 0;
                    packet[13] = 64;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 11:
                    packet[12] = 1;
                    packet[13] = 0;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 12:
                    packet[12] = 0;
                    // 0x80 becomes -128 as a signed Java byte, which still adds the right low 8
                    // bits to the checksum.
                    packet[13] = (byte) 0x80;
                    packet[14] = 26;
                    packet[15] = 0;
                    break;
                case 13:
                    packet[12] = 13;
                    packet[13] = 0;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 14:
                    packet[12] = 14;
                    packet[13] = 0;
                    packet[14] = 26;
                    packet[15] = 26;
                    break;
                case 15:
                    packet[12] = 0;
                    packet[13] = 9;
                    packet[14] = 0;
                    packet[15] = 1;
                    break;
                case 16:
                    packet[12] = 14;
                    packet[13] = 11;
                    packet[14] = 0;
                    packet[15] = 1;
                    break;
            }
            // checksum over bytes 11..15
            int sum = 0;
            // Bytes are summed as signed values and the total is cast back to a byte, which gives
            // the same low 8 bits as an unsigned sum. With channel 2 and action 1, 2+0+8+31+31 is
            // 72, so byte 16 is 72; with channel 0 and action 12, 0+0-128+26+0 is -102, stored as
            // 0x9A, which matches the unsigned 154.
            for (int i = 11; i < 16; i++)
                sum += packet[i];
            packet[16] = (byte) sum;
            // Bytes 17 to 19 follow the checksum and are always zero.
            packet[17] = 0;
            packet[18] = 0;
            packet[19] = 0;
            String host =
                    SessionInfo.getInstance().getHost();
            int port =
                    SessionInfo.getInstance().getPortNumber();
            DatagramPacket dp = new DatagramPacket(packet, packet.length, InetAddress.getByName(host), port);
            socket.send(dp);
        } catch (Exception e) {
            // Any failure, including an unresolvable host, is printed, and the command is dropped
            // without a retry.
            e.printStackTrace();
        }
    }
}
