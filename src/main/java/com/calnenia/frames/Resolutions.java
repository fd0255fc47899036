/*
 * Named width and height constants for the video sizes the parsers assign, with 352x288 as the
 * default size. WIDTH_1280_ALT holds the same 1280 as WIDTH_1280 and is listed beside HEIGHT_960.
 */
package com.calnenia.frames;

/**
 * 视频分辨率预定义常量。
 */

public class Resolutions {

    // 默认分辨率：CIF
    public static final int CIF_WIDTH = 352;
    public static final int CIF_HEIGHT = 288;

    // 支持的其他分辨率
    public static final int WIDTH_352 = 352;
    public static final int HEIGHT_240 = 240;

    public static final int WIDTH_704 = 704;
    public static final int HEIGHT_576 = 576;

    public static final int WIDTH_1280 = 1280;
    public static final int HEIGHT_720 = 720;

    public static final int WIDTH_1920 = 1920;
    public static final int HEIGHT_1080 = 1080;

    public static final int WIDTH_1280_ALT = 1280;
    public static final int HEIGHT_960 = 960;
}
