package com.calnenia.database;

public class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.example.fleet.vlcd";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "fleet";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "1.1.2";
    public static final String GPS_SERVERID = "203.0.113.10";
    public static final int GPS_PORT = 3306;
    // The database account comes from the server at login; none is built in.
    public static final String GPS_USER = "";
    public static final String GPS_PASSWORD = "";
    public static final String GPS_DB = "db_gpslib";
}
