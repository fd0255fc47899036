/*
 * Decodes a media-server response frame made of an 18-byte header read at fixed positions,
 * followed by a Base64-encoded GBK JSON body. Bytes 4–7 give the body length, bytes 8–11 serve as
 * both the message type and the session id, bytes 12–15 give a timestamp, and bytes 16 and 17 give
 * the sub-type and status. A video-list reply is parsed into PlaybackItem entries in the
 * PendingList singleton, and its entry count is posted on HermesEventBus as EventVideoFileList. A
 * general reply is only logged, and other types are ignored.
 */
package com.calnenia.pro808.entity;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

import com.calnenia.event.EventMessages;
import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.DateAndTimeFormat;
import com.calnenia.utils.JsonUtil;
import com.calnenia.utils.LogUtils;

public class MediaResponseMsg {

    private  static  final String LOG_TAG="EntityMediaMsg";

    public  static int DEFAULT_VALUE=-1;

    private  String header="TWSP";
    private byte[] headerBytes= header.getBytes(Charset.forName("gbk"));

    private  boolean valid=true;

    /**
     * Kept as raw bytes so the type can be matched byte by byte; the same four bytes are decoded
     * again as sessionId.
     */
    private  byte[] msgType=new byte[4];
    private  int bodyLength;
    private int sessionId;
    private int timestamp;
    private int subType;
    private int status;


