/*
 * Sends one 20-byte UDP packet through the shared socket to the session's host and port. It holds
 * 85, 4, 2, the playback channel's low and high bytes, the map zoom level, and fourteen zero
 * bytes. Errors are only logged.
 */
package com.calnenia.display2;

import com.calnenia.config.MapState;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class VideoPlaybackSender implements Runnable {
   final CommandDispatcher sender;
   final Commands.CmdVideoPlayback playback;

   VideoPlaybackSender(CommandDispatcher sender, Commands.CmdVideoPlayback playback) {
      this.sender = sender;
      this.playback = playback;
   }

   public void run() {
      try {
         DatagramSocket socket = SocketReceiverManager.getInstance().getSocket();
         byte header = 85;
         byte command = 4;
         // For channel 5, the bytes are 5 and 0. Only the channel and zoom level vary, and the
         // casts keep the low 8 bits of each.
         byte[] packet = new byte[]{header, (byte)command, (byte)2, (byte)(this.playback.getChannel() % 256), (byte)(this.playback.getChannel() / 256), (byte)MapState.zoomLevel, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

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
