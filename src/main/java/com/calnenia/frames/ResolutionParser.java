/*
 * Maps a resolution code to a width and height kept in instance fields, which start at 352x288.
 * parseResolution chooses one of two tables. When temp is 1 it reads the low four bits of s;
 * otherwise it uses code directly. A code that is not in the chosen table leaves the previous size
 * in place.
 */
package com.calnenia.frames;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析分辨率信息
 */

public class ResolutionParser {

    // 视频分辨率
    private int width = 352;
    private int height = 288;

    private List<byte[]> strs = new ArrayList<>();
    private int j = 0;

    private long nm = 0;

    // 帧信息
    private int frame = 0;

    // 根据分辨率编码设置宽高
    private void parseResolution(int code, int temp, byte s) {
        // 分辨率
        if (temp == 1) {
            // Only the low nibble matters here, so s = 0x15 gives res 5, which selects 1920x1080.
            int res = s & 0x0F;
            if (res == 0) {
                width = 352;
                height = 240;
            } else if (res == 2) {//NTSC D1
                width = 704;
                height = 480;
            } else if (res == 4) {//HD-S 720P
                width = 1280;
                height = 720;
            } else if (res == 5) {//1080P
                width = 1920;
                height = 1080;
            } else if (res == 6) {//PAL D1
                width = 704;
                height = 576;
            }
        } else {

            // The two tables do not agree. Here code 2 means 704x576 and code 6 means 1280x960,
            // but in the nibble table 2 means 704x480 and 6 means 704x576.
            if (code == 0) {
                // CIF (352x288) - 标清视频
                width = 352;
                height = 288;
            } else if (code == 4) {
                // HD (1280x720) - 高清视频
                width = 1280;
                height = 720;
            } else if (code == 5) {
                // FHD (1920x1080) - 全高清视频
                width = 1920;
                height = 1080;
            } else if (code == 6) {
                // 1280x960
                width = 1280;
                height = 960;
            } else if (code == 2) {
                // D1 (704x576)
                width = 704;
                height = 576;
            }
        }
    }
}
