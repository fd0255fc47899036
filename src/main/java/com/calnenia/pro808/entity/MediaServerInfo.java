/*
 * Static holder for the media server settings, filled from JSON text under one lock. parseMsgId
 * reads PARAM.MSGID. update reads the error code, port and both addresses and then calls
 * P808MainActivity.startMediaService. The getters read the fields without taking the lock.
 */
package com.calnenia.pro808.entity;

import com.calnenia.pro808.P808MainActivity;
import com.calnenia.utils.JsonUtil;
import com.calnenia.utils.LogUtils;

import org.json.JSONObject;

public class MediaServerInfo {
    private static int errorCode;
    private static int serverPort;
    private static String outerServerIp;
    private static String innerServerIp;
    private static int msgId;
    private static Object lock = new Object();

    public static int parseMsgId(String paramString) {
        synchronized (lock) {
            try {
                JSONObject jsonObject = new JSONObject(paramString);
                JSONObject startJsonObj = JsonUtil.getJsonObject(jsonObject, "PARAM", "");
                // Integer.valueOf throws on empty or non-numeric text. The catch swallows it, so
                // msgId keeps its previous value and that is what is returned.
                msgId = Integer.valueOf(JsonUtil.getString(startJsonObj, "MSGID", ""));
            } catch (Exception e) {
            }
            return msgId;
        }
    }

    public static void update(String paramString) {
        synchronized (lock) {
            try {
                JSONObject jsonObject = new JSONObject(paramString);
                JSONObject startJsonObj = JsonUtil.getJsonObject(jsonObject, "PARAM", "");
                // Fields are assigned one after another. If a later step throws, the earlier
                // fields already hold new values, the rest keep old ones, and startMediaService is
                // not reached.
                errorCode = Integer.valueOf(JsonUtil.getString(startJsonObj, "ERRORCODE", ""));
                serverPort = Integer.valueOf(JsonUtil.getString(startJsonObj, "SERVERPORT", ""));
                outerServerIp = JsonUtil.getString(startJsonObj, "OUTSERVERIP", "");
                innerServerIp = JsonUtil.getString(startJsonObj, "INNERSERVERIP", "");
                LogUtils.logDebug("CacheMediaServerInfo data = " + paramString);
                // Called only after all four fields are assigned, so the service sees the new
                // values.
                P808MainActivity.startMediaService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getOuterServerIp() {
        return outerServerIp;
    }

    public static int getServerPort() {
        return serverPort;
    }

    public static String getInnerServerIp() {
        return innerServerIp;
    }

    public static String describe() {
        return "CacheMediaServerInfo" + " serverPort=" + serverPort + ", outerServerIp=" + outerServerIp + ", innerServerIp=" + innerServerIp;
    }

    public static int getErrorCode() {
        return errorCode;
    }

}
