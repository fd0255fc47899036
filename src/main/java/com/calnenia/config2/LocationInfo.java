/*
 * Mutable record of one device's position report: device number, coordinates, speed, direction,
 * GPS time text, network type, mileage, fuel consumption and address. Fields are public and also
 * have getters and setters, none of which check or convert values. It mirrors RealTimeGps field
 * for field and adds address.
 */
package com.calnenia.config2;

/**
 * Defines no equals or hashCode, so collections that use equals treat two reports with the same
 * values as different objects.
 */
public class LocationInfo {

    /**
     * Numbers default to 0 and gpsTime and address to null until set.
     */
    public int deviceNo;
    public double longitude;
    public double latitude;
    public int speed;
    public int direction;
    public String gpsTime;
    public int networkType;
    public int mileage;
    public int fuelConsumption;
    public String address;

    public int getDeviceNo() {
        return this.deviceNo;
    }

    public int getFuelConsumption() {
        return this.fuelConsumption;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public int getMileage() {
        return this.mileage;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * 当前速度
     */
    public int getSpeed() {
        return this.speed;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public void setDeviceNo(int deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setFuelConsumption(int fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getGpsTime() {
        return this.gpsTime;
    }

    /**
     * 设定速度
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
