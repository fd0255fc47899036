// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * A plain map view: a light background with a latitude/longitude grid, and on it what was added
 * to its BaiduMap (lines, marker icons, the "my location" dot), placed by the map status. The
 * info window's view is a child placed over its position. Dragging moves the map; a tap on a
 * marker calls the marker click listener, elsewhere the map click listener.
 */
public class MapView extends FrameLayout {
    private static final double[] GRID_STEPS = {0.0001, 0.0002, 0.0005, 0.001, 0.002, 0.005, 0.01,
            0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5, 10, 20, 45};

    private final BaiduMap map;
    private final float density;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xy = new float[2];
    private final float[] xy2 = new float[2];

    private View infoView;
    private boolean loaded;
    private volatile boolean paused;

    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private final int touchSlop;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new BaiduMap(this);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gridPaint.setColor(0xFFDCD6CC);
        gridPaint.setStrokeWidth(1);
        labelPaint.setColor(0xFF8C857A);
        labelPaint.setTextSize(10 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Lets icons load through this context when the app has not called SDKInitializer. */
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (SDKInitializer.getContext() == null && context != null) {
            SDKInitializer.initialize(context);
        }
    }

    /** Draws again after a pause. */
    public void onResume() {
        paused = false;
        redraw();
    }

    /** Stops redrawing on map changes until onResume. */
    public void onPause() {
        paused = true;
    }

    /** Releases the map: it is not drawn again. */
    public void onDestroy() {
        // Here onDestroy only sets the same flag as onPause, so overlays, the info view and
        // listeners stay held and onResume would draw again; the SDK's MapView releases the map in
        // onDestroy.
        paused = true;
    }

    void redraw() {
        if (paused) {
            return;
        }
        postInvalidate();
        if (infoView != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                requestLayout();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        }
    }

