/*
 * Mutable record of one GPS fix. It is filled field by field and read back through getters when
 * JSON is built. The fields are public, so direct writes and setters have the same effect.
 */
package com.calnenia.baseui.FragmentLocTrack;

public class TrackPoint {

    public int deviceId ;//设备id

    /**
     * HistoryDbQueryThread sets this from the same DevId column as deviceId.
     */
    public int deviceNum;//设备号

    /**
     * In degrees as HistoryDbQueryThread fills it: the stored integer divided by 1e6 and rounded
     * to six decimals. A fix with lat and lon both 0 is never stored.
     */
    public double lat;//纬度

    public double lon;//经度

    public String address;//地址

    /**
     * Defaults to 0. HistoryDbQueryThread stores twice the database dir value, so 45 becomes 90.
     */
    public int direction = 0 ;//方向

    public int fuel;//油量

    public int speed;//速度

    public int mileage;//里程

    /**
     * When loaded from the database, the text up to the last dot, so a trailing fraction such as
     * ".0" is dropped.
     */
    public String gpsTime;//时间

    public int getDeviceId() {
        return deviceId;
    }

    public int getDirection() {
        return direction;
    }

    public int getFuel() {
        return fuel;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getMileage() {
        return mileage;
    }

    public String getAddress() {
        return address;
    }

    public int getSpeed() {
        return speed;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFuel(int fuel) {
        this.fuel = fuel;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
