package com.baidu.mapapi.map;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/** For the CMS map tests: what the map stand-in shows (markers, info window) and a tap as a finger makes it. */
public final class MapProbe {
    private MapProbe() {
    }

    /**
     * In this package so that it can read the map's package-private fields: overlays, points and
     * view.
     */
    public static List<Marker> markers(MapView view) {
        List<Marker> out = new ArrayList<>();
        // Returned in the order the overlays were added.
        for (Overlay o : view.getMap().overlays) {
            if (o instanceof Marker) out.add((Marker) o);
        }
        return out;
    }

    public static List<Polyline> lines(MapView view) {
        List<Polyline> out = new ArrayList<>();
        for (Overlay o : view.getMap().overlays) {
            if (o instanceof Polyline) out.add((Polyline) o);
        }
        return out;
    }

    public static List<com.baidu.mapapi.model.LatLng> points(Polyline line) {
        // Returns the line's field itself.
        return line.points;
    }

    /** The view the info window now shows, or null. */
    public static android.view.View infoView(MapView view) {
        InfoWindow w = view.getMap().getInfoWindow();
        // Null when no info window is shown.
        return w == null ? null : w.view;
    }

    /** Taps the screen point where the marker stands (just above its anchor, on its icon). */
    public static void tap(MapView view, Marker marker) {
        float[] xy = new float[2];
        view.getMap().toScreen(marker.getPosition(), xy);
        // Moves the tap 4 dp above the anchor, onto the icon that stands above it. At density 2
        // that is 8 px.
        float y = xy[1] - 4 * view.getResources().getDisplayMetrics().density;
        // Both events share the down time t, and the up comes 50 ms later, so it reads as a short
        // tap.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xy[0], y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Recycled once dispatched, since the events are not used again.
        down.recycle();
        up.recycle();
    }
}
