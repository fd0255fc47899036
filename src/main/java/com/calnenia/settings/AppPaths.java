/*
 * Holds fixed values: feature flags, time spans, size limits, resolution sizes, a separator and
 * storage directories. SIX_HOURS_MS is computed in int as 21,600,000 and then widened.
 * MAX_STORAGE_BYTES uses 2L so that 2,147,483,648, one more than Integer.MAX_VALUE, is computed in
 * long. Each directory is built from STORAGE_ROOT, a superRecorder folder under external storage,
 * and ends with File.separator, so file names can be appended directly. All paths are fixed when
 * the class is first loaded.
 */
package com.calnenia.settings;

import android.os.Environment;

import java.io.File;

/**
 * 应用常量、阈值与存储路径。
 */
public class AppPaths {
    // 调试模式标志
    public static final boolean DEBUG_MODE = false;
    // 测试模式标志
    public static final boolean TEST_MODE = false;
    // 两小时秒数
    public static final int TWO_HOURS_SECONDS = 7200;
    // 默认音频采样率（Hz）
    public static final int AUDIO_SAMPLE_RATE = 44100;
    // 1080P分辨率宽度
    public static final int WIDTH_1920 = 1920;
    // 1080P分辨率高度
    public static final int HEIGHT_1080 = 1080;
    // 720P分辨率宽度
    public static final int WIDTH_1280 = 1280;
    // 720P分辨率高度
    public static final int HEIGHT_720 = 720;
    // 480P分辨率宽度
    public static final int WIDTH_720 = 720;
    // 480P分辨率高度
    public static final int HEIGHT_480 = 480;
    // 640*480分辨率（标清）宽度
    public static final int WIDTH_640 = 640;
    public static final int WIDTH_480 = 480;
    /**
     * ALT_WIDTH_1280 holds the same value as WIDTH_1280.
     */
    public static final int ALT_WIDTH_1280 = 1280;

    /**
     * SEPARATOR and SEPARATOR_CHAR both hold X. SettingsStore splits stored "width X height"
     * strings on the char form.
     */
    public static final String SEPARATOR = "X";
    // 分割符定义
    public static final char SEPARATOR_CHAR = 'X';  // 参数分隔符
    public static final int MAX_PREVIEW_COUNT = 950;

    /** 6个小时（毫秒） */
    public static final long SIX_HOURS_MS = 1000 * 60 * 60 * 6;
    /** 默认超时时间 */
    public static final int TIMEOUT_MS = 5000;
    /** 最大百分比 */
    public static final int MAX_PERCENT = 99;
    /** 最大存储空间使用量(2G) */
    public static final long MAX_STORAGE_BYTES = 2L * 1024 * 1024 * 1024;
    /** 缩放步长 */
    public static final float ZOOM_STEP = 10F;

    // ==================== 路径配置 ====================
    // 应用存储根目录路径
    public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory()
            + File.separator + "superRecorder" + File.separator;
    // 崩溃日志存储目录
    public static final String CRASH_DIR =
            STORAGE_ROOT + "crash" + File.separator;
    // 视频文件存储目录
    public static final String VIDEO_DIR =
            STORAGE_ROOT + "video" + File.separator;
    // 编辑后视频存储目录
    public static final String EDITED_VIDEO_DIR =
            STORAGE_ROOT + "video_edited" + File.separator;

    /**
     * The merge directories sit under STORAGE_ROOT like the others and also end with a separator.
     */
    public static final String MERGE_VIDEO_DIR =
            STORAGE_ROOT + "video_merge" + File.separator;
    public static final String MERGE_HISTORY_DIR =
            STORAGE_ROOT + "video_merge_history" + File.separator;
    // 视频缓存目录
    public static final String VIDEO_CACHE_DIR =
            STORAGE_ROOT + "vcache" + File.separator;
    // 音频文件存储目录
    public static final String AUDIO_DIR =
            STORAGE_ROOT + "audio" + File.separator;
    // 图片存储目录
    public static final String PICTURE_DIR =
            STORAGE_ROOT + "picture" + File.separator;
    // 临时图片缓存目录
    public static final String CACHE_PICTURE_DIR =
            STORAGE_ROOT + "cachepic" + File.separator;

    /**
     * Unlike the constants above it, this names a file inside CACHE_PICTURE_DIR, not a directory.
     */
    public static final String DRIVER_IMAGE_PATH = CACHE_PICTURE_DIR + "driverimg.jpg";
}
