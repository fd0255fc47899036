/*
 * Thin wrappers over android.util.Log that put an arrow prefix on every message and gate each
 * level on a constant flag, with overloads that take a tag or use a fixed default tag. Debug
 * messages go through Log.e, so they are written at error priority. logBytes and logReceived
 * format a buffer as uppercase hex and pass it to the default-tag debug logger.
 */
package com.calnenia.utils;

import android.util.Log;

public class LogUtils {
	private static  final  String PREFIX="-> ";
	private static final boolean enabled = true;
	private static final String TAG = "applog";
	/**
	 * Every level flag is a compile-time true constant, so every level is logged.
	 */
	private static final Boolean errorEnabled  = true;
    private static final Boolean debugEnabled = true;
    private static final Boolean infoEnabled = true;
    private static final Boolean warnEnabled = true;

	
	public static void logError(String tag,String msg){
    	if(errorEnabled){
    		Log.e(tag,PREFIX+msg);
    	}
    }


    public static void logDebug(String tag,String msg){
        if (debugEnabled) {
            Log.e(tag,PREFIX+msg);
        }
    	
    }
    public static void logInfo(String tag,String msg){
    	if (infoEnabled) {
    		Log.i(tag,PREFIX+msg);
		}

    }
    public static void logWarn(String tag,String msg){
        if (warnEnabled) {
            Log.w(tag,PREFIX+msg);
        }

    }

    // 带默认tag的log
    public static void logError(String msg){
    	if(errorEnabled){
    		Log.e(TAG,PREFIX+msg);
    	}
    }

    public static void logDebug(String msg){
        if (debugEnabled) {
            Log.e(TAG,PREFIX+msg);
        }

    }
    public static void logInfo(String msg){
    	if (infoEnabled) {
    		Log.i(TAG,PREFIX+msg);
		}

    }
    public static void logWarn(String msg){
        if (warnEnabled) {
            Log.w(TAG,PREFIX+msg);
        }

    }
    public static void logBytes(byte[] bytes) {
		StringBuffer byteText = new StringBuffer();
		// A null array throws on bytes.length before anything is logged.
		int len = bytes.length;
		for (int i = 0; i < len; ++i) {
			// %02X on a Byte prints its unsigned value, so -1 appears as FF.
			byteText.append(String.format("%02X ", bytes[i]));
		}
		logDebug( ""+bytes.length + ", data " + byteText.toString());
	}

	public static void logReceived(byte[] buffer) {
		StringBuffer byteText = new StringBuffer();
		int len = buffer.length;
		for (int i = 0; i < len; ++i) {
			byteText.append(String.format("%02X ", buffer[i]));
		}
		logDebug("------------------> recMsg, len=" + buffer.length + ", data " + byteText.toString());
	}
}
