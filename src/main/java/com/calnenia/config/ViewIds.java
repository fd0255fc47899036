/*
 * Groups fixed integer view identifiers for the alarm screens as constants in a class that cannot
 * be instantiated.
 */
package com.calnenia.config;

public final class ViewIds {

	// 私有构造函数（工具类不允许实例化）
	private ViewIds() {}


	public static final int ID_ALARM_TAB    = 0x01001040;

	public static final int ID_ALARM_LIST   = 0x01001041;

	public static final int ID_ALARM_DETAIL = 0x01001042;

	public static final int ID_ALARM_MAP    = 0x01001043;

	public static final int ID_ALARM_FILTER = 0x01001034;

	public static final int ID_ALARM_BACK   = 0x01001025;
}
