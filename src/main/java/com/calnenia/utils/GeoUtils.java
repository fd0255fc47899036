/*
 * Location helpers for CarInfo track points: exact coordinate matching against a list and a
 * heading angle between two points. Both list helpers scan in order and stop at the first point
 * whose latitude and longitude match through isSameLocation.
 */
package com.calnenia.utils;

import com.calnenia.config2.CarInfo;

import java.util.List;

public class GeoUtils {
    public static CarInfo findPointByLocation(List<CarInfo> listPoints, double latitude, double longitude) {
        if (listPoints == null || listPoints.size() < 1) {
            return null;
        }

        for (int i = 0; i < listPoints.size(); i++) {
            CarInfo dotInfo = listPoints.get(i);
            if (isSameLocation(dotInfo.getLatitude(), dotInfo.getLongitude(), latitude, longitude)) {
                return dotInfo;
            }
        }
        return null;
    }

    public static int calculateBearing(double pre_lat, double pre_lng, double cur_lat, double cur_lng) {
        // atan2 of the absolute differences gives a first-quadrant angle measured from the
        // longitude axis; the branches below move it into the quadrant of travel.
        double angle = Math.atan2(Math.abs(pre_lat - cur_lat), Math.abs(pre_lng - cur_lng));

        if (cur_lat >= pre_lat) {
            if (!(cur_lng >= pre_lng)) {
                angle = Math.PI - angle;
            }
        } else if (cur_lng >= pre_lng) {
            angle = 2 * Math.PI - angle;
        } else {
            angle += Math.PI;
        }

        // The result is truncated to whole degrees in 0..359. Moving from (0,0) to (1,1) gives 45,
        // to (1,-1) gives 135, to (-1,-1) gives 225 and to (-1,1) gives 315, while the same point
        // gives 0.
        return (int) (angle * 180.0 / Math.PI);
    }

    public static boolean isSameLocation(double latitude0, double longitude0, double latitude1, double longitude1) {
        // Compares the decimal text of each double, so values must match exactly; 0.0 and -0.0
        // count as different.
        return String.valueOf(latitude0).equals(String.valueOf(latitude1))
                && String.valueOf(longitude0).equals(String.valueOf(longitude1));
    }

    public static boolean containsPoint(List<CarInfo> listPoints, CarInfo dotInfo) {
        if (listPoints == null || listPoints.size() < 1) {
            return false;
        }

        for (int i = 0; i < listPoints.size(); i++) {
            CarInfo info = listPoints.get(i);
            if (isSameLocation(info.getLatitude(), info.getLongitude(), dotInfo.getLatitude(), dotInfo.getLongitude())) {
                return true;
            }
        }
        return false;
    }
}
