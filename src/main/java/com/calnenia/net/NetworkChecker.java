/*
 * Reports whether a mobile or Wi-Fi network is in the CONNECTED state, checking mobile first;
 * other network types are not checked.
 */
package com.calnenia.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测
 */
public class NetworkChecker {

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
			info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
