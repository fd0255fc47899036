/*
 * Static holder for the session id and token. MessageParser sets both from each login reply, and
 * the next reply overwrites them. Until then they are 0 and null.
 */
package com.calnenia.pro808.entity;

public class SessionInfo {
    private static int sessionId;
    private static String token;
    private static Object lock = new Object();

    public static String getToken() {
        return token;
    }

    public static int getSessionId() {
        return sessionId;
    }

    public static void setToken(String param) {
        token = param;
    }

    public static void setSessionId(int param) {
        sessionId = param;
    }
}
