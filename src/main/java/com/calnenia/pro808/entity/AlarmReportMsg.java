/*
 * Decodes an alarm report payload into EntityAlarm records and hands each one to the
 * MediaChannelList singleton as soon as it is built. The payload is one type byte, a two-byte
 * record count, and then the records. Each record is a 22-byte fixed part followed by extension
 * blocks of 38 bytes each, an item-count byte and, when there are extensions, a second run of
 * 38-byte blocks. A single offset cursor moves through these parts, so the reads must stay in this
 * sequence. Parsing stops at the first record that does not fit, and records already published are
 * kept.
 */
package com.calnenia.pro808.entity;

import com.calnenia.pro808.services.AlarmMessageMap;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.DateAndTimeFormat;

import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.Arrays;

public class AlarmReportMsg {

    private int flag;
    private  int itemCount;
    /**
     * From here on the fields are overwritten on every loop pass, so after construction they hold
     * the values of the last record parsed.
     */
    private int alarmId;
    private int alarmType;
    private long alarmTime;
    private int latitude;
    private int longitude;
    private int altitude;
    private int direction;
    private int extraCount;
    private String reservedB;
    private int extraItemCount;
    private String reservedD;
    private int reservedA;
    private int reservedC;

    /**
     * A null array or one shorter than 3 bytes returns at once, leaving every field at zero and
     * publishing nothing.
     */
    public AlarmReportMsg(byte[] data)
    {
        byte[] temp;
        if (data==null||data.length<3)
            return;
        //消息类型
        this.flag=data[0];
        int offset=1;
        //位置信息汇报消息总条数
        temp = new byte[2];
        // The two count bytes are put into temp in swapped order before readShortBE, the same swap
        // used for the alarm code below.
        temp[1] = data[offset];
        temp[0] = data[offset + 1];
        this.itemCount= ByteUtils.readShortBE(temp);
        offset=offset+2;
        // itemCount comes from the payload itself, so each pass also checks that a full 22-byte
        // fixed part remains before reading it.
        for (int i=0;i<itemCount;i++)
        {
            //每条记录固定部分22字节
            if (offset+22>data.length)
                break;
            EntityAlarm entityAlarm=new EntityAlarm();
            //车辆ID
            temp = new byte[4];
            temp[0] = data[offset];
            temp[1] = data[offset +1];
            temp[2] = data[offset +2];
            temp[3] = data[offset +3];
            this.alarmId= ByteUtils.readIntLE(temp);
            entityAlarm.setCarId(this.alarmId);
            offset=offset+4;
            //报警来源
            this.alarmType=data[offset++];
            entityAlarm.setAlarmSource(this.alarmType);
            //报警时间
            temp = new byte[4];
            temp[0] = data[offset];
            temp[1] = data[offset + 1];
            temp[2] = data[offset + 2];
            temp[3] = data[offset + 3];
            this.alarmTime=ByteUtils.readIntLE(temp);

            Timestamp timestamp=new Timestamp(alarmTime);
            String dateStr= DateAndTimeFormat.formatMillis(alarmTime, DateAndTimeFormat.FORMAT.FORMAT_1);
            // The raw four-byte value is stored as the alarm time and is also formatted with
            // FORMAT_1 into the EMsgExtra text.
            entityAlarm.setAlarmTime(alarmTime);
            entityAlarm.setEMsgExtra(dateStr);
            offset+=4;
            //纬度
            temp = new byte[4];
            temp[0] = data[offset++];
            temp[1] = data[offset++];
            temp[2] = data[offset++];
            temp[3] = data[offset++];
            this.latitude=ByteUtils.readIntLE(temp);
            // Coordinates arrive as scaled integers: a raw value of 31234567 becomes roughly
            // 31.234567 as a float.
            entityAlarm.setLat(this.latitude/1E06F);
            //经度
            temp = new byte[4];
            temp[0] = data[offset++];
            temp[1] = data[offset++];
            temp[2] = data[offset++];
            temp[3] = data[offset++];
            this.longitude=ByteUtils.readIntLE(temp);
            entityAlarm.setLon(this.longitude/1E06F);
            //高程
            temp = new byte[2];
            temp[0] = data[offset++];
            temp[1] = data[offset++];
            // Altitude is kept only in the field and is not copied into the EntityAlarm.
            this.altitude=ByteUtils.readShortBE(temp);
            //行驶方向
            temp = new byte[2];
            temp[0] = data[offset++];
            temp[1] = data[offset++];
            this.direction=ByteUtils.readShortBE(temp);
            entityAlarm.setAngle(this.direction);
            //扩充信息条数
            this.extraCount=data[offset++];
            // Rejects a negative count and requires room for the alarm code plus the first
            // extension run and its item-count byte. With extraCount 0 that is 2 bytes; with
            // extraCount 2 it is 38*2+1 = 77 bytes.
            if (this.extraCount<0||offset+Math.max(2,38*this.extraCount+1)>data.length)
                break;
            entityAlarm.setSNumber(this.extraCount);
            //报警编码同时是扩充信息块的开头,offset不前移
            temp = new byte[2];
            // offset is not moved here, so these two bytes are read again as the first bytes of
            // the 38-byte block copied below.
            temp[1] = data[offset];
            temp[0] = data[offset + 1];
            short lastFor808=ByteUtils.readShortBE(temp);
            //报警描述
            entityAlarm.setSMsgExtra(AlarmMessageMap.getAlarmMessage(lastFor808));
            // The raw alarm code is kept in SMsgCount alongside the text description looked up
            // from it.
            entityAlarm.setSMsgCount(lastFor808);
            int staticExtraLen=38;
            byte[] staticExtra= Arrays.copyOfRange(data,offset,offset+staticExtraLen * this.extraCount);

            for(int i1 = 0; i1 < this.extraCount; ++i1) {
                byte[] staticOneExtra = Arrays.copyOfRange(staticExtra, 2, staticExtra.length);
                String dataStr = new String(staticOneExtra, Charset.forName("gbk"));

            }
            // Skips all extension blocks at once; the byte right after them is the item count.
            offset += staticExtraLen * this.extraCount;
            this.extraItemCount=data[offset++];
            entityAlarm.setENumber(this.extraItemCount);
            if(this.extraCount > 0) {
                // This second run is sized by extraCount, not by extraItemCount, and is skipped
                // entirely when extraCount is zero.
                byte[] VATDI = Arrays.copyOfRange(data, offset, offset  + this.extraCount * staticExtraLen);
                for(int i1 = 0; i1 < this.extraItemCount; ++i1) {
                    byte[] staticOneExtra = Arrays.copyOfRange(VATDI, 2, VATDI.length);
                    String dataStr = new String(staticOneExtra, Charset.forName("gbk"));
                    //标识编码
                }
                offset += this.extraCount * staticExtraLen;
            }
            // Each record is published before the next one is read, so a later break still leaves
            // earlier records in MediaChannelList.
            MediaChannelList.getInstance().addChannel(entityAlarm);
        }

    }
}
