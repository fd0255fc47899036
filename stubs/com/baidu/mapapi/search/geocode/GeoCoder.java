// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCoder), written for this
// project: only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

/**
 * Reverse geocoding without a network: the address of a position is written from its
 * coordinates ("31.23042°N, 121.47370°E"). The answer goes to the listener set at the time it
 * is delivered, on the main thread, after the request returns. A position off the globe gives
 * RESULT_NOT_FOUND.
 */
public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts a lookup; false if there is nothing to look up or the coder was destroyed. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = describe(option.location);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Stops delivering answers; later lookups are refused. */
    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static ReverseGeoCodeResult describe(LatLng p) {
        double lat = p.latitude;
        double lng = p.longitude;
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            ReverseGeoCodeResult none = new ReverseGeoCodeResult(p, "", "");
            none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return none;
        }
        String address = String.format(Locale.US, "%.5f°%s, %.5f°%s",
                Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lng), lng >= 0 ? "E" : "W");
        String description = String.format(Locale.US, "%.5f, %.5f", lat, lng);
        return new ReverseGeoCodeResult(p, address, description);
    }
}
