/*
 * Sends a 40-byte UDP login packet to the host and port named in the login command rather than to
 * the session settings. On any failure, including an unparsable port, it posts a failed
 * EventLoginResult; a successful send posts nothing here.
 */
package com.calnenia.display2;

import com.calnenia.event.EventMessages;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import xiaofei.library.hermeseventbus.HermesEventBus;

class LoginTask implements Runnable {
    final Commands.CmdReqLogin login;
    final CommandDispatcher owner;

    LoginTask(CommandDispatcher dispatcher, Commands.CmdReqLogin loginCmd) {
        this.owner = dispatcher;
        this.login = loginCmd;
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket =
                    SocketReceiverManager.getInstance().getSocket();
            byte[] packet = new byte[40];
            InetAddress addr = InetAddress.getByName(login.getHost());
            packet[0] = 'U';
            packet[1] = 1;
            packet[2] = 0;
            packet[3] = 1;
            packet[4] = 0;
            // Password bytes, in the platform default charset, fill bytes 5 to 14: longer input is
            // cut at 10 bytes, and shorter input leaves zeros.
            byte[] pwd = login.getPassword().getBytes();
            for (int i = 0; i < pwd.length && 5 + i < 15; i++)
                packet[5 + i] = pwd[i];
            packet[15] = 2;
            packet[16] = 7;
            packet[18] = 1;
            byte[] usr = login.getUsername().getBytes();
            // The username fills bytes 20 to 39 and is cut at 20 bytes; bytes 17 and 19 stay zero.
            for (int i = 0; i < usr.length && 20 + i < packet.length; i++)
                packet[20 + i] = usr[i];
            int port = Integer.valueOf(login.getPort()).intValue();
            DatagramPacket dp = new DatagramPacket(packet, packet.length, addr, port);
            socket.send(dp);
        } catch (Exception e) {
            e.printStackTrace();
            HermesEventBus.getDefault().post(new EventMessages.EventLoginResult(false));
        }
    }
}
