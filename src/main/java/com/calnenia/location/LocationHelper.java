/*
 * Wraps one Baidu LocationClient that every helper instance shares through static fields. The
 * first constructor builds the client with the cached default option; callers then register
 * listeners, call start, and call stop when done. setOption swaps the option on the shared client
 * and stops it if it is running, so start must be called again afterwards.
 */
package com.calnenia.location;

import android.content.Context;
import android.webkit.WebView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
	private Object lock = new Object();
	private static LocationClient client;
	private static LocationClientOption option;
	private static LocationClientOption defaultOption;

	/**
	 * The context is used only when no client exists yet; later helpers reuse the first client and
	 * ignore their own context.
	 */
	public LocationHelper(Context context) {
		synchronized (lock) {
			if (client == null) {
				client = new LocationClient(context);
				client.setLocOption(getDefaultOption());
			}
		}
	}

	/**
	 * Returns false only for a null listener. Listeners go on the shared client, so they receive
	 * results no matter which helper started it.
	 */
	public boolean registerListener(BDAbstractLocationListener listener) {
		boolean isSuccess = false;
		if (listener != null) {
			client.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}

	public void unregisterListener(BDAbstractLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/**
	 * 获取定位SDK参数配置类的实例，此类可用于配置定位SDK的相关参数
	 * 
	 * @return
	 */
	public LocationClientOption getOption() {
		// Before any setOption call, this returns a new option with no settings of its own, not
		// the default option the client runs with; edits to it reach the client only through
		// setOption.
		if (option == null) {
			option = new LocationClientOption();
		}
		return option;
	}

	/**
	 * 得到定位SDK的版本号信息
	 * 
	 * @return 定位SDK版本
	 */
	public String getVersion() {
		return client != null ? client.getVersion() : null;
	}

	/**
	 * 判断定位SDK目前是否正在请求定位
	 * 
	 * @return true为后台定位正在进行，false 为未请求定位或者定位已结束
	 */
	public boolean isStarted() {
		return client.isStarted();
	}

	/**
	 * 请求手机当前网络状态是否有异常<br>
	 * 当手机处于飞行模式并且 Wifi开关已打开状态下，定位SDK会检测到此种状态<br>
	 * 此时因无法获取定位需要的电信网络或者Wifi网络，定位失败，需要根据自己的业务场景进行特殊处理<br>
	 * true 表示手机存在上述问题，需要在在设置界面toast飞行模式或wifi未打开<br>
	 * false 表示手机不存在上述问题
	 * 
	 * @return
	 */
	public boolean checkHotSpotState() {
		return client.requestHotSpotState();
	}

	/**
	 * 发起定位请求完成也可以调用
	 * <p>
	 * 传递进来的定位结果是调用requestLocation方法之前的定位结果
	 * </p>
	 */
	public void requestLocation() {
		if (client != null)
			client.requestLocation();
	}

	public void start() {
		synchronized (lock) {
			// Checking isStarted first turns repeated start calls into no-ops.
			if (client != null && !client.isStarted()) {
				client.start();
			}
		}
	}

	public void stop() {
		synchronized (lock) {
			if (client != null && client.isStarted()) {
				client.stop();
			}
		}
	}

	/**
	 * 设置定位参数配置信息
	 *
	 * @param option
	 * @return 始终返回 false
	 */
	public static boolean setOption(LocationClientOption option) {
		// Static, so it can be called before any helper exists; it requires that a constructor has
		// already created the client. A null option changes nothing.
		if (option != null) {
			if (client.isStarted()) {
				client.stop();
			}
			LocationHelper.option = option;
			client.setLocOption(option);
			return false;
		}
		return false;
	}

	/**
	 * 获取默认的定位参数配置信息
	 * 
	 * @return LocationClientOption 默认定位参数配置信息
	 */
	public LocationClientOption getDefaultOption() {
		// Built once and cached in a static field shared by all helpers. The scan span of 3000 ms
		// asks for a fix every 3 seconds.
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
			defaultOption.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
			defaultOption.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
			defaultOption.setIsNeedAddress(true); // 返回的定位结果包含地址信息
			defaultOption.setIsNeedLocationDescribe(true);
			defaultOption.setNeedDeviceDirect(false); // 返回的定位结果不包含手机机头的方向
			defaultOption.setLocationNotify(false); // 设置是否当GPS有效时按照1S1次频率输出GPS结果
			defaultOption.setIgnoreKillProcess(true); // 定位SDK内部是一个Service，并放到了独立进程。设置是否在stop的时候杀死这个进程
			defaultOption.setIsNeedLocationDescribe(true); // 返回的定位结果包含位置语义化描述
			defaultOption.setIsNeedLocationPoiList(true); // 返回的定位结果包含POI信息
			defaultOption.SetIgnoreCacheException(false); // 设置是否收集CRASH信息到SD卡，默认收集
			defaultOption.setOpenGps(true); // 打开GPS
			defaultOption.setIsNeedAltitude(false);
		}
		return defaultOption;
	}

	/**
	 * 为WebView开启辅助定位
	 */
	public void enableAssistant(WebView webView) {
		if (client != null) {
			client.enableAssistantLocation(webView);
		}
	}
	
	public void disableAssistant() {
		if (client != null) {
			client.disableAssistantLocation();
		}
	}
}