    /** Shows view as the info window (main thread); null removes it. */
    void setInfoView(View view) {
        if (infoView == view) {
            requestLayout();
            return;
        }
        if (infoView != null) {
            removeView(infoView);
        }
        infoView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            map.onLoaded();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        View child = infoView;
        if (window == null || child == null || child.getVisibility() == GONE) {
            return;
        }
        map.toScreen(window.position, xy);
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int l = Math.round(xy[0] - w / 2f);
        int t = Math.round(xy[1] + window.yOffset - h);
        child.layout(l, t, l + w, t + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub fills a flat background and a latitude/longitude grid with labels, then lines,
        // markers and the location dot; no base map is drawn, whereas the SDK's MapView renders
        // map tiles under the overlays.
        canvas.drawColor(0xFFF3F0EA);
        drawGrid(canvas);
        for (Overlay o : map.overlays) {
            if (o instanceof Polyline) {
                drawPolyline(canvas, (Polyline) o);
            }
        }
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                drawMarker(canvas, (Marker) o);
            }
        }
        drawMyLocation(canvas);
    }

    private void drawGrid(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        double pixelsPerDegree = map.worldSize() / 360.0;
        double step = GRID_STEPS[GRID_STEPS.length - 1];
        for (double s : GRID_STEPS) {
            if (s * pixelsPerDegree >= 120 * density) {
                step = s;
                break;
            }
        }
        LatLng topLeft = map.fromScreen(0, 0);
        LatLng bottomRight = map.fromScreen(w, h);
        String format = step >= 1 ? "%.0f" : step >= 0.1 ? "%.1f" : step >= 0.01 ? "%.2f"
                : step >= 0.001 ? "%.3f" : "%.4f";
        for (double lng = Math.ceil(topLeft.longitude / step) * step; lng <= bottomRight.longitude; lng += step) {
            map.toScreen(new LatLng(topLeft.latitude, lng), xy);
            canvas.drawLine(xy[0], 0, xy[0], h, gridPaint);
            canvas.drawText(String.format(Locale.US, format, lng), xy[0] + 2 * density, h - 4 * density, labelPaint);
        }
        for (double lat = Math.ceil(bottomRight.latitude / step) * step; lat <= topLeft.latitude; lat += step) {
            map.toScreen(new LatLng(lat, topLeft.longitude), xy);
            canvas.drawLine(0, xy[1], w, xy[1], gridPaint);
            canvas.drawText(String.format(Locale.US, format, lat), 2 * density, xy[1] - 2 * density, labelPaint);
        }
    }

    private void drawPolyline(Canvas canvas, Polyline line) {
        List<LatLng> points = line.points;
        if (points == null || points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            map.toScreen(points.get(i), xy);
            if (i == 0) {
                path.moveTo(xy[0], xy[1]);
            } else {
                path.lineTo(xy[0], xy[1]);
            }
        }
        linePaint.setColor(0xFF3385FF);
        linePaint.setStrokeWidth(line.width);
        linePaint.setPathEffect(line.dotted
                ? new DashPathEffect(new float[]{line.width * 2f, line.width * 1.5f}, 0) : null);
        canvas.drawPath(path, linePaint);
        Bitmap texture = line.texture != null ? line.texture.resolve(getContext()) : null;
        if (texture == null) {
            return;
        }
        // The texture (an arrow) is set at the middle of each segment long enough to hold it,
        // turned along the segment.
        for (int i = 0; i + 1 < points.size(); i++) {
            map.toScreen(points.get(i), xy);
            map.toScreen(points.get(i + 1), xy2);
            float dx = xy2[0] - xy[0];
            float dy = xy2[1] - xy[1];
            if (Math.hypot(dx, dy) < texture.getHeight() * 2) {
                continue;
            }
            canvas.save();
            canvas.translate((xy[0] + xy2[0]) / 2f, (xy[1] + xy2[1]) / 2f);
            canvas.rotate((float) Math.toDegrees(Math.atan2(dy, dx)) + 90f);
            canvas.drawBitmap(texture, -texture.getWidth() / 2f, -texture.getHeight() / 2f, iconPaint);
            canvas.restore();
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        LatLng p = marker.getPosition();
        if (p == null) {
            return;
        }
        map.toScreen(p, xy);
        BitmapDescriptor icon = marker.getIcon();
        Bitmap bitmap = icon != null ? icon.resolve(getContext()) : null;
        canvas.save();
        canvas.translate(xy[0], xy[1]);
        canvas.rotate(-marker.getRotate());
        canvas.scale(marker.scaleX, marker.scaleY);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight(), iconPaint);
        } else {
            // No icon: a red pin head over the point.
            float r = 8 * density;
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0xFFE53935);
            canvas.drawCircle(0, -r * 1.5f, r, fillPaint);
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(2 * density);
            fillPaint.setColor(Color.WHITE);
            canvas.drawCircle(0, -r * 1.5f, r, fillPaint);
        }
        canvas.restore();
    }

    private void drawMyLocation(Canvas canvas) {
        MyLocationData data = map.myLocationData;
        if (!map.myLocationEnabled || data == null) {
            return;
        }
        map.toScreen(new LatLng(data.latitude, data.longitude), xy);
        float accuracy = (float) (data.accuracy / map.metresPerPixel(data.latitude));
        if (accuracy > 0) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0x303385FF);
            canvas.drawCircle(xy[0], xy[1], accuracy, fillPaint);
        }
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        canvas.drawCircle(xy[0], xy[1], 8 * density, fillPaint);
        fillPaint.setColor(0xFF3385FF);
        canvas.drawCircle(xy[0], xy[1], 6 * density, fillPaint);
    }

    /** The marker whose icon is under (x, y), widened by slop; the nearest if several. */
    Marker markerAt(float x, float y, float slop) {
        Marker best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Overlay o : map.overlays) {
            if (!(o instanceof Marker)) {
                continue;
            }
            Marker m = (Marker) o;
            LatLng p = m.getPosition();
            if (p == null) {
                continue;
            }
            map.toScreen(p, xy);
            Bitmap bitmap = m.getIcon() != null ? m.getIcon().resolve(getContext()) : null;
            float w = (bitmap != null ? bitmap.getWidth() : 16 * density) * Math.abs(m.scaleX);
            float h = (bitmap != null ? bitmap.getHeight() : 24 * density) * Math.abs(m.scaleY);
            float cx = xy[0];
            float cy = xy[1] - h / 2f;
            if (Math.abs(x - cx) <= w / 2f + slop && Math.abs(y - cy) <= h / 2f + slop) {
                double d = Math.hypot(x - cx, y - cy);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = m;
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drag and tap are handled here: a second pointer is not tracked and there
        // is no pinch, double-tap zoom or rotation, which the SDK's MapView offers by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.dragStart();
                }
                if (dragging) {
                    map.dragBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.dragEnd();
                } else {
                    performClick();
                    map.tapAt(event.getX(), event.getY(), 8 * density);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
