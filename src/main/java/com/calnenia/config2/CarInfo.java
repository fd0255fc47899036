/*
 * Holds the state of one vehicle as a mutable record. The constructor fills state, name, code,
 * index and speed; position, heading, time, status, address and remark are filled later through
 * setters. No method checks or derives a value except getRemark, which maps an unset remark to an
 * empty string.
 */
package com.calnenia.config2;

import com.calnenia.utils.CarState;

public class CarInfo
{

    private CarState state;
    private String name;
    private String code;
    private double longitude;
    private double latitude;
    private String address;
    private long timestamp;
    private int index;
    private int direction;
    private int speed;
    private int status;
    private String remark;


    /**
     * Longitude, latitude, timestamp, direction and status start at zero, and address and remark
     * start at null, until their setters run. Only the remark has a read default; getAddress and
     * getName return null when unset.
     */
    public CarInfo(CarState state, String name, String code, int index, int speed)
    {
        setState(state);
        setName(name);
        setCode(code);
        setIndex(index);
        setSpeed(speed);
    }


    public void setState(CarState state)
    {
        this.state = state;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }
    public void setIndex(int index)
    {
        this.index = index;
    }
    public void setName(String name)
    {
        this.name = name;
    }


    public String getCode()
    {
        return this.code;
    }

    public int getIndex()
    {
        return this.index;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public String getName()
    {
        return this.name;
    }

    public int getDirection()
    {
        return this.direction;
    }


    public CarState getState()
    {
        return this.state;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getAddress()
    {
        return this.address;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }


    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public int getSpeed()
    {
        return this.speed;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    /**
     * 备注，未设置时返回空字符串
     */
    public String getRemark()
    {
        // A remark that was never set, or was set to null, reads back as "", so callers can append
        // or compare it without a null check. setRemark("") and never setting it look the same
        // here.
        if(null == this.remark){
            return "";
        }
        return this.remark;
    }

    /**
     * 设置备注
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }



}
