/*
 * Decodes a history-track reply and loads its GPS points into CarTrackStore. The raw bytes are
 * Base64-decoded and read as GBK text, and the JSON PARAM object gives SEQNO, COUNT and DATA. DATA
 * is Base64-decoded again and gzip-decompressed into fixed-size binary records. parseGpsRecords
 * replaces the store's contents with those records, and the constructor then posts
 * EventQueryHistoryGPSFinish on HermesEventBus with the result.
 */
package com.calnenia.pro808.events;

import android.util.Base64;

import com.calnenia.pro808.entity.CarTrackStore;
import com.calnenia.pro808.entity.EntityMsg1008;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;
import com.calnenia.utils.JsonUtil;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class TrackGpsResponse {
    // bytes read for each record, not counting the 2 bytes skipped after it
    private static final int GPS_RECORD_LENGTH = 40;

    private String data;
    private int seqNo;
    /**
     * Taken from the reply's COUNT field and also sent as the count in the finish event, whether
     * or not that many records fit in the data.
     */
    private int count;

    public TrackGpsResponse(byte[] bt) {
        byte[] msg = Base64.decode(bt, Base64.DEFAULT);
        String strmsg = new String(msg, Charset.forName("gbk"));
        LogUtils.logDebug("EventP808TrackGps" + strmsg);

        try {
            JSONObject jparam = JsonUtil.getJsonObject(new JSONObject(strmsg), "PARAM", "");
            seqNo = Integer.valueOf(JsonUtil.getString(jparam, "SEQNO", ""));
            count = Integer.valueOf(JsonUtil.getString(jparam, "COUNT", ""));
            data = JsonUtil.getString(jparam, "DATA", "");

            byte[] gzipData = ByteUtils.gzipDecompress(Base64.decode(data, Base64.DEFAULT));
            // Runs before the finish event is posted, so the store is filled by the time the event
            // goes out.
            parseGpsRecords(gzipData, count);

            HermesEventBus.getDefault().post(new Events.EventQueryHistoryGPSFinish(true, count, "success"));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure, count is whatever was parsed before the error (0 if COUNT was not
            // reached), and the message is the exception text.
            HermesEventBus.getDefault().post(new Events.EventQueryHistoryGPSFinish(false, count, e.toString()));
        }
    }

    private void parseGpsRecords(byte[] gzipData, int count) {
        // Cleared first, so the previous track is dropped even when count is 0 or the decompressed
        // data is null.
        CarTrackStore.getInstance().clear();
        int from = 0;
        // Stops after count records or when fewer than 40 bytes remain. Records start every 42
        // bytes, so with 124 bytes and count 5, records start at 0, 42 and 84 (84 + 40 = 124) and
        // only three are read. The trailing 2 bytes are not required for the last record.
        for (int i = 0; i < count && gzipData != null && from + GPS_RECORD_LENGTH <= gzipData.length; ++i) {
            EntityMsg1008 gps = new EntityMsg1008();
            gps.setCarId(ByteUtils.readIntBEAt(gzipData, from));
            from += 4;
            gps.setGpsTime(ByteUtils.readIntBEAt(gzipData, from));
            from += 4;
            gps.setAlarmStatus(ByteUtils.readIntBEAt(gzipData, from));
            from += 4;
            gps.setGpsStatus(ByteUtils.readIntBEAt(gzipData, from));
            from += 4;
            gps.setLat(ByteUtils.readIntBEAt(gzipData, from));
            from += 4;
            gps.setLon(ByteUtils.readIntBEAt(gzipData, from));
            from += 4;
            gps.setHeight(ByteUtils.readShortBEAtViaInt(gzipData, from));
            from += 2;
            gps.setSpeed(ByteUtils.readShortBEAtViaInt(gzipData, from));
            from += 2;
            gps.setAngle(ByteUtils.readShortBEAtViaInt(gzipData, from));
            from += 2;
            // These two fields are single Java bytes, which are signed, so stored values above 127
            // arrive as negative numbers.
            gps.setSignalStrength(gzipData[from]);
            from += 1;
            gps.setSatelliteNumber(gzipData[from]);
            from += 1;
            gps.setMileage(ByteUtils.readIntBEAt(gzipData, from));
            from += 4;
            gps.setRecSpeed(ByteUtils.readShortBEAtViaInt(gzipData, from));
            from += 2;
            gps.setFuelConsumption(ByteUtils.readShortBEAtViaInt(gzipData, from));
            from += 2;

            // if the gps status is 11 the lon is negated, if it is 7 the lat is negated
            if (gps.getGpsStatus() == 11) {
                gps.setLon(-gps.getLon());
            } else if (gps.getGpsStatus() == 7) {
                gps.setLat(-gps.getLat());
            }
            CarTrackStore.getInstance().addCar(gps);

            // skip 2 more bytes per record
            from += 2;
        }
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
}
