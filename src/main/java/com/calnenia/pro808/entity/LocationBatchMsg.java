/*
 * Splits a batch of position records into EntityMsg1008 objects and registers each one with the
 * CarInfoRegistry singleton. A two-byte count is followed by fixed 42-byte records, read field by
 * field at a moving offset.
 */
package com.calnenia.pro808.entity;

import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

public class LocationBatchMsg {
    //每条记录的字节数,含末尾2字节
    private static final int RECORD_LENGTH=42;

    public LocationBatchMsg(byte[] msg)
    {
        // A null array or one under two bytes does nothing and registers no records.
        if (msg==null||msg.length<2)
            return;
        byte[] temp=new byte[2];
        temp[0]=msg[0];
        temp[1]=msg[1];
        // count is a short, so if readShortBE yields a negative value the loop below runs zero
        // times.
        short count= ByteUtils.readShortBE(temp);
        LogUtils.logDebug("-----------------------> EntityMsg1008:"+count);
        int offset=2;
        // The loop stops at count or when a whole record no longer fits. With 100 bytes, records
        // start at 2 and 44, and a third would end at 128, so only two are read.
        for (int i=0;i<count&&offset+RECORD_LENGTH<=msg.length;i++)
        {
            EntityMsg1008 entityMsg1008=new EntityMsg1008();

            entityMsg1008.setCarId(ByteUtils.readIntBEAt(msg,offset));
            offset=offset+4;
            entityMsg1008.setGpsTime(ByteUtils.readIntBEAt(msg,offset));
            offset=offset+4;
            entityMsg1008.setAlarmStatus(ByteUtils.readIntBEAt(msg,offset));
            offset=offset+4;
            entityMsg1008.setGpsStatus(ByteUtils.readIntBEAt(msg,offset));
            offset=offset+4;
            entityMsg1008.setLat(ByteUtils.readIntAtLogged(msg,offset));
            offset=offset+4;
            entityMsg1008.setLon(ByteUtils.readIntAtLoggedCopy(msg,offset));
            offset=offset+4;
            entityMsg1008.setHeight(ByteUtils.readShortBEAtViaInt(msg,offset));
            offset=offset+2;
            entityMsg1008.setSpeed(ByteUtils.readShortBEAtViaInt(msg,offset));
            offset=offset+2;
            entityMsg1008.setAngle(ByteUtils.readShortBEAtViaInt(msg,offset));
            offset=offset+2;
            entityMsg1008.setSignalStrength(msg[offset++]);
            entityMsg1008.setSatelliteNumber(msg[offset++]);
            entityMsg1008.setMileage(ByteUtils.readIntBEAt(msg,offset));
            offset=offset+4;
            entityMsg1008.setRecSpeed(ByteUtils.readShortBEAtViaInt(msg,offset));
            offset=offset+2;
            entityMsg1008.setFuelConsumption(ByteUtils.readShortBEAtViaInt(msg,offset));
            offset=offset+2;
            //每条记录末尾另有2字节,跳过
            offset=offset+2;
            LogUtils.logDebug("location lat:"+entityMsg1008.getLat()+"lon:"+entityMsg1008.getLon()
                    +"CarId:"+entityMsg1008.getCarId());
            // Each record is registered as soon as it is complete, before the next one is read.
            CarInfoRegistry.getInstance().addCar(entityMsg1008);
        }
    }
}
