/*
 * Sends one 10-byte UDP datagram for the command's device to the host and port held in
 * SessionInfo, built from the device number, the shared MapState.zoomLevel and fixed bytes.
 * Failures are printed and otherwise dropped, so the caller gets no signal that the packet was not
 * sent.
 */
package com.calnenia.pro808.receive;

import com.calnenia.config2.SessionInfo;
import com.calnenia.display2.Commands.CmdRealTimeGPS;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.config.MapState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class GpsRequestSender implements Runnable {
    final Pro808Connection mConnection;
    final CmdRealTimeGPS mCmdRealTimeGPS;

    GpsRequestSender(Pro808Connection connection, CmdRealTimeGPS cmdRealTimeGPS) {
        this.mConnection = connection;
        this.mCmdRealTimeGPS = cmdRealTimeGPS;
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
            // The device number is split low byte first: 300 gives 44 (300 % 256) then 1 (300 /
            // 256). Byte 2 is 1 here where GpsStopSender puts 2; the rest of the layout is the
            // same.
            byte[] data = {85, 1, 1, (byte) (this.mCmdRealTimeGPS.getDevice().getDeviceNo() % 256), (byte) (this.mCmdRealTimeGPS.getDevice().getDeviceNo() / 256), 0, (byte) MapState.zoomLevel, 4, 0, 0};
            // The inner try covers address lookup and the send; the outer one covers getting the
            // socket and reading the command's device.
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
