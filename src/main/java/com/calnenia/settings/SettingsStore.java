/*
 * Reads and writes app settings through SharedPreferences from PreferenceStore, where the key
 * names the preferences file and the field names the entry. The typed getters turn stored option
 * indexes into concrete values: frames per second, bit rates, retention days and recording
 * intervals. An unknown index falls back to a fixed value. Server details are kept in the
 * OTHER_INFO_KEY file, and getServerInfo can replace the stored address and port with values from
 * the login preferences.
 */
package com.calnenia.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnenia.MyApplication;
import com.calnenia.cache.PrefConstants;
import com.calnenia.global.processpref.PreferenceStore;

/**
 * 应用配置存储管理类
 * <p>
 * 存储和读取各种应用参数（录制、服务器信息等），
 * 提供配置的读写方法供其他模块使用
 * </p>
 */
public class SettingsStore {

    /**
     * Each field is written through its own edit and apply. apply commits to disk asynchronously,
     * so the three values are not saved as one atomic change.
     */
    public static void saveServerInfo(ServerInfo serverInfo) {
        SharedPreferences preferences = PreferenceStore.getPreferences(MyApplication.getAppContext(), PrefKeys.OTHER_INFO_KEY);
        preferences.edit().putString(PrefKeys.SERVER_IP_KEY, serverInfo.getServerIp()).apply();
        preferences.edit().putString(PrefKeys.SERVER_PORT_KEY, serverInfo.getServerPort()).apply();
        preferences.edit().putString(PrefKeys.DEV_NUMBER_KEY, serverInfo.getDevNumber()).apply();
    }

    /**
     * 存储整数配置项
     *
     * @param key    配置项键名（对应SharedPreferences文件名）
     * @param field  字段名
     * @param value  要存储的值
     */
    public static void putIntSetting(Context context, String key, String field, int value) {
        PreferenceStore.getPreferences(context, key).edit().putInt(field, value).apply();
    }

    public static void putBooleanSetting(Context context, String key, String field, boolean value) {
        PreferenceStore.getPreferences(context, key).edit().putBoolean(field, value).apply();
    }

    public static void putStringSetting(Context context, String key, String field, String value) {
        PreferenceStore.getPreferences(context, key).edit().putString(field, value).apply();
    }


    /**
     * 获取单个布尔配置项的值
     * 如果获取不到，则返回传入的defValue。
     */
    public static boolean getBooleanSetting(Context context, String key, String field, boolean defValue) {
        return PreferenceStore.getPreferences(context, key).getBoolean(field, defValue);
    }

    /**
     * 获取单个整数配置项的值
     * 如果获取不到，则返回传入的defValue。
     */
    public static int getIntSetting(Context context, String key, String field, int defValue) {
        return PreferenceStore.getPreferences(context, key).getInt(field, defValue);
    }

    /**
     * 分辨率设置首先获取到String类型的 宽X高 格式（‘X’是分割符）。
     * 再转化为Resolution类存储。
     */
    public static Resolution getVideoResolution() {
        // With nothing stored the value is "1280X720". "1920X1080" splits at index 4 into 1920 and
        // 1080. A value without X makes substring throw, and non-digit parts make Integer.valueOf
        // throw.
        String value = getStringSetting(MyApplication.getAppContext(), PrefKeys.USER_SETTING_KEY, PrefKeys.VIDEO_RESOLUTION_KEY, "1280X720");

        int index = value.indexOf(AppPaths.SEPARATOR_CHAR);
        int width = Integer.valueOf(value.substring(0,index));
        int height = Integer.valueOf(value.substring(index+1));
        return new Resolution(width, height);
    }

    public static Resolution getPictureResolution() {
        // The default "0X0" yields a 0x0 resolution when nothing is stored.
        String value = getStringSetting(MyApplication.getAppContext(), PrefKeys.USER_SETTING_KEY, PrefKeys.PICTURE_RESOLUTION_KEY, "0X0");

        int index = value.indexOf(AppPaths.SEPARATOR_CHAR);
        int width = Integer.valueOf(value.substring(0,index));
        int height = Integer.valueOf(value.substring(index+1));
        return new Resolution(width, height);
    }

    public static int getVideoFramerate() {
        // Index 1 gives 25 fps; index 0, the default, and any other index give 30.
        int value =getIntSetting(MyApplication.getAppContext(), PrefKeys.USER_SETTING_KEY, PrefKeys.VIDEO_FRAMERATE_KEY, 0);

        switch (value) {
            case 0: return 30;
            case 1: return 25;
            default: return 30;
        }
    }

    /**
     * The bit rate depends on the stored index and on the video width. At width 1920, indexes 0, 1
     * and 2 give 8388608, 4194304 and 2097152; other widths get half of each. The default and
     * unknown indexes use the index-1 value.
     */
    public static int getVideoBitrate() {
        int value =getIntSetting(MyApplication.getAppContext(), PrefKeys.USER_SETTING_KEY, PrefKeys.VIDEO_BITRATE_KEY, 1);
        Resolution r = getVideoResolution();
        if (r.getWidth() == AppPaths.WIDTH_1920) {
            switch (value) {
                case 0: return 8388608;
                case 1: return 4194304;
                case 2: return 2097152;
                default: return 4194304;
            }
        }else {
            switch (value) {
                case 0: return 4194304;
                case 1: return 2097152;
                case 2: return 1048576;
                default: return 2097152;
            }
        }

    }

