/*
 * Mutable record of the latest real-time GPS data for one device: device number, coordinates,
 * speed, direction, GPS time text, network type, mileage and fuel consumption. RealTimeGpsCache
 * treats deviceNo as the key, replacing and finding records by it. Fields are public, so callers
 * can bypass the setters, which do no checking anyway.
 */
package com.calnenia.config2;

public class RealTimeGps
{
    /**
     * findByDeviceNo reads this field directly, so changing it after a record is cached changes
     * which device the record answers for.
     */
    public int deviceNo;
    public double longitude;
    public double latitude;
    public int speed;
    public int direction;
    public String gpsTime;
    public int networkType;
    public int mileage;
    /**
     * Numeric fields start at 0 and gpsTime at null until set.
     */
    public int fuelConsumption;


    public int getDeviceNo()
    {
        return deviceNo;
    }

    public int getDirection()
    {
        return direction;
    }

    public int getFuelConsumption()
    {
        return fuelConsumption;
    }

    public String getGpsTime()
    {
        return gpsTime;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public int getMileage()
    {
        return mileage;
    }

    public int getNetworkType()
    {
        return networkType;
    }

    /**
     * 当前速度
     */
    public int getSpeed()
    {
        return speed;
    }

    /**
     * Uses the label EntityRealTimeGPS and shortens longitude and latitude to lon and lat; every
     * field is included, so logs show the full record.
     */
    @Override
    public String toString() {
        return "EntityRealTimeGPS{" +
                "deviceNo=" + deviceNo +
                ", lon=" + longitude +
                ", lat=" + latitude +
                ", speed=" + speed +
                ", fuelConsumption=" + fuelConsumption +
                ", networkType=" + networkType +
                ", mileage=" + mileage +
                ", gpsTime='" + gpsTime + '\'' +
                ", direction=" + direction +
                '}';
    }

    public void setDeviceNo(int deviceNo)
    {
        this.deviceNo = deviceNo;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setFuelConsumption(int fuelConsumption)
    {
        this.fuelConsumption = fuelConsumption;
    }

    public void setMileage(int mileage)
    {
        this.mileage = mileage;
    }

    public void setNetworkType(int networkType)
    {
        this.networkType = networkType;
    }

    /**
     * 设定速度
     */
    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setGpsTime(String gpsTime)
    {
        this.gpsTime = gpsTime;
    }
}
