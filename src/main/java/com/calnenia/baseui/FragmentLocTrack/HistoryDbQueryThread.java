/*
 * Runs one history query on its own thread and fills the shared TrackPointStore with the results.
 * It opens a JDBC connection and reads one device's GPS rows from a per-day table, keeping every
 * twelfth row in time order. Each kept row becomes a TrackPoint, and the points are then
 * serialised to a JSON array that is cached in the store. On every path it posts an
 * EventQueryHistoryGPSFinish: success with the stored point count, or failure with the exception
 * text.
 */
package com.calnenia.baseui.FragmentLocTrack;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calnenia.event.EventMessages;
import com.calnenia.utils.LogUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HistoryDbQueryThread extends StoppableThread{

    private String carNum;

    private int deviceId;

    private String startTime;

    private String endTime;

    /**
     * Copied unchanged into every JSON object as isOnline, like carNum as carNum.
     */
    private int online;

    public HistoryDbQueryThread(String carNum, int deviceId, int online, String startTime, String endTime) {
        this.carNum = carNum;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.online = online;
    }

    @Override
    public void run()
    {
        Connection con = null;
        try
        {
            con = DbConnector.getConnection();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // A startTime that does not match the pattern throws ParseException here, and the
            // outer catch reports it as a failed query.
            Date strtodate = sdf.parse(startTime);
            // The table comes from the start time's date alone, as eight digits appended to gps_,
            // so only that day's table is read even when endTime falls on a later day.
            SimpleDateFormat sdf_tab = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String tableName = sdf_tab.format(strtodate);
            // Rows are ordered by tremTime and numbered from 1 by @row_number, and only rows with
            // num%12=1 are kept: 30 matching rows give rows 1, 13 and 25. BETWEEN includes both
            // bounds.
            String sql = "SELECT ff.* from (select  @row_number:=@row_number + 1 as num ,tmp.*  from (select DevId,Lon,Lat,speed,dir,fuel,tremTime,mileage from  gps_"+ tableName +" where DevId="+deviceId+"  and tremTime between ? and ? order by tremTime ) tmp,(SELECT @row_number:=0) r ) ff where ff.num%12=1";

            PreparedStatement stmt = con.prepareStatement(sql);
            stmt.setString(1, startTime);
            stmt.setString(2, endTime);
            ResultSet  rs  = stmt.executeQuery();
            // Clearing before the loop drops the previous points and resets json to empty. If an
            // earlier step throws, the old data stays.
            TrackPointStore.getInstance().clear();
            TrackPoint point ;
            // Rounds to six decimals. The default locale may print a comma as the decimal mark,
            // hence the replace before parsing: a raw Lat of 31230416 gives 31.230416.
            DecimalFormat df2  = new DecimalFormat("#.000000");
            while(rs.next())
            {
                point = new TrackPoint();
                point.deviceId = rs.getInt("DevId");
                point.deviceNum = rs.getInt("DevId");
                point.lat = Double.parseDouble( df2.format(rs.getInt("Lat")/1.0e6).replace(",","."));
                point.lon = Double.parseDouble( df2.format(rs.getInt("Lon")/1.0e6).replace(",","."));
                point.speed = rs.getInt("speed");
                // The stored dir value is doubled, so 45 becomes 90.
                point.direction = rs.getInt("dir") * 2;
                point.fuel = rs.getInt("fuel");
                // Strips a trailing fraction such as ".0" after the last dot. A time with no dot
                // is kept whole.
                int index = rs.getString("tremTime").lastIndexOf(".");
                if( index > 0) {
                    point.gpsTime = rs.getString("tremTime").substring(0, index);
                }else{
                    point.gpsTime = rs.getString("tremTime");
                }
                point.mileage = rs.getInt("mileage");
                // A fix with both coordinates exactly 0 is skipped, so the reported count can be
                // lower than the number of sampled rows.
                if( point.lon == 0D && point.lat == 0D ) continue;
                TrackPointStore.getInstance().addPoint( point );
            }
            con.close();
            JSONArray jsonArray = new JSONArray();
            // JSON is built only for a non-empty result. Otherwise json keeps the empty string set
            // by clear().
            if ( TrackPointStore.getInstance().getPoints().size() > 0) {
                JSONObject jsonObject = null;
                for (int i = 0; i < TrackPointStore.getInstance().getPoints().size(); i++) {
                    TrackPoint trackPoint = TrackPointStore.getInstance().getPoints().get(i);
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceNum", trackPoint.deviceNum);
                        jsonObject.put("carNum", carNum);
                        jsonObject.put("lon", trackPoint.getLon());
                        jsonObject.put("lat", trackPoint.getLat());
                        jsonObject.put("speed", trackPoint.getSpeed());
                        jsonObject.put("fuelConsumption", trackPoint.getFuel());
                        jsonObject.put("mileage", trackPoint.getMileage());
                        jsonObject.put("gpsTime", trackPoint.getGpsTime());
                        jsonObject.put("direction", trackPoint.getDirection());
                        jsonObject.put("isOnline", online);
                        // gpsState is 0 for the first point, 1 for the last and 2 for the rest. A
                        // single point gets 0, never 1.
                        if (i == 0) {
                            jsonObject.put("gpsState", 0);
                        } else if (i == ( TrackPointStore.getInstance().getPoints().size() - 1)) {
                            jsonObject.put("gpsState", 1);
                        } else {
                            jsonObject.put("gpsState",2);
                        }
                    }catch ( JSONException e ){
                        // A failed put is only logged, and the partly filled object is still
                        // appended.
                        LogUtils.logDebug("----------------> gps db 222 "+e.toString());
                    }
                    jsonArray.put(jsonObject);
                }
                TrackPointStore.getInstance().setJson(jsonArray.toString());
            }
            HermesEventBus.getDefault().post(new EventMessages.EventQueryHistoryGPSFinish(true , TrackPointStore.getInstance().getPoints().size() ,"success"));
        } catch (Exception ex)
        {
            LogUtils.logDebug("----------------> gps db 333 "+ex.toString());
            HermesEventBus.getDefault().post(new EventMessages.EventQueryHistoryGPSFinish(false ,0 ,ex.toString()));
            ex.printStackTrace();
        }
        finally {
            // The finally block closes the connection whether or not the query succeeded.
            if( con != null){
                try {
                    con.close();
                }catch ( SQLException e ){
                    e.printStackTrace();
                }
            }
        }
    }
}
