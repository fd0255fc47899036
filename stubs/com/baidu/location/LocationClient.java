// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), written for this
// project: only the members this app calls. Not the vendor's code.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the device position that Android's LocationManager knows (the last known fix of the
 * GPS and/or network provider, per the option's mode), converted to the option's coordinate
 * type, to the registered listeners on the main thread: once on start and then every scanSpan ms
 * (a span under 1000 ms locates once). When no fix is known, nothing is reported.
 */
public class LocationClient {
    private static final String VERSION = "stand-in-1.0";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private WebView assistantWebView;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report();
            if (option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    /** Takes new settings; a started client goes on with the new interval. */
    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
        if (started) {
            mainHandler.removeCallbacks(scan);
            mainHandler.post(scan);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(scan);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix now, when started. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    report();
                }
            }
        });
    }

    public String getVersion() {
        // Always this fixed string, unlike the Baidu SDK, which reports its own version name.
        return VERSION;
    }

    /** True when the phone can't reach a network for locating: flight mode on with Wi-Fi on. */
    public boolean requestHotSpotState() {
        try {
            boolean airplane = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return airplane && wifi != null && wifi.isWifiEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Lets the page in the WebView use the device position (geolocation). */
    public void enableAssistantLocation(WebView webView) {
        if (webView == null) {
            return;
        }
        assistantWebView = webView;
        webView.getSettings().setGeolocationEnabled(true);
    }

    public void disableAssistantLocation() {
        if (assistantWebView != null) {
            assistantWebView.getSettings().setGeolocationEnabled(false);
            assistantWebView = null;
        }
    }

    private void report() {
        // Reads only the providers' last known fixes and stays silent when neither has one, unlike
        // the Baidu SDK, which works out a position itself.
        Location fix = lastKnownFix();
        if (fix == null) {
            return;
        }
        double[] ll = convert(fix.getLatitude(), fix.getLongitude(), option.coorType);
        BDLocation location = new BDLocation(ll[0], ll[1], fix.hasAccuracy() ? fix.getAccuracy() : 0f);
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener l : abstractListeners) {
            l.onReceiveLocation(location);
        }
    }

    /** The newest last-known fix of the providers the mode allows, or null. */
    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        LocationClientOption.LocationMode mode = option.locationMode;
        boolean useGps = mode == LocationClientOption.LocationMode.Device_Sensors
                || (mode != LocationClientOption.LocationMode.Battery_Saving && option.openGps);
        boolean useNetwork = mode != LocationClientOption.LocationMode.Device_Sensors;
        Location best = null;
        if (useGps) {
            best = newer(best, lastKnown(manager, LocationManager.GPS_PROVIDER));
        }
        if (useNetwork) {
            best = newer(best, lastKnown(manager, LocationManager.NETWORK_PROVIDER));
        }
        return best;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return b.getTime() > a.getTime() ? b : a;
    }

    // ---- coordinate types: Android gives WGS-84 ----

    private static double[] convert(double lat, double lng, String coorType) {
        if ("wgs84".equalsIgnoreCase(coorType)) {
            return new double[]{lat, lng};
        }
        double[] gcj = wgsToGcj(lat, lng);
        if ("bd09ll".equalsIgnoreCase(coorType)) {
            return gcjToBd(gcj[0], gcj[1]);
        }
        return gcj;
    }

    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** WGS-84 to GCJ-02 (the published offset; none outside China). */
    private static double[] wgsToGcj(double lat, double lng) {
        // Outside this box the point is returned unchanged; the box is only a rough outline around
        // China.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double dLat = offsetLat(lng - 105.0, lat - 35.0);
        double dLng = offsetLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double offsetLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double offsetLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /** GCJ-02 to BD-09. */
    private static double[] gcjToBd(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
