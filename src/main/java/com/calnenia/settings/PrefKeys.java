/*
 * String names for stored settings. KEY_ values name a SharedPreferences file and VALUE_ values
 * name entries inside it. SettingsStore reads user recording options from the USER_SETTING_KEY
 * file, and first-start, server and device entries from the OTHER_INFO_KEY file.
 */
package com.calnenia.settings;

/**
 * 应用设置键名定义
 * <p>定义系统配置参数的键名常量</p>
 * <p>KEY_ 前缀为存储文件名，VALUE_ 前缀为其中的字段名</p>
 */
public class PrefKeys {
    /** 用户设置存储键 */
    public static final String USER_SETTING_KEY = "KEY_USER_SETTING";
    /** 视频流分辨率   */
    public static final String VIDEO_RESOLUTION_KEY = "VALUE_USER_SETTING_VIDEO_RESOLUTION";
    /** 视频流帧率   */
    public static final String VIDEO_FRAMERATE_KEY = "VALUE_USER_SETTING_VIDEO_FRAMERATE";
    /** 视频流码率 */
    public static final String VIDEO_BITRATE_KEY = "VALUE_USER_SETTING_VIDEO_BITRATE";
    /** 图片水印 */
    public static final String PICTURE_WATERMARK_KEY = "VALUE_USER_SETTING_PICTURE_WATERMARK";
    /** 视频水印 */
    public static final String VIDEO_WATERMARK_KEY = "VALUE_USER_SETTING_VIDEO_WATERMARK";
    /** 录像间隔 */
    public static final String RECORD_INTERVAL_KEY = "VALUE_USER_SETTING_RECORD_INTERVAL";
    /** 录像，拍照过期时间 */
    public static final String OUTDATED_TIME_KEY = "VALUE_USER_SETTING_OUTDATED_TIME";
    /** GPS开关 */
    public static final String GPS_SWITCH_KEY = "VALUE_USER_SETTING_GPS_SWITCH";
    /** 是否自动预览 */
    public static final String AUTO_PREVIEW_KEY = "VALUE_USER_SETTING_AUTO_PREVIEW";
    /** 图片分辨率 */
    public static final String PICTURE_RESOLUTION_KEY = "VALUE_USER_SETTING_PICTURE_RESOLUTION";

    /** 分享链接 */
    public static final String SHARE_URL_KEY = "VALUE_SHARE_URL";

    /** 其他信息存储键 */
    public static final String OTHER_INFO_KEY = "KEY_OTHER_INFO";
    /** 首次启动 */
    public static final String FIRST_START_KEY = "VALUE_OTHER_INFO_FIRST_START";
    public static final String LAST_CHECK_OUTDATED_TIME_KEY = "VALUE_OTHER_LAST_CHECK_OUTDATED_TIME";
    /**
     * FIRST_START_VALUE_KEY holds the same string as FIRST_START_KEY, so both address the same
     * stored entry.
     */
    public static final String FIRST_START_VALUE_KEY = "VALUE_OTHER_INFO_FIRST_START";
    /** 服务器IP */
    public static final String SERVER_IP_KEY = "VALUE_OTHER_SERVER_IP";
    /**
     * SERVER_PORT_KEY and DEV_NUMBER_KEY live in the OTHER_INFO_KEY file beside SERVER_IP_KEY.
     * saveServerInfo writes all three, and getServerInfo reads them back.
     */
    public static final String SERVER_PORT_KEY = "VALUE_OTHER_SERVER_PORT";
    public static final String DEV_NUMBER_KEY = "VALUE_OTHER_DEV_NUMBER";
}