    /**
     * data must hold at least 18 bytes, or the header reads throw ArrayIndexOutOfBoundsException.
     * entityCarInfo may be null and is passed only to parseVideoList.
     */
    public MediaResponseMsg(byte[] data, EntityCarInfo entityCarInfo)
    {
        if (!this.valid)
            return;
        byte[] tmp=new byte[4];
        tmp[0]=data[4];
        tmp[1]=data[5];
        tmp[2]=data[6];
        tmp[3]=data[7];
        this.bodyLength= ByteUtils.readIntLE(tmp);

        msgType[0]=data[8];
        msgType[1]=data[9];
        msgType[2]=data[10];
        msgType[3]=data[11];

        tmp[0]=data[8];
        tmp[1]=data[9];
        tmp[2]=data[10];
        tmp[3]=data[11];
        this.sessionId= ByteUtils.readIntLE(tmp);

        tmp[0]=data[12];
        tmp[1]=data[13];
        tmp[2]=data[14];
        tmp[3]=data[15];
        this.timestamp= ByteUtils.readIntLE(tmp);

        this.subType=data[16];
        this.status=data[17];
        // bodyLength acts only as a minimum-size check, because the body copied below runs from
        // byte 18 to the end of data. For example, bodyLength 100 with 130 bytes of data decodes
        // 112 body bytes.
        if (data.length>=18+bodyLength)
        {
            // Any decode or parse failure in this block is swallowed, which leaves the header
            // fields set and posts nothing from here.
            try
            {
                byte[] bodyData= Arrays.copyOfRange(data,18,data.length);
                // Both type checks look only at bytes 8 and 9, and they cannot both match because
                // they require different first bytes.
                if (this.msgType[0]==0x00&&this.msgType[1]==0x10) //典型的状态回复
                {
                    //media msg
                    LogUtils.logDebug("-----------------------> 0x1000 媒体服务器通用应答");
                    byte[] srcJsonByte=Base64.decode(bodyData,Base64.DEFAULT);
                    String srcJson=new String(srcJsonByte,Charset.forName("gbk"));
                    LogUtils.logDebug(LOG_TAG,"srcJson:"+srcJson);
                }
                if (this.msgType[0]==0x05 &&this.msgType[1]==0x00) //视频列表
                {
                    LogUtils.logDebug("-----------------------> 0x0005 客户端查询设备录像时间段应答");
                    byte[] srcJsonByte=Base64.decode(bodyData,Base64.DEFAULT);
                    String srcJson=new String(srcJsonByte,Charset.forName("gbk"));
                    LogUtils.logDebug("--------------------------------> video list "+srcJson);
                    parseVideoList(srcJson,entityCarInfo);
                }
            }
            catch (Exception e1)
            {

            }
        }
    }
    /**
     * Without car info no items can be built, so a count of zero is posted and the method returns.
     */
    private  void parseVideoList(String src,EntityCarInfo entityCarInfo)
    {
        if (entityCarInfo==null)
        {
            LogUtils.logDebug("--------------------------> entityCarInfo=null");
            int num=0;
            HermesEventBus.getDefault().post(new EventMessages.EventVideoFileList(num));
            return;
        }
        int TOTAL=0;
        try
        {
            JSONObject jsonObject=new JSONObject(src);
            JSONObject jsonObjectPARAM= JsonUtil.getJsonObject(jsonObject,"PARAM","");
            // Every numeric value is parsed from a string with Integer.valueOf, so a missing or
            // non-numeric field throws. The catch below logs that and posts no event.
            int ERRORCODE=Integer.valueOf(JsonUtil.getString(jsonObjectPARAM,"ERRORCODE",""));
            int SEQNO=Integer.valueOf(JsonUtil.getString(jsonObjectPARAM,"SEQNO",""));
            int VEHICLEID=Integer.valueOf(JsonUtil.getString(jsonObjectPARAM,"VEHICLEID",""));
            int PACKTOTAL=Integer.valueOf(JsonUtil.getString(jsonObjectPARAM,"TOTAL",""));
            int PACKINDEX=Integer.valueOf(JsonUtil.getString(jsonObjectPARAM,"PACKINDEX",""));
            String VEHICLELICENSE= JsonUtil.getString(jsonObjectPARAM,"VEHICLELICENSE","");
            int PLATECOLOR=Integer.valueOf(JsonUtil.getString(jsonObjectPARAM,"PLATECOLOR",""));
            JSONArray ITEMLIST= JsonUtil.getJsonArray2(jsonObjectPARAM,"ITEMLIST","");
            // PendingList is cleared only when the reply holds items, so an empty or absent
            // ITEMLIST keeps the previous entries while still posting a total of 0.
            if (ITEMLIST!=null&&ITEMLIST.length()>0)
            {
                // If an item fails to parse partway through, the list stays cleared and holds only
                // the items added so far, and no event is posted.
                PendingList.getInstance().clear();
                for (int i=0;i<ITEMLIST.length();i++)
                {
                    JSONObject itemList=(JSONObject) ITEMLIST.get(i);
                    int CHANNEL=Integer.valueOf(JsonUtil.getString(itemList,"CHANNEL",""));
                    int ALARMTYPE=Integer.valueOf(JsonUtil.getString(itemList,"ALARMTYPE",""));
                    int VIDEOTYPE=Integer.valueOf(JsonUtil.getString(itemList,"VIDEOTYPE",""));
                    int STREAMTYPE=Integer.valueOf(JsonUtil.getString(itemList,"STREAMTYPE",""));
                    int STORAGE=Integer.valueOf(JsonUtil.getString(itemList,"STORAGE",""));
                    int SIZE=Integer.valueOf(JsonUtil.getString(itemList,"SIZE",""));
                    int STARTTIME=Integer.valueOf(JsonUtil.getString(itemList,"STARTTIME",""));
                    int ENDTIME=Integer.valueOf(JsonUtil.getString(itemList,"ENDTIME",""));
                    PlaybackItem item=new PlaybackItem();
                    item.vehicleId =VEHICLEID;
                    item.vehicleLicense =VEHICLELICENSE;
                    item.plateColor =PLATECOLOR;
                    // The device number and terminal flag come from the caller's car info, not
                    // from the JSON.
                    item.deviceNo =entityCarInfo.getDeviceNo();
                    item.terminalFlag =entityCarInfo.getTerminalFlag();
                    item.reservedFlag=0;
                    item.channel =CHANNEL;
                    item.storage =STORAGE;
                    item.type =VIDEOTYPE;
                    item.streamType =STREAMTYPE;
                    item.reservedStatus=0;
                    item.reservedCount=0;
                    item.size =SIZE;
                    item.startTime =STARTTIME;
                    item.endTime =ENDTIME;
                    // The display name is STARTTIME rendered with FORMAT_2.
                    item.name = DateAndTimeFormat.formatMillis(STARTTIME, DateAndTimeFormat.FORMAT.FORMAT_2);
                    PendingList.getInstance().add(item);
                }
                // TOTAL is the number of entries in ITEMLIST, not the TOTAL value read from PARAM
                // into PACKTOTAL.
                TOTAL=ITEMLIST.length();
            }
            LogUtils.logDebug("------------------------------> list total "+TOTAL);
            HermesEventBus.getDefault().post(new EventMessages.EventVideoFileList(TOTAL));
        }
        catch (Exception e2)
        {
            LogUtils.logDebug("------------------------------> list error "+e2.toString());
        }
    }



    public int getBodyLength() {
        return bodyLength;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getSubType() {
        return subType;
    }

    public int getSessionId() {
        return sessionId;
    }


}
