package com.calnenia.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.model.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 轨迹回放: holds the map the track screens bind, draws the track with a marker at its start and
 * moves that marker along the points on a TrackPlaybackThread, sending what=3 to the screen's
 * handler after each segment.
 */
public class AppSettings {

	/**
	 * The one instance shared by every track screen; bindMapView replaces the map, so the map
	 * bound last is the one that is drawn on.
	 */
	private static AppSettings instance;

	// pause between two track segments in ms; the speed spinner sets 100, 500 or 800
	public static int trackPlayInterval = 100;

	public BaiduMap baiduMap;
	Marker marker;
	Overlay line;
	List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * Volatile so that a write made on one thread is seen on another, such as the
	 * TrackPlaybackThread started with this instance.
	 */
	volatile int pointIndex = 0;
	volatile boolean running = false;
	// posts marker moves on the main thread
	final Handler handler = new Handler(Looper.getMainLooper());
	// the screen's handler, told after each segment
	Handler uiHandler;

	String reverseAddress = "";
	String addressInfo = "";

	private AppSettings() {
	}

	/**
	 * Synchronized so that two first calls racing on different threads cannot create two
	 * instances.
	 */
	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	public void bindMapView(MapView mapView) {
		this.baiduMap = mapView.getMap();
	}

	public boolean isPlaying() {
		return running;
	}

	public void setPlaying(boolean playing) {
		this.running = playing;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public void setPointIndex(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	/**
	 * Takes the points (reversed unless in ascending order), draws the line and puts the marker on
	 * the first point; playback starts again from the first point.
	 */
	public void setTrack(List<LatLng> track, SortType sortType) {
		// Works on a copy, so reversing it leaves the caller's list unchanged and later changes to
		// that list do not affect playback.
		List<LatLng> list = new ArrayList<LatLng>(track);
		// A null sortType keeps the order as given.
		if (sortType != null && sortType != SortType.asc) {
			Collections.reverse(list);
		}
		// The points and the index are replaced even when nothing can be drawn, so a later
		// startPlayback uses the new track.
		points = list;
		pointIndex = 0;
		if (baiduMap == null || points.isEmpty()) {
			return;
		}
		if (line != null) {
			line.remove();
		}
		// A polyline needs two points; a one-point track gets only the marker.
		if (points.size() >= 2) {
			line = baiduMap.addOverlay(new PolylineOptions().points(points).width(10));
		}
		if (marker != null) {
			marker.remove();
		}
		// The icon is whatever MarkerIcons holds now, so it must be chosen before this call.
		marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(MarkerIcons.getIcon()));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
	}

	/**
	 * Plays from the current point index; the screen's handler gets what=3 after each segment.
	 */
	public void startPlayback(Handler uiHandler) {
		this.uiHandler = uiHandler;
		// A segment needs a marker and two points; otherwise running is cleared, so isPlaying
		// reports false.
		if (marker == null || points.size() < 2) {
			running = false;
			return;
		}
		running = true;
		new TrackPlaybackThread(this).start();
	}

	// 截距
	double getIntercept(double slope, LatLng point) {
		return MapUtils.interceptOf(slope, point);
	}

	// latitude moved per step along a line of this slope
	double getLatStep(double slope) {
		return MapUtils.unitSlope(slope);
	}

	// longitude moved per step along a line of this slope
	double getLngStep(double slope) {
		// Double.MAX_VALUE marks a vertical segment, where only the latitude moves.
		if (slope == Double.MAX_VALUE) {
			return 0;
		}
		// This is the longitude part of a step of length EPSILON. For example, slope 1 gives
		// EPSILON/√2 ≈ 0.707·EPSILON. The value is a magnitude; the direction is left to the
		// caller.
		return Math.abs(MapUtils.EPSILON / Math.sqrt(slope * slope + 1));
	}

	// marker rotation for the segment
	double getAngle(LatLng from, LatLng to) {
		return MapUtils.bearing(from, to);
	}
}
