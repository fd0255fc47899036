/*
 * Builds an SQL query for one device's GPS rows between two times and sends it as a single UDP
 * datagram, wrapped in a fixed-size binary frame, through the shared receiver socket. The table
 * name takes its suffix from the start date. The query numbers the rows in time order and keeps
 * every twelfth row, starting with the first. A time-parse failure posts a failed finish event,
 * while a send failure is only printed.
 */
package com.calnenia.pro808.gps;

import com.calnenia.config2.SessionInfo;
import com.calnenia.event.EventMessages;
import com.calnenia.net.SocketReceiverManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HistoryQueryTask extends StoppableTask {
    private String endTime;
    private String host;
    private int port;
    private String startTime;
    private int devId;
    /**
     * The arguments come in the order host, devId, port, then the two time strings.
     */
    public HistoryQueryTask(String host, int devId, int port, String startTime, String endTime) {
        this.host = host;
        this.devId = devId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.port = port;
    }

    private static byte[] toBytes(String str) {
        byte[] buffer = new byte[str.length()];
        for (int i = 0; i < str.length(); i++) {
            buffer[i] = (byte) (str.charAt(i) & 255);
        }
        return buffer;
    }

    public void run() {
        try {
            String sql = "SELECT ff.* from (select  @row_number:=@row_number + 1 as num ,tmp.*  from (select DevId,Lon,Lat,speed,dir,fuel,tremTime,mileage from  gps_";
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Both times must match yyyy-MM-dd HH:mm:ss. A ParseException falls to the outer
            // catch, which posts the failure event.
            Date s = timeFormat.parse(this.startTime);
            Date end = timeFormat.parse(this.endTime);
            // Formatting the parsed dates again puts canonical text into the query, whatever the
            // lenient parse accepted.
            String startText = timeFormat.format(s);
            String endText = timeFormat.format(end);
            // The table is gps_ plus the start date as yyyyMMdd. num%12=1 keeps rows 1, 13, 25 and
            // so on.
            sql = sql + new SimpleDateFormat("yyyyMMdd").format(s) + " where DevId=" + devId + "  and tremTime between '" + startText + "' and '" + endText + "' order by tremTime ) tmp,(SELECT @row_number:=0) r ) ff where ff.num%12=1";
            DatagramSocket ds = SocketReceiverManager.getInstance().getSocket();
            // The frame is always 1350 bytes and any byte not set stays zero. The whole buffer is
            // sent whatever the body length.
            byte[] data = new byte[1350];
            // Header bytes 0 to 4 and byte 7 are fixed; bytes 5, 6 and 8 to 39 stay zero.
            data[0] = (byte) 85;
            data[1] = (byte) -96;
            data[2] = (byte) 1;
            data[3] = (byte) 0;
            data[4] = (byte) 1;
            data[7] = (byte) 1;
            // The SQL contains only single quotes, so it can sit inside the double-quoted JSON
            // value without escaping.
            byte[] body = toBytes("{\"db_name\":\"db_gpslib\",\"sql_cmd\":\"" + sql + "\"}");
            // bytes 40-41 hold the body length (low byte first), the body follows from byte 42
            data[40] = (byte) (body.length % 256);
            // A body of 300 bytes gives 44 in byte 40 and 1 in byte 41.
            data[41] = (byte) (body.length / 256);
            // Copying stops at the buffer end, so a body over 1308 bytes is cut off while bytes 40
            // to 41 still hold its full length.
            for (int i = 42; i < body.length + 42 && i < data.length; i++) {
                data[i] = body[i - 42];
            }
            try {
                // Sends to the host and port held by SessionInfo. A failure here is printed and
                // posts no event.
                ds.send(new DatagramPacket(data, data.length, InetAddress.getByName(SessionInfo.getInstance().getHost()), SessionInfo.getInstance().getPortNumber()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            HermesEventBus.getDefault().post(new EventMessages.EventQueryHistoryGPSFinish(false, 0, e2.toString()));
        }
    }
}
