/*
 * Holds one shared default integer setting, set to 7.
 */
package com.calnenia.utils;

public class ConstantHolder {
	/**
	 *  以下是默认参数配置
	 */
	public static final int defaultValue = 7;

}
