/*
 * Sends the same 10-byte UDP packet twice, first to the session port and then to the port one
 * above it, with the host resolved once and the shared MapState.zoomLevel in byte 4.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class DiscoveryTask implements Runnable {
    final CommandDispatcher owner;

    DiscoveryTask(CommandDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public void run() {
        String host = SessionInfo.getInstance().getHost();
        int port = SessionInfo.getInstance().getPortNumber();
        byte[] packet = new byte[10];
        try {
            InetAddress addr = InetAddress.getByName(host);
            packet[0] = 'U';
            packet[1] = 1;
            packet[2] = 0;
            packet[3] = 3;
            packet[4] = (byte) MapState.zoomLevel;
            // Bytes 5 to 9 are left zero from the new array.
            DatagramSocket socket1 = SocketReceiverManager.getInstance().getSocket();
            DatagramPacket p1 = new DatagramPacket(packet, packet.length, addr, port);
            socket1.send(p1);
            DatagramSocket socket2 = SocketReceiverManager.getInstance().getSocket();
            // If the first send throws, the catch skips this second send to port + 1.
            DatagramPacket p2 = new DatagramPacket(packet, packet.length, addr, port + 1);
            socket2.send(p2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
