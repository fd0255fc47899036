/*
 * Decodes one fixed-layout vehicle record of at least 111 bytes into fields, with getters and
 * setters for most of them. The constructor reads each field at an absolute byte position rather
 * than with a moving cursor. Text fields are fixed-width GBK fields cut at their first zero byte.
 */
package com.calnenia.pro808.entity;

import java.nio.charset.Charset;
import java.util.Arrays;

import com.calnenia.utils.ByteUtils;

public class VehicleInfoMsg {

    private int carNumber;

    private int carId;

    private String devId;

    private String carLicense;

    private int licColor;

    private int channelCount;

    private int devType;

    /**
     * groupId is not read by the constructor and stays 0 until setGroupId is called.
     */
    private int groupId;

    private int status;

    private int onLineTime;


    /**
     * Only the first vehicle record is read, even though carNumber is taken from bytes 0–1. Data
     * shorter than 111 bytes throws ArrayIndexOutOfBoundsException.
     */
    public VehicleInfoMsg(byte[] data)
    {
        //车辆数量
        byte[] temp = new byte[2];
        temp[0] = data[0];
        temp[1] = data[1];
        this.carNumber= ByteUtils.readShortBE(temp);

        //车辆id
        temp = new byte[4];
        // Bytes 2–5 are passed to readIntLE in their original order.
        temp[0] = data[2];
        temp[1] = data[3];
        temp[2] = data[4];
        temp[3] = data[5];
        this.carId=ByteUtils.readIntLE(temp);

        //车机ID
        byte[] bcarNumber= Arrays.copyOfRange(data,6,22);
        int i=0;
        for (i=0;i<bcarNumber.length;i++)
        {
            if (bcarNumber[i]==0x00)
                break;
        }
        byte[] bcarNumberNew= Arrays.copyOfRange(bcarNumber,0,i);
        this.devId=new String(bcarNumberNew, Charset.forName("gbk"));

        //车牌号
        byte[] carLicense=Arrays.copyOfRange(data,22,38);
        for (i=0;i<carLicense.length;i++)
        {
            if (carLicense[i]==0x00)
                break;
        }
        carLicense=Arrays.copyOfRange(carLicense,0,i);
        this.carLicense=new String(carLicense, Charset.forName("gbk"));

        //车牌颜色
        this.licColor=data[38];
        //视频通道数
        this.channelCount=data[39];
        //终端类型
        temp = new byte[2];
        temp[0] = data[40];
        temp[1] = data[41];
        this.devType= ByteUtils.readShortBE(temp);
        //SIM卡ICCID
        byte[] ICCID= Arrays.copyOfRange(data,42,106);
        for (i=0;i<ICCID.length;i++)
        {
            if (ICCID[i]==0x00)
                break;
        }
        byte[] ICCIDNew= Arrays.copyOfRange(ICCID,0,i);
        String ICCIDStr=new String(ICCIDNew, Charset.forName("gbk"));
        //终端状态
        this.status=data[106];
        //车辆在线时间
        temp = new byte[4];
        // Status at byte 106, like the colour and channel count at bytes 38 and 39, is a single
        // signed byte, so values from 0x80 up are stored as negative ints. The online time then
        // reads bytes 107–110, the last bytes the layout needs.
        temp[0] = data[107];
        temp[1] = data[108];
        temp[2] = data[109];
        temp[3] = data[110];
        this.onLineTime=ByteUtils.readIntLE(temp);

    }
    public int getCarId()
    {
        return carId;
    }
    public  void setCarNumber(int carNumber)
    {
        this.carNumber=carNumber;
    }

    public int getCarNumber()
    {
        return carNumber;
    }

    public int getChannelCount()
    {
        return  channelCount;
    }
    public String getDevId(){return  devId;}
    public void setLicColor(int licColor) {
        this.licColor = licColor;
    }


    public int getDevType() {
        return devType;
    }
    public int getGroupId()
    {
        return  groupId;
    }

    public void setOnLineTime(int onLineTime) {this.onLineTime = onLineTime;}

    public int getLicColor() {
        return licColor;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getOnLineTime() {
        return onLineTime;
    }
    public int getStatus() {
        return status;
    }

    /**
     * Builds one line listing every field, including groupId, which shows only what setGroupId
     * stored.
     */
    @Override
    public String toString()
    {
        return
                "EntityMsg1007 carNumber="+ carNumber+
                        ", carId="+ carId+
                        ", devId="+ devId+
                        ", carLicense="+ carLicense+
                        ", licColor="+ licColor+
                        ", channelCount="+ channelCount+
                        ", devType="+ devType+
                        ", groupId="+ groupId+
                        ", status="+ status+
                        ", onLineTime="+ onLineTime;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }


    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setCarLicense(String carLicense)
    {
        this. carLicense = carLicense;
    }

    public  String getCarLicense()
    {
        return carLicense;
    }
}
