/*
 * Keeps map view state in mutable static fields shared by every caller, plus a converter from
 * degree-minute integers scaled by 10000 to decimal degrees.
 */
package com.calnenia.config;

public class MapState{
	/** 当前放大级别 */
	public static int zoomLevel;
	/** A点在集合中的索引 */
	public static int selectedIndexA = -1;
	/** B点在集合中的索引 */
	public static int selectedIndexB  = -1;
	/** 地图X轴偏移 */
	public static int offsetX = 0;

	/** 屏幕宽度 */
	public static int screenWidth = 704;
	/** 屏幕高度 */
	public static int screenHeight = 576;

	/** 最后一次刷新时间 */
	public static long lastUpdateTime = 0;

	/** 采样率 */
	public static int sampleRate = 2;
	/** 帧计数 */
	public static int frameCount = 0;

	/** 将放大 10000 倍的度分格式整数转换为十进制度 */
	public static double toDecimalDegrees(int val){
		// Example: 116304500 gives 11630.45, split into 116 degrees and 30.45 minutes, returning
		// 116.5075.
		double dms = (double)val / 10000;
		int degrees = (int) (dms / 100);
		double minutes = (dms - degrees * 100) / 60;
		return degrees + minutes;
	}
}
