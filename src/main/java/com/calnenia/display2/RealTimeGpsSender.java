/*
 * Sends a 10-byte UDP packet built like RealTimeGpsAckSender's except for the third byte, which is
 * 1 here. It uses the shared socket and the session's host and port, and errors are only logged.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class RealTimeGpsSender implements Runnable {
	final CommandDispatcher sender;
	final Commands.CmdRealTimeGPS gps;

	RealTimeGpsSender(CommandDispatcher sender, Commands.CmdRealTimeGPS gps) {
		this.sender = sender;
		this.gps = gps;
	}

	public void run() {
		try {
			DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
			byte header = 85;
			byte command = 1;
			// The command value fills both the second and the third byte. For device 513, the low
			// byte is 1 and the high byte is 2.
			byte[] packet = new byte[]{header, (byte) command, (byte) command, (byte) (this.gps.getDevice().getDeviceNo() % 256),
					(byte) (this.gps.getDevice().getDeviceNo() / 256), 0, (byte) MapState.zoomLevel, 4, 0, 0};

			try {
				InetAddress address = InetAddress.getByName(SessionInfo.getInstance().getHost());
				int port = SessionInfo.getInstance().getPortNumber();
				socket.send(new DatagramPacket(packet, packet.length, address, port));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
