/*
 * Holds the fixed names used with SharedPreferences, grouped as key constants and value constants.
 * In the search history code, keyUserSearchHistory names the preferences file,
 * valueUserSearchHistory names the single string entry inside it, and separator joins the stored
 * terms.
 */
package com.calnenia.cache;

public class PrefConstants {
	public static final String keyUserLoginInfo = "KEY_USER_LOGIN_INFO";

	public static final String valueUserLoginInfoIp = "VALUE_USER_LOGIN_INFO_IP";
	public static final String valueUserLoginInfoPort = "VALUE_USER_LOGIN_INFO_PORT";
	public static final String valueUserLoginInfoAccount = "VALUE_USER_LOGIN_INFO_ACCOUNT";
	public static final String valueUserLoginInfoPwd = "VALUE_USER_LOGIN_INFO_PWD";

	public static final String keyUserSearchHistory = "KEY_USER_SEARCH_HISTORY";

	public static final String valueUserSearchHistory = "VALUE_USER_SEARCH_HISTORY";

	/**
	 * SearchHistoryLoader splits on a literal comma rather than on this constant, so the two must
	 * stay equal; a search term that itself contains a comma is read back as several terms.
	 */
	public static final String separator = ",";

	public static final String keyPro808UserLoginInfo = "KEY_PRO808_USER_LOGIN_INFO";

	public static final String valuePro808UserLoginInfoIp = "VALUE_PRO808_USER_LOGIN_INFO_IP";
	public static final String valuePro808UserLoginInfoPort = "VALUE_PRO808_USER_LOGIN_INFO_PORT";
	public static final String valuePro808UserLoginInfoAccount = "VALUE_PRO808_USER_LOGIN_INFO_ACCOUNT";
	public static final String valuePro808UserLoginInfoPwd = "VALUE_PRO808_USER_LOGIN_INFO_PWD";

	public static final String keyProType = "KEY_PRO_TYPE";
	public static final String valueMapType = "VALUE_MAP_TYPE";
	public static final String valueProtocolType = "VALUE_PROTOCOL_TYPE";
	public static final String valueVideoType = "VALUE_VIDEO_TYPE";
}
