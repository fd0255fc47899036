/*
 * Holds one vehicle status report as plain int fields: gpsNumber, vehicle id, time, alarm and GPS
 * status, position, height, speed, angle, signal strength, satellite count, mileage, recorder
 * speed and fuel level. Values are stored and returned exactly as set, with no scaling, range
 * checks or unit conversion, so whoever fills the object decides their units. toString prints
 * every reading but leaves out flag.
 */
package com.calnenia.pro808.entity;

/**
 * 0x1008  车辆信息 ，设备上报当前车辆的车辆信息
 */
public class EntityMsg1008 {

    private int gpsNumber;
    private int carId;//车ID
    /**
     * Kept as an int, whereas EntityAlarm stores its time as a long; any conversion between the
     * two happens outside this class.
     */
    private int gpsTime;//GPS时间
    /**
     * Stored as a single int; this class does no decoding of it, and gpsStatus below is handled
     * the same way.
     */
    private int alarmStatus;//报警状态
    private int gpsStatus;//GPS状态

    /**
     * Integer latitude and longitude, unlike the float pair in EntityAlarm; no scaling to degrees
     * is applied here.
     */
    private int lat;//纬度
    private int lon;//经度
    private int height;// 高程
    private int speed;//速度
    private int angle;// 角度
    private int signalStrength;//信号强度

    private int satelliteNumber;//卫星数
    private int mileage;//总里程数
    private int recSpeed;//记录仪速度
    private int fuelConsumption;//油箱油量

    /**
     * Not printed by toString and not set by any constructor, so it starts false until setFlag is
     * called.
     */
    private boolean flag = false;

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public int getAngle() {
        return angle;
    }

    public int getCarId() {
        return carId;
    }

    public int getFuelConsumption() {
        return fuelConsumption;
    }

    public int getGpsNumber() {
        return gpsNumber;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public int getGpsTime() {
        return gpsTime;
    }

    public int getHeight() {
        return height;
    }

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }

    public int getMileage() {
        return mileage;
    }

    public int getRecSpeed() {
        return recSpeed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return "EntityMsg1008 " +
                "gpsNumber=" + gpsNumber +
                ", carId=" + carId +
                ", gpsTime=" + gpsTime +
                ", alarmStatus=" + alarmStatus +
                ", gpsStatus=" + gpsStatus +
                ", lat=" + lat +
                ", lon=" + lon +
                ", height=" + height +
                ", speed=" + speed +
                ", angle=" + angle +
                ", signalStrength=" + signalStrength +
                ", satelliteNumber=" + satelliteNumber +
                ", mileage=" + mileage +
                ", recSpeed=" + recSpeed +
                ", fuelConsumption=" + fuelConsumption +
                "";
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setFuelConsumption(int fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public void setGpsNumber(int gpsNumber) {
        this.gpsNumber = gpsNumber;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setGpsTime(int gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setRecSpeed(int recSpeed) {
        this.recSpeed = recSpeed;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
