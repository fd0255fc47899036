/*
 * Sends the history query as a UDP request instead of running it over JDBC. It builds the same
 * sampling SQL with the two times written in as quoted literals and wraps it in a JSON object
 * naming the database. The payload is placed behind a fixed header in a 1350-byte datagram, which
 * goes out on the shared socket from SocketReceiverManager to the host and port held by
 * SessionInfo. Only failures are posted as EventQueryHistoryGPSFinish from this thread.
 */
package com.calnenia.baseui.FragmentLocTrack;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.calnenia.event.EventMessages;
import com.calnenia.config2.SessionInfo;
import com.calnenia.net.SocketReceiverManager;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HistoryUdpQueryThread extends StoppableThread {

    private String carNum;

    private int deviceId;

    private String startTime;

    private String endTime;

    private int online;

    public HistoryUdpQueryThread(String carNum, int deviceId, int online, String startTime, String endTime) {
        this.carNum = carNum;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.online = online;
    }

    /**
     * Keeps only the low 8 bits of each char, so the byte count equals the string length. A char
     * above 0xFF loses its high bits.
     */
    private static byte[] toLatin1Bytes(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < s.length(); i++) {
            b[i] = (byte) (s.charAt(i) & 0xFF);
        }
        return b;
    }

    @Override
    public void run()
    {
        try
        {
            // Parsing and then reformatting rewrites both times in the exact pattern. A default
            // SimpleDateFormat is lenient, so an out-of-range field rolls over instead of failing,
            // while text it cannot parse throws to the outer catch.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date strtodate = sdf.parse(startTime);
            Date endtodate = sdf.parse(endTime);
            String startText = sdf.format(strtodate);
            String endText = sdf.format(endtodate);
            SimpleDateFormat sdf_tab = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String tableName = sdf_tab.format(strtodate);
            String sql = "SELECT ff.* from (select  @row_number:=@row_number + 1 as num ,tmp.*  from (select DevId,Lon,Lat,speed,dir,fuel,tremTime,mileage from  gps_"+ tableName +" where DevId="+deviceId+"  and tremTime between '"+startText+"' and '"+endText+"' order by tremTime ) tmp,(SELECT @row_number:=0) r ) ff where ff.num%12=1";
            DatagramSocket socketClient = SocketReceiverManager.getInstance().getSocket();

            // packet header
            byte pbuf[] = new byte[1350];
            // Fixed header bytes. Bytes 5, 6 and 8 to 39 stay zero from array initialisation.
            pbuf[0]= (byte)0x55;
            pbuf[1]= (byte)0xA0;
            pbuf[2]= 1;
            pbuf[3]= 0;
            pbuf[4]= 1;
            pbuf[7] = 1;
            byte[] sqlbuf = toLatin1Bytes("{\"db_name\":\"db_gpslib\",\"sql_cmd\":\"" + sql +"\"}");

            // The payload length is split into a low byte (remain) and a high byte (bcount): 300
            // bytes give 44 and 1.
            int remain = sqlbuf.length % 256;

            int bcount = sqlbuf.length /256;

            // payload length, low byte first
            pbuf[40] = (byte)(remain) ;
            pbuf[41] = (byte)(bcount) ;

            // The copy starts at offset 42 and stops at the buffer end, so at most 1308 payload
            // bytes are carried.
            for(int len=42 ;len < (sqlbuf.length +42) && len < pbuf.length; len++)
            {
                pbuf[len] = sqlbuf[len-42] ;
            }
            try {
                String host = SessionInfo.getInstance().getHost();
                int portNumber = SessionInfo.getInstance().getPortNumber();
                byte[] buf = pbuf;
                // The whole 1350-byte buffer is sent regardless of payload size, with the unused
                // tail left as zeros.
                DatagramPacket packet = new DatagramPacket(buf, buf.length, InetAddress.getByName(host),portNumber);
                socketClient.send( packet);
            }catch ( Exception e ){
                e.printStackTrace();
                HermesEventBus.getDefault().post(new EventMessages.EventQueryHistoryGPSFinish(false ,0 ,e.toString()));
            }
        } catch (Exception e )
        {
            HermesEventBus.getDefault().post(new EventMessages.EventQueryHistoryGPSFinish(false ,0 ,e.toString()));
        }
    }

}
