/*
 * Holds one alarm record for a vehicle as plain mutable fields: identity and source, time,
 * position with angle and speed, and paired start and end alarm number, type, text and extra
 * variable data. Each field is read and written only through its getter and setter, with no
 * checks, defaults beyond the Java ones, or conversion. toString prints most fields for logging.
 */
package com.calnenia.pro808.entity;

public class EntityAlarm {

    private int dataType;// 报警信息类型

    /**
     * 报警信息
     */
    private int alarmNumber;//报警序号
    private int carId;//车ID
    private int alarmSource;//报警来源
    /**
     * Stored as a long, while EntityMsg1008 keeps its time as an int, so copying a time between
     * the two needs an explicit widening or narrowing.
     */
    private long alarmTime;//报警时间
    /**
     * Latitude and longitude are floats here, while EntityMsg1008 keeps them as ints; convert
     * explicitly when moving a position between the two.
     */
    private float lat;//纬度
    private float lon;//经度

    private int angle;//角度
    private int speed;//速度

    /**
     * The s-prefixed fields describe the alarm start and the e-prefixed ones its end; each has its
     * own setter, so a record can hold a start with no end filled in.
     */
    private int sNumber;//开始报警序号
    private int sMsgType;//报警类型
    private String sMsg;//报警内容
    private int eMsgType;//结束报警类型
    private int eNumber;//结束报警序号

    private String eMsg;//结束报警内容
    /**
     * Not checked against sMsgExtra; nothing here parses the extra string to confirm the count.
     */
    private int sMsgCount;// 开始报警变量数量
    private String sMsgExtra;// 开始报警变量
    private String eMsgExtra;// 结束报警变量

    /**
     * Starts false on every new instance and changes only through setFlag.
     */
    private boolean flag = false;//删除标志

    public int getAlarmNumber() {
        return alarmNumber;
    }

    public int getAlarmSource() {
        return alarmSource;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getCarId() {
        return carId;
    }

    public void setEMsg(String eMsg) {
        this.eMsg = eMsg;
    }

    public int getAngle() {
        return angle;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setAlarmNumber(int alarmNumber) {
        this.alarmNumber = alarmNumber;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlarmSource(int alarmSource) {
        this.alarmSource = alarmSource;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setSMsgExtra(String sMsgExtra) {
        this.sMsgExtra = sMsgExtra;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setEMsgExtra(String eMsgExtra) {
        this.eMsgExtra = eMsgExtra;
    }

    public String getEMsgExtra() {
        return eMsgExtra;
    }

    public void setSMsg(String sMsg) {
        this.sMsg = sMsg;
    }

    public void setSMsgCount(int sMsgCount) {
        this.sMsgCount = sMsgCount;
    }

    public int getDataType() {
        return dataType;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setEMsgType(int eMsgType) {
        this.eMsgType = eMsgType;
    }

    public void setENumber(int eNumber) {
        this.eNumber = eNumber;
    }

    public String getSMsgExtra() {
        return sMsgExtra;
    }

    public void setSMsgType(int sMsgType) {
        this.sMsgType = sMsgType;
    }

    public int getSMsgCount() {
        return sMsgCount;
    }

    public void setSNumber(int sNumber) {
        this.sNumber = sNumber;
    }

    public int getSpeed() {
        return speed;
    }

    public String getEMsg() {
        return eMsg;
    }

    public int getEMsgType() {
        return eMsgType;
    }

    public int getENumber() {
        return eNumber;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public String getSMsg() {
        return sMsg;
    }

    public int getSMsgType() {
        return sMsgType;
    }

    public int getSNumber() {
        return sNumber;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Leaves out sMsgCount, both extra strings and flag, so log output does not show them; add
     * them here if they are needed when debugging.
     */
    @Override
    public String toString() {
        return "EntityAlarm " +
                "dataType=" + dataType +
                ", alarmNumber=" + alarmNumber +
                ", carId=" + carId +
                ", alarmSource=" + alarmSource +
                ", alarmTime=" + alarmTime +
                ", lat=" + lat +
                ", lon=" + lon +
                ", angle=" + angle +
                ", speed=" + speed +
                ", sNumber=" + sNumber +
                ", sMsgType=" + sMsgType +
                ", sMsg=" + sMsg +
                ", eMsgType=" + eMsgType +
                ", eNumber=" + eNumber +
                ", eMsg=" + eMsg;
    }
}
