/*
 * Holds a longitude and latitude pair as public doubles and renders it as text.
 */
package com.calnenia.config2;

public class Coordinate
{
    public double longitude;
    public double latitude;

    public double getLongitude()
    {
        return this.longitude;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    /**
     * Longitude comes first, joined by a comma using Java's default double text, so (116.5, 39.9)
     * gives "116.5,39.9".
     */
    public String format()
    {
        return this.longitude + "," + this.latitude;
    }

    /**
     * Leaves both values at 0.0.
     */
    public Coordinate(){

    }

    public Coordinate(double longitude, double latitude)
    {
        setLongitude(longitude);
        setLatitude(latitude);
    }


    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }
}
