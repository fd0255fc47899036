/*
 * Builds a login datagram of an 18-byte header followed by a GBK-encoded JSON body, and sends it
 * to the host and port carried by the login command rather than those in SessionInfo. The header
 * holds a four-character tag, the body length, fixed bytes, the connection's counter as a sequence
 * number and an XOR checksum. When anything throws, an EventLoginResult(false) is posted on
 * HermesEventBus; a successful send posts nothing here.
 */
package com.calnenia.pro808.receive;

import com.calnenia.event.EventMessages.EventLoginResult;
import com.calnenia.display2.Commands.CmdReqLogin;
import com.calnenia.pro808.codec.TextCodec;
import com.calnenia.net.SocketReceiverManager;
import com.calnenia.utils.ByteUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;

import xiaofei.library.hermeseventbus.HermesEventBus;

class LoginSender implements Runnable {
    final Pro808Connection mConnection;
    final CmdReqLogin mCmdReqLogin;

    LoginSender(Pro808Connection connection, CmdReqLogin cmdReqLogin) {
        this.mConnection = connection;
        this.mCmdReqLogin = cmdReqLogin;
    }

    @Override
    public void run() {
        try {
            DatagramSocket datagramSocket = SocketReceiverManager.getInstance().getSocket();
            InetAddress inetAddress = InetAddress.getByName(this.mCmdReqLogin.getHost());
            // Username and encoded password go through jsonEscape so quotes or backslashes cannot
            // end the JSON string early; a null value is concatenated as the four letters null
            // inside the quotes.
            byte[] body = ("{\"HEAD\":{},\"PARAM\":{\"FORCELOGIN\":1,\"USERNAME\":\"" + jsonEscape(this.mCmdReqLogin.getUsername()) + "\",\"PASSWORD\":\"" + jsonEscape(TextCodec.encode(this.mCmdReqLogin.getPassword(), null)) + "\",\"CLIENTTYPE\":1}}").getBytes(Charset.forName("gbk"));
            byte[] head = new byte[18];
            byte[] TWSP = "TWSP".getBytes(Charset.forName("gbk"));
            head[0] = TWSP[0];
            head[1] = TWSP[1];
            head[2] = TWSP[2];
            head[3] = TWSP[3];
            // The length is of the encoded bytes, not of the characters, so each multi-byte GBK
            // character counts once per byte.
            byte[] thirdSection = ByteUtils.emptyBytes(body.length);
            head[4] = thirdSection[0];
            head[5] = thirdSection[1];
            head[6] = thirdSection[2];
            head[7] = thirdSection[3];
            head[8] = 0;
            head[9] = 0;
            head[10] = -80;
            head[11] = 1;
            // counter is only read here; MessageDispatcher increments it on every message it
            // handles.
            byte[] seqNumBytes = ByteUtils.emptyBytes(this.mConnection.counter);
            head[12] = seqNumBytes[0];
            head[13] = seqNumBytes[1];
            head[14] = seqNumBytes[2];
            head[15] = seqNumBytes[3];
            head[16] = 1;
            // XOR of the first 16 header bytes
            byte checkSum = head[0];
            // The loop starts at 1 because checkSum already holds head[0]; head[16] is set above
            // but is not part of the XOR.
            for (int i = 1; i < 16; i++) {
                checkSum ^= head[i];
            }
            head[17] = checkSum;
            byte[] data = ByteUtils.concatBytes(head, body);
            datagramSocket.send(new DatagramPacket(data, data.length, inetAddress, Integer.valueOf(this.mCmdReqLogin.getPort()).intValue()));
        } catch (Exception e) {
            e.printStackTrace();
            HermesEventBus.getDefault().post(new EventLoginResult(false));
        }
    }

    private static String jsonEscape(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
