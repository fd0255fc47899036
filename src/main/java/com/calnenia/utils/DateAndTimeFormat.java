/*
 * Formats dates as text in a few fixed patterns, reusing static SimpleDateFormat instances for the
 * local patterns and building a fresh formatter for the UTC and epoch-based conversions.
 * SimpleDateFormat keeps mutable state, so the shared instances must only be used from one thread
 * at a time.
 */
package com.calnenia.utils;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateAndTimeFormat {
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatUtc(Date date) {
        // Locale.US fixes the digit style, the T and Z are literal characters, and the zone is
        // forced to UTC whatever the device setting is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentDateTime() {
        if (defaultFormat == null) {
            defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return defaultFormat.format(new Date());
    }

    /**
     * @param timestampSecond 数据库中s类型的时间戳
     * @param type 未使用
     * @return yyyy-MM-dd HH:mm:ss格式的日期时间字符串
     */
    public static String formatTimestamp(Timestamp timestampSecond, FORMAT type) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Long.valueOf(timestampSecond.getTime() + "000")));
    }

    /**
     * @param ms 秒级时间数值
     * @param type 未使用
     * @return yyyy-MM-dd HH:mm:ss格式的日期时间字符串
     */
    public static String formatMillis(long ms, FORMAT type) {
        // Appending "000" to the text of the value multiplies it by 1000, which turns seconds into
        // milliseconds: 2 becomes 2000.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.valueOf(ms + "000")));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatNow(FORMAT type) {
        // FORMAT_1 gives the hyphen-only pattern suited to file names; FORMAT_2 and any other
        // value use the spaced display pattern, and a null type throws at the switch.
        switch (type) {
            case FORMAT_1:
                return fileNameFormat.format(new Date());
            case FORMAT_2:
            default:
                return displayFormat.format(new Date());
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(FORMAT type, Date date) {
        switch (type) {
            case FORMAT_1:
                return fileNameFormat.format(date);
            case FORMAT_2:
            default:
                return displayFormat.format(date);
        }
    }

    public enum FORMAT {FORMAT_1, FORMAT_2}
}
