/*
 * Describes one device as the online device list sees it. The constructor fixes its identity,
 * channel count, online state and type, while checkFlag, GPS status and group id change afterwards
 * through setters. OnlineDeviceManager keys devices by deviceNo, keeps only onlineState 1 when
 * listing online ones, and orders them by devType and then deviceNumber.
 */
package com.calnenia.config2;

/**
 *  当前实体是在线实体
 */
public class Device
{
    private int deviceNo;          // 设备ID, 每个设备都有一个唯一的
    private int deviceNumber;            // 设备编号
    private int channelCount;        // 通道个数
    private int deviceTotal;     // 设备编号的数量
    private String licenseNumber;    // 证件编号
    private int onlineState;    // 是否在线
    private int devType;    // 设备类型 多设备
    private boolean checkFlag = false;
    private int gpsStatus;    // GPS 状态
    private String groupId;    // 当前实体所属的组

    /**
     * The first argument is deviceNumber and the second is deviceNo, and isOnline is stored as
     * onlineState. gpsStatus starts at 0, groupId at null and checkFlag at false.
     */
    public Device(int deviceNumber, int deviceNo, int channelCount, String licenseNumber, int deviceTotal, int isOnline, int devType){
        this.deviceNumber = deviceNumber;
        this.deviceNo = deviceNo;
        this.channelCount = channelCount;
        this.licenseNumber = licenseNumber;
        this.deviceTotal = deviceTotal;
        this.onlineState = isOnline;
        this.devType = devType;
    }

    public int getChannelCount()
    {
        return channelCount;
    }

    /**
     * 设备类型
     */
    public int getDevType()
    {
        return devType;
    }

    public int getDeviceNo()
    {
        return deviceNo;
    }
    public int getDeviceNumber()
    {
        return deviceNumber;
    }

    public int getDeviceTotal()
    {
        return deviceTotal;
    }
    public int getGpsStatus()
    {
        return gpsStatus;
    }

    /**
     * 获取当前的组编号，多设备
     */
    public String getGroupId()
    {
        return groupId;
    }


    public int getOnlineState()
    {
        return onlineState;
    }
    public String getLicenseNumber()
    {
        return licenseNumber;
    }


    /**
     * OnlineDeviceManager clears this flag whenever it adds a device or builds a sorted list, so a
     * flag set by a caller does not survive those calls.
     */
    public boolean isCheckFlag()
    {
        return checkFlag;
    }

    /**
     * Prints onlineState under the label isOnline and gpsStatus under gpsStatu, which are the
     * labels to look for in logs.
     */
    @Override
    public String toString() {
        return "EntityDevice{" +
                "deviceNo=" + deviceNo +
                ", deviceNumber=" + deviceNumber +
                ", channelCount=" + channelCount +
                ", deviceTotal=" + deviceTotal +
                ", licenseNumber='" + licenseNumber + '\'' +
                ", isOnline=" + onlineState +
                ", devType=" + devType +
                ", checkFlag=" + checkFlag +
                ", gpsStatu=" + gpsStatus +
                ", groupId='" + groupId + '\'' +
                '}';
    }

    /**
     * 设置checkFlag属性
     */
    public void setCheckFlag(boolean flag)
    {
        checkFlag = flag;
    }

    // 设置GPS状态
    public void setGpsStatus(int status)
    {
        gpsStatus = status;
    }

    /**
     * 设置当前的组编号，多设备
     */
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }
}