    public static int getOutdatedDays() {
        // Index 0 gives 30 days, 1 gives 15 and 2 gives 7; any other index also gives 30.
        int value =getIntSetting(MyApplication.getAppContext(), PrefKeys.USER_SETTING_KEY, PrefKeys.OUTDATED_TIME_KEY, 0);

        switch (value) {
            case 0: return 30;
            case 1: return 15;
            case 2: return 7;
            default: return 30;
        }
    }

    public static int getRecordIntervalMs() {
        // The result is in milliseconds. Index 0 gives 1,800,000 (30 minutes), 1 gives 1,200,000
        // and 2 gives 600,000; unknown indexes fall back to 30 minutes.
        int value =getIntSetting(MyApplication.getAppContext(), PrefKeys.USER_SETTING_KEY, PrefKeys.RECORD_INTERVAL_KEY, 0);

        switch (value) {
            case 0: return 30 * 60_000;
            case 1: return 20 * 60_000;
            case 2: return 10 * 60_000;
            default: return 30 * 60_000;
        }
    }

    /**
     * 从SharedPreferences加载指定键的String类型配置值
     *
     */
    public static String getStringSetting(Context context, String key, String field, String defValue) {
        return PreferenceStore.getPreferences(context, key).getString(field, defValue);
    }


    /**
     * 获取应用服务器信息配置
     * <p>从SharedPreferences读取存储的服务器信息（IP/端口/设备号），
     * 若尚未存储则使用默认值</p>
     *
     * @param option 服务器选项：
     *               <ul>
     *                 <li>0 - 使用本地存储的地址</li>
     *                 <li>其他 - 优先使用登录信息中的地址</li>
     *               </ul>
     * @return 包含服务器配置信息的ServerInfo对象
     */
    public static ServerInfo getServerInfo(int option) {
        ServerInfo serverInfo = null;
        // Both branches read address, port and device number from the OTHER_INFO_KEY file, but
        // each uses its own defaults for address and port.
        if (option == 0) {
            //读取本地存储信息
            String serverIp = SettingsStore.getStringSetting(MyApplication.getAppContext(), PrefKeys.OTHER_INFO_KEY, PrefKeys.SERVER_IP_KEY, "203.0.113.10");
            String port = SettingsStore.getStringSetting(MyApplication.getAppContext(), PrefKeys.OTHER_INFO_KEY, PrefKeys.SERVER_PORT_KEY, "3665");
            String devNumber = SettingsStore.getStringSetting(MyApplication.getAppContext(), PrefKeys.OTHER_INFO_KEY, PrefKeys.DEV_NUMBER_KEY, "123456");


            serverInfo =new ServerInfo(serverIp, port, devNumber);
        } else {
            //读取本地存储信息
            String serverIp = SettingsStore.getStringSetting(MyApplication.getAppContext(), PrefKeys.OTHER_INFO_KEY, PrefKeys.SERVER_IP_KEY, "203.0.113.20");
            String port = SettingsStore.getStringSetting(MyApplication.getAppContext(), PrefKeys.OTHER_INFO_KEY, PrefKeys.SERVER_PORT_KEY, "9001");
            String devNumber = SettingsStore.getStringSetting(MyApplication.getAppContext(), PrefKeys.OTHER_INFO_KEY, PrefKeys.DEV_NUMBER_KEY, "123456");

            // With an app context, the address and port read above are replaced by the login
            // preferences or their defaults, while the device number still comes from
            // OTHER_INFO_KEY.
            if (MyApplication.getAppContext() != null) {
                SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PrefConstants.keyUserLoginInfo, Context.MODE_PRIVATE);
                serverIp = sp.getString(PrefConstants.valueUserLoginInfoIp, "203.0.113.20");
                port = sp.getString(PrefConstants.valueUserLoginInfoPort, "9001");
            }
            serverInfo = new ServerInfo(serverIp, port, devNumber);

        }
        return serverInfo;
    }


    /**
     * 判断是否为首次启动应用
     */
    public static boolean isFirstStart() {
        // This returns true until false is stored under FIRST_START_KEY, which
        // FIRST_START_VALUE_KEY also addresses.
        return getBooleanSetting(MyApplication.getAppContext(), PrefKeys.OTHER_INFO_KEY, PrefKeys.FIRST_START_KEY,true);
    }

    public static boolean isGpsEnabled() {
        // Only a stored 1 turns GPS off; 0, the default, and any other value mean on.
        int value = getIntSetting(MyApplication.getAppContext(),PrefKeys.USER_SETTING_KEY,PrefKeys.GPS_SWITCH_KEY, 0);
        switch (value){
            case 0 :
                return true;

            case 1:
                return false;

            default:
                return true;

        }
    }

    public static boolean isVideoWatermarkEnabled() {
        // Only a stored 1 turns the video watermark off; every other value means on.
        int value = getIntSetting(MyApplication.getAppContext(),PrefKeys.USER_SETTING_KEY,PrefKeys.VIDEO_WATERMARK_KEY, 0);
        switch (value){
            case 0 :
                return true;

            case 1:
                return false;

            default:
                return true;

        }
    }

    public static boolean isPictureWatermarkEnabled() {
        // Only a stored 1 turns the picture watermark off; every other value means on.
        int value = getIntSetting(MyApplication.getAppContext(),PrefKeys.USER_SETTING_KEY,PrefKeys.PICTURE_WATERMARK_KEY, 0);
        switch (value){
            case 0 :
                return true;

            case 1:
                return false;

            default:
                return true;

        }
    }
}
