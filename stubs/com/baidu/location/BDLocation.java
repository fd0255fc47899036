// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.location;

/** A position fix: latitude and longitude (in the coordinate type asked for) and accuracy. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }
}
