/*
 * Drives a map page running in a WebView. bindWebView loads a bundled HTML page chosen by locale.
 * Later calls turn vehicle and position data into JSON text and pass it to the page's JavaScript
 * functions through javascript: URLs. The bound view is the only state; after detachWebView, the
 * calls that check for a view return without doing anything.
 */
package com.calnenia.display;

import android.content.res.Configuration;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calnenia.MyApplication;
import com.calnenia.config2.RealTimeGps;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapController
{

	private WebView webView = null;

	/**
	 * A null view is ignored and leaves any previously bound view in place; JavaScript must be
	 * enabled for the javascript: calls below to run.
	 */
	public void bindWebView(WebView view)
	{
		if (view == null)
		{
			return;
		}
		webView = view;

		final WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		view.setWebChromeClient(new MyWebChromeClient());

		Configuration config = MyApplication.getAppContext().getResources().getConfiguration();
		// Any locale whose language code contains vi gets the Vietnamese page; all others get the
		// default page.
		if (config.locale.getLanguage().contains("vi"))
		{
			view.loadUrl("file:///android_asset/map_vi.html");
		}
		else
		{
			view.loadUrl("file:///android_asset/map.html");
		}
	}

	public void detachWebView()
	{
		webView = null;
	}

	private final class MyWebChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			// Confirming at once and returning true means no alert dialog appears, and the page
			// script continues as if the alert had been dismissed.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int progress)
		{
			super.onProgressChanged(view, progress);
		}
	}

	public void playTrace2(String data)
	{
		if (webView == null)
		{
			return;
		}
		clearLine2();
		webView.loadUrl("javascript:playTrace(" + toJsString(data) + ")");
	}

	private static String toJsString(String value)
	{
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * Clears any drawn line before handing the JSON array text to the page function gpsGpsInfo.
	 */
	public void sendGpsInfo(String msg)
	{
		// 消除线路图
		if (webView == null)
		{
			return;
		}
		clearLine2();
		webView.loadUrl("javascript:gpsGpsInfo(" + toJsString(msg) + ")");
	}

	/**
	 * Sends a one-element JSON array and does not clear the line first; isOnline goes as the int
	 * status here, while the other builders send it as text. A JSONException drops the update with
	 * no log.
	 */
	public void moveToPoint2(RealTimeGps gpsInfo, String mgps, int status)
	{
		try
		{
			JSONArray msgs = new JSONArray();
			JSONObject msg = new JSONObject();
			msg.put("deviceNum", mgps);
			msg.put("carNum", gpsInfo.getDeviceNo());
			msg.put("isOnline", status);
			msg.put("lon", gpsInfo.getLongitude());
			msg.put("lat", gpsInfo.getLatitude());
			msg.put("direction", gpsInfo.getDirection());
			msgs.put(msg);
			String changeWebView = msgs.toString();
			LogUtils.logDebug("changeWebView:" + changeWebView);
			webView.loadUrl("javascript:moveToPoint(" + toJsString(changeWebView) + ")");
		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * When the cache has no entry for deviceNo, nothing is shown.
	 */
	public void showDeviceById(EntityCarInfo info, int deviceNo)
	{
		RealTimeGpsCache cache = RealTimeGpsCache.getInstance();
		RealTimeGps gpsInfo = cache.findByDeviceNo(deviceNo);
		if (gpsInfo == null)
		{
			return;
		}
		showDeviceStatus(info, gpsInfo);
	}

	public void showDeviceStatus(EntityCarInfo entityCarInfo, RealTimeGps gps)
	{
		try
		{
			JSONArray msgs = new JSONArray();
			JSONObject msg = new JSONObject();
			msg.put("deviceNum", entityCarInfo.getDeviceNo());
			msg.put("carNum", entityCarInfo.getVehicleColor());
			msg.put("isOnline", String.valueOf(entityCarInfo.getOnLineStatus()));
			msg.put("lon", gps.getLongitude());
			msg.put("lat", gps.getLatitude());
			msg.put("speed", gps.getSpeed());
			msg.put("fuelConsumption", gps.getFuelConsumption());
			msg.put("mileage", gps.getMileage());
			msg.put("gpsTime", gps.getGpsTime());
			msgs.put(msg);
			sendGpsInfo(msgs.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows a bare point: device and car number "0", online status 1, and zero readings.
	 */
	public void showPoint(double lng, double lat)
	{
		showPointInfo("0", "0", 1, lng, lat);
	}

	public void showPointInfo(String deviceNo, String carnum, int onlneStatus, double lng, double lat)
	{
		try
		{
			JSONArray msgs = new JSONArray();
			JSONObject msg = new JSONObject();
			msg.put("deviceNum", deviceNo);
			msg.put("carNum", carnum);
			msg.put("isOnline", String.valueOf(onlneStatus));
			msg.put("lon", String.valueOf(lng));
			msg.put("lat", String.valueOf(lat));
			msg.put("speed", "0");
			msg.put("fuelConsumption", "0");
			msg.put("mileage", "0");
			msg.put("gpsTime", "0");
			msgs.put(msg);
			sendGpsInfo(msgs.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void clearLine2()
	{
		if (webView == null)
		{
			return;
		}
		webView.loadUrl("javascript:clearLine()");
	}

	/**
	 * Unlike sendGpsInfo and playTrace2, this does not clear the line first, so earlier drawing
	 * stays on the map.
	 */
	public void showTrackInfo(String trackInfo)
	{
		if (webView == null)
		{
			return;
		}
		webView.loadUrl("javascript:trackInfo(" + toJsString(trackInfo) + ")");
	}

	public void showTrackInfoAt(String trackInfo, int index)
	{
		if (webView == null)
		{
			return;
		}

		webView.loadUrl("javascript:trackInfo(" + toJsString(trackInfo) + ")");
	}
}
