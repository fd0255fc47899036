/*
 * A plain mutable record of one GPS sample: device number, position, speed, direction, fuel,
 * mileage, time text, note and an index. Its fields are public and also have getters and setters,
 * so callers may use either. DeviceTrackStore reads the getters, and the deviceNum field directly,
 * to build each JSON object, leaving out index and note.
 */
package com.calnenia.pro808.gps;

public class GpsPoint {
    public int deviceNum;
    public int index;
    /**
     * Set to 0 explicitly; the other numeric fields also start at their default of zero.
     */
    public int direction = 0;
    public int fuel;
    /**
     * Kept as text and written to the JSON unchanged.
     */
    public String gpsTime;
    /**
     * setLat and setLon store these doubles as given, with no range check.
     */
    public double lat;
    public double lon;
    public int mileage;
    public String note;
    public int speed;

    public GpsPoint() {
    }

    public int getIndex() {
        return this.index;
    }

    public int getDirection() {
        return this.direction;
    }

    public int getFuel() {
        return this.fuel;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public int getMileage() {
        return this.mileage;
    }

    public String getNote() {
        return this.note;
    }

    public int getSpeed() {
        return this.speed;
    }

    public int getDeviceNum() {
        return this.deviceNum;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFuel(int fuel) {
        this.fuel = fuel;
    }

    public String getGpsTime() {
        return this.gpsTime;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setLat(double d) {
        this.lat = d;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setLon(double d) {
        this.lon = d;
    }
}
