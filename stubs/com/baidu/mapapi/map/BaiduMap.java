// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map behind a MapView: its status (centre and zoom), its overlays, the info window, the
 * "my location" layer and the listeners. Positions on screen come from a spherical Mercator
 * projection of the status (256 dp wide world at zoom 0, doubling per level).
 */
public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapStatusChangeListener {
        /** The user dragged the map. */
        int REASON_GESTURE = 1;
        /** The app changed the status (setMapStatus / animateMapStatus). */
        int REASON_DEVELOPER_ANIMATION = 3;

        default void onMapStatusChangeStart(MapStatus status) {
        }

        default void onMapStatusChangeStart(MapStatus status, int reason) {
            onMapStatusChangeStart(status);
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    private static final double MAX_LAT = 85.05112878;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new CopyOnWriteArrayList<>();

    /** Before the app sets a centre the map shows Beijing at city level, like a fresh map. */
    private volatile MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private volatile InfoWindow infoWindow;
    volatile boolean myLocationEnabled;
    volatile MyLocationData myLocationData;

    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    // ---- listeners ----

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /** Called by the view once it first has a size: the map is ready to show. */
    void onLoaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback cb = loadedCallback;
                if (cb != null) {
                    cb.onMapLoaded();
                }
            }
        });
    }

    // ---- status ----

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map at once; the status listener hears start, change and finish afterwards. */
    public void setMapStatus(MapStatusUpdate update) {
        applyUpdate(update);
    }

    /** As setMapStatus: the stand-in moves without animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        applyUpdate(update);
    }

    private void applyUpdate(MapStatusUpdate update) {
        if (update == null || (update.target == null && Float.isNaN(update.zoom))) {
            return;
        }
        final MapStatus next = update.applyTo(status);
        status = next;
        redraw();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusChangeListener;
                if (l != null) {
                    l.onMapStatusChangeStart(next, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                    l.onMapStatusChange(next);
                    l.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        redraw();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        redraw();
    }

    // ---- info window ----

    public void showInfoWindow(final InfoWindow window) {
        infoWindow = window;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                view.setInfoView(window != null ? window.view : null);
            }
        });
    }

    public void hideInfoWindow() {
        infoWindow = null;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                view.setInfoView(null);
            }
        });
    }

    /** Shows another view in the info window now shown, at the same place. */
    public void updateInfoWindowView(final View content) {
        final InfoWindow window = infoWindow;
        if (window == null || content == null) {
            return;
        }
        window.view = content;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (infoWindow == window) {
                    view.setInfoView(content);
                }
            }
        });
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    void moveInfoWindow(LatLng position) {
        InfoWindow window = infoWindow;
        if (window != null) {
            window.position = position;
            redraw();
        }
    }

    // ---- my location ----

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    // ---- projection ----

    /** World size in pixels at the current zoom. */
    double worldSize() {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2, status.zoom);
    }

    static double worldX(double lng, double size) {
        return (lng + 180.0) / 360.0 * size;
    }

    static double worldY(double lat, double size) {
        double l = Math.max(-MAX_LAT, Math.min(MAX_LAT, lat));
        double sin = Math.sin(Math.toRadians(l));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /** Screen position of a point, in view pixels: out[0] = x, out[1] = y. */
    void toScreen(LatLng p, float[] out) {
        // Points are projected as given, whatever coordinate type SDKInitializer holds, so the
        // same numbers land on one spot under BD09LL or GCJ02. The Baidu map reads them in the set
        // type and places them apart.
        MapStatus s = status;
        double size = worldSize();
        out[0] = (float) (view.getWidth() / 2.0 + worldX(p.longitude, size) - worldX(s.target.longitude, size));
        out[1] = (float) (view.getHeight() / 2.0 + worldY(p.latitude, size) - worldY(s.target.latitude, size));
    }

    LatLng fromScreen(float x, float y) {
        MapStatus s = status;
        double size = worldSize();
        double wx = worldX(s.target.longitude, size) + x - view.getWidth() / 2.0;
        double wy = worldY(s.target.latitude, size) + y - view.getHeight() / 2.0;
        double lng = wx / size * 360.0 - 180.0;
        double lat = 90.0 - 360.0 * Math.atan(Math.exp(-(0.5 - wy / size) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    /** Metres on the ground per screen pixel at the given latitude. */
    double metresPerPixel(double lat) {
        return Math.cos(Math.toRadians(lat)) * 2 * Math.PI * 6378137.0 / worldSize();
    }

    // ---- gestures (called by MapView on the main thread) ----

    void tapAt(float x, float y, float slop) {
        Marker hit = view.markerAt(x, y, slop);
        if (hit != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(hit);
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void dragStart() {
        OnMapStatusChangeListener l = statusChangeListener;
        if (l != null) {
            l.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
        }
    }

    /** Moves the map so that the content follows the finger by (dx, dy) pixels. */
    void dragBy(float dx, float dy) {
        LatLng centre = fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy);
        status = new MapStatus(centre, status.zoom);
        redraw();
        OnMapStatusChangeListener l = statusChangeListener;
        if (l != null) {
            l.onMapStatusChange(status);
        }
    }

    void dragEnd() {
        OnMapStatusChangeListener l = statusChangeListener;
        if (l != null) {
            l.onMapStatusChangeFinish(status);
        }
    }

    // ---- drawing ----

    /** Asks the view to draw again and to place the info window anew; safe from any thread. */
    void redraw() {
        view.redraw();
    }

    private void runOnUi(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
