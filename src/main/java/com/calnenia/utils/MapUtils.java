/*
 * Helpers for a map screen: geometry on Baidu LatLng points, time and duration formatting, and
 * looking up the current process name. slope, unitSlope, bearing and interceptOf treat longitude
 * as x and latitude as y. A Double.MAX_VALUE slope marks a vertical segment, and unitSlope and
 * bearing check for it. decimalFormat is the one shared static field.
 */
package com.calnenia.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MapUtils {

    /**
     * At least one integer digit and exactly two decimals: 3.14159 gives "3.14", and 0.5 gives
     * "0.50".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("######0.00");

    public static String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Matches this process's pid against the running app processes, and returns an empty
        // string when none matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }

        return processName;
    }

    public static String formatTimestamp(long mLocTime) {
        String tt = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // mLocTime is epoch milliseconds, formatted in the device's default time zone; on
            // failure the raw number is returned as text.
            Timestamp t1 = new Timestamp(mLocTime);
            tt = formatter.format(t1);
        } catch (Exception ex) {
            ex.printStackTrace();
            tt = String.valueOf(mLocTime);
        }
        return tt;
    }

    public static final double EPSILON = 0.0001;
    public static final String TRACE_TAG = "myTrace";

    public static double slope(LatLng point1, LatLng point2) {
        // Equal longitudes would divide by zero, so Double.MAX_VALUE marks a vertical line.
        if (point2.longitude == point1.longitude) {
            return Double.MAX_VALUE;
        }

        double result = (point2.latitude - point1.latitude) / (point2.longitude - point1.longitude);
        return result;
    }

    public static boolean isNearZero(double num) {
        // The threshold here is 0.01, not EPSILON.
        return Math.abs(num - 0) < 0.01;
    }

    public static boolean areBothNearZero(double num1, double num2) {
        return isNearZero(num1) && isNearZero(num2);
    }

    public static double unitSlope(double slope1) {
        if (slope1 == Double.MAX_VALUE) {
            return EPSILON;
        }
        // Equals EPSILON times |sin(atan(slope))|, the latitude part of a step of length EPSILON
        // along the line; slope 1 gives about 0.0000707, and the vertical case returns the full
        // EPSILON.
        return Math.abs(EPSILON * slope1 / (Math.sqrt(slope1 * slope1 + 1)));
    }

    public static String getTraceTag() {
        return TRACE_TAG;
    }

    /**
     * 方位角的计算
     *
     * @param point1
     * @param point2
     * @return
     */
    public static double bearing(LatLng point1, LatLng point2) {
        double slope1 = slope(point1, point2);

        if (slope1 == Double.MAX_VALUE) {
            // North gives 0 and south gives 180; two identical points also give 180.
            if (point2.latitude > point1.latitude) {
                return 0;
            } else {
                return 180;
            }
        }

        // sub adds a half turn when the latitude change and the slope have opposite signs, which
        // happens when the target lies to the west; north-east gives -45, north-west 45,
        // south-west 135 and south-east -135.
        float sub = (point2.latitude - point1.latitude) * slope1 < 0 ? 180 : 0;

        return Math.atan(slope1) / Math.PI * 180 + sub - 90;
    }

    /**
     * 求截距
     *
     * @return
     */
    public static double interceptOf(double slope, LatLng pt) {
        // From lat = slope * lon + b, it follows that b = lat - slope * lon.
        return pt.latitude - slope * pt.longitude;
    }

    // 当前时间到1970年1月1日的时间差（秒）

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    // 解析时间
    public static long parseTimeSeconds(String strTime) {
        // Parses in the default time zone and returns epoch seconds, or 0 when the text does not
        // match the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        Date d;
        try {
            d = sdf.parse(strTime);
            long fileModifyTime = d.getTime();
            return fileModifyTime / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }

    }

    // 转换时间
    public static String formatTime(long time) {
        String mLocTime;
        // Same conversion as formatTimestamp: epoch milliseconds in, local date and time text out.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Timestamp t1 = new Timestamp(time);
            mLocTime = formatter.format(t1);
        } catch (Exception ex) {
            ex.printStackTrace();
            mLocTime = String.valueOf(time);
        }
        return mLocTime;
    }

    // 转换时间
    public static String formatDuration(int duration) {
        // 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed as "01:02:05"; hours above
        // 99 simply widen the first field.
        Integer hour = duration / 3600;
        Integer min = duration / 60 - hour * 60;
        Integer sec = duration - min * 60 - hour * 60 * 60;
        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    public static final String formatDecimal(double value) {
        String format = decimalFormat.format(value);
        return format;
    }

}
