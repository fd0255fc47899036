/*
 * Builds one 10-byte datagram from fixed bytes and MapState.zoomLevel and sends it twice through
 * the shared socket, first to the SessionInfo port and then to port + 1. Any failure is printed
 * and ends the run.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.config.MapState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class KeepAliveSender implements Runnable {
    final Pro808Connection mConnection;

    KeepAliveSender(Pro808Connection connection) {
        this.mConnection = connection;
    }

    @Override
    public void run() {
        String host = SessionInfo.getInstance().getHost();
        int port = SessionInfo.getInstance().getPortNumber();
        // Bytes 5 to 9 are never set, so they stay zero from array creation.
        byte[] bytes = new byte[10];
        try {
            // A failed lookup or a failed first send skips the second send, since both sit in one
            // try.
            InetAddress targetAddress = InetAddress.getByName(host);
            bytes[0] = 85;
            bytes[1] = 1;
            bytes[2] = 0;
            bytes[3] = 3;
            // The zoom level sits at index 4 here, not at index 6 as in the device packets.
            bytes[4] = (byte) MapState.zoomLevel;
            // the same packet goes to the session port and to the next one
            SocketReceiverManager.getInstance().getSocket().send(new DatagramPacket(bytes, bytes.length, targetAddress, port));
            DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length, targetAddress, port + 1);
            socket.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
