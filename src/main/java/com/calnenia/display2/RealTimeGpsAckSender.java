/*
 * Sends one 10-byte UDP packet through the shared socket to the session's host and port. The
 * packet holds 85, 1, 2, the device number's low then high byte, 0, the map zoom level, 4, 0, 0.
 * Lookup and send errors are only logged.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class RealTimeGpsAckSender implements Runnable {
   final CommandDispatcher sender;
   final Commands.CmdRealTimeGPS gps;

   RealTimeGpsAckSender(CommandDispatcher sender, Commands.CmdRealTimeGPS gps) {
      this.sender = sender;
      this.gps = gps;
   }

   public void run() {
      try {
         DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
         byte header = 85;
         // The device number is split into low and high bytes, so 300 gives 44 and 1. The byte
         // casts keep only the low 8 bits, so the high part wraps for numbers of 65536 and above.
         byte deviceLow = (byte)(this.gps.getDevice().getDeviceNo() % 256);

         byte deviceHigh = (byte)(this.gps.getDevice().getDeviceNo() / 256);
         byte[] packet = new byte[]{header, (byte)1, (byte)2, deviceLow, deviceHigh, 0, (byte)MapState.zoomLevel, 4, 0, 0};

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
