/*
 * Shows a device's historical track in a fragment that holds both a native map view and a web
 * view, one of them visible at a time according to a stored map-type preference and to later
 * map-type events. A history-query event clears the shared track point store, starts a
 * HistoryUdpQueryThread and shows a progress HUD. The finish event stops own-location updates and,
 * when points arrived, posts a delayed MSG_UPDATE to the handler, while updateMarkers loads points
 * on a worker thread through TrackPointLoader. Playback runs through the shared AppSettings
 * instance bound to this view's map and is started and paused by the buttons, and a reverse
 * geocoder request goes out while the status and title texts fill the info window layout.
 */
package com.calnenia.baseui.FragmentLocTrack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.trace.model.SortType;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.callback.TrackLocationCallback;
import com.calnenia.clustering.view.MarkerInfoWindow;
import com.calnenia.display.MapController;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.event.EventMessages;
import com.calnenia.otheractivity.ActivityGpsSelDevice;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.track.TrackAnalysisInfoLayout;
import com.calnenia.utils.AppSettings;
import com.calnenia.utils.CarStateUtils;
import com.calnenia.utils.CoordinateTransform;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Registers itself as click listener for the search, play and pause buttons, as marker click
 * listener on the playback map, and as event bus subscriber from onCreateView until onDestroyView.
 */
public class FragmentBaiduLocTrack extends Fragment implements TrackLocationCallback, BaiduMap.OnMarkerClickListener, View.OnClickListener {

    private Unbinder unbinder;
    @BindView(R.id.fragment3_amap_gps_map)
    MapView fragment2_amap_gps_map;
    @BindView(R.id.fragment3_webview)
    WebView fragment3_webview;
    @BindView(R.id.main_frg3_change_map)
    ImageView main_frg3_change_map;
    @BindView(R.id.main_frg3_title)
    TextView main_frg3_title;
    @BindView(R.id.main_frg3_search)
    ImageView main_frg3_search;
    @BindView(R.id.main_frg3_marker_play)
    ImageView main_frg3_marker_play;
    @BindView(R.id.main_frg3_marker_pause)
    ImageView main_frg3_marker_pause;
    @BindView(R.id.play_speed)
    Spinner spinner;
    private KProgressHUD progressHud;
    private HistoryUdpQueryThread trackQuery;
    /**
     * Set by each history query; loadTrackInfo branches on whether it is still empty.
     */
    private String deviceNumber = "";
    /**
     * Both texts are filled by reverseGeocodeAndShowInfo and shown by the two showTrackInfo
     * methods.
     */
    public String trackTitle;
    public String trackStatus;
    String trackDate;
    public static final int MSG_PLAYBACK = 3;
    /**
     * Posted 2000 ms after a history query finishes with at least one point.
     */
    public static final int MSG_UPDATE = 4;

    public final int STATE_PLAY = 1;
    public final int STATE_PAUSE = 2;
    private MapController trackWebBridge = null;
    private EntityCarInfo deviceInfo = null;
    /**
     * Read once from the login preferences in onCreateView: 0 shows the native map view, any other
     * value the web view.
     */
    private int mapTypeSetting = 0;
    private int mapType;
    private LocationClient locationClient;//百度地图定位
    private MyLocationListener locationListener = new MyLocationListener();
    private int direction = 0;
    private double latitude = 0;
    private double longitude = 0;
    private float currentRadius;

    /**
     * Cleared by the first location fix, so the camera is centred and zoomed to 18 only once;
     * later fixes only move the location marker.
     */
    private boolean firstLocation = true;//第一次定位
    private MyLocationData myLocationData;
    private BaiduMap baiduMap;//百度地图

    private int startTime, endTime;

    /**
     * Cleared on each query; showTrackInfo anchors its window at index 0, so it needs at least one
     * entry.
     */
    List<LatLng> trackPoints = new ArrayList<>();

    SortType sortType = SortType.asc;

    private MapStatus mapStatus;

    /**
     * Assigned in onCreateView; onClick and onDestroyView call it, so they rely on the view having
     * been created.
     */
    AppSettings playbackManager = null;

    private MarkerInfoWindow clusterRenderer = null;
    private TrackAnalysisInfoLayout infoLayout = null;

    public View mView = null;

    List<TrackPoint> pointList = new ArrayList<>();

    private boolean hasHistoryFinished = false;

    /**
     * Shown as the channel count line of the info title.
     */
    int channelCount = 0;

    // online state of the queried device (1 online), for the track's status texts
    int onlineState = 0;

    // last reverse-geocoded address of the track
    String trackDeviceNum;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_frg3_search:
                startActivity(new Intent(getActivity(), ActivityGpsSelDevice.class));
                break;
            case R.id.main_frg3_marker_pause:
                playbackManager.setPlaying(false);
                break;
            case R.id.main_frg3_marker_play:
                // Playback is started only when not already playing, so repeated taps call
                // startPlayback once until pause clears the flag.
                if (!playbackManager.isPlaying()) {
                    playbackManager.setPlaying(true);
                    playbackManager.startPlayback(handler);
                }
                break;
        }
    }

    /**
     * Passed to startPlayback and used for the delayed MSG_UPDATE; TrackHandler receives this
     * fragment.
     */
    Handler handler = new TrackHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_p808_baidu_loc_track, container, false);
        // Registered before binding, and unregistered in onDestroyView before unbinding, so events
        // are delivered only while the view fields are set.
        HermesEventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, mView);
        // The map view must be created before initMap reads its map from it.
        fragment2_amap_gps_map.onCreate(MyApplication.getAppContext(), savedInstanceState);
        initMap();
        // Starts at zoom 15; the first location fix later zooms in to 18.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        baiduMap.setMapStatus(msu);
        baiduMap.setMyLocationEnabled(true); //设置我的位置
        initLocation();     //定位地图

        playbackManager = AppSettings.getInstance();
        // The shared playback instance is rebound to this view's map, whose map then receives the
        // marker click listener and is used for the info windows.
        playbackManager.bindMapView(fragment2_amap_gps_map);
        playbackManager.baiduMap.setOnMarkerClickListener(this);

        infoLayout = new TrackAnalysisInfoLayout(MyApplication.getAppContext(), playbackManager.baiduMap);
        trackWebBridge = new MapController();
        trackWebBridge.bindWebView(fragment3_webview);
        // Same visibility rule as showEventMapTypeChange, applied here to the stored value.
        mapTypeSetting = this.getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE)
                .getInt("VALUE_MAP_TYPE", 0);
        if (mapTypeSetting == 0) {
            fragment2_amap_gps_map.setVisibility(View.VISIBLE);
            fragment3_webview.setVisibility(View.GONE);
        } else {
            fragment2_amap_gps_map.setVisibility(View.GONE);
            fragment3_webview.setVisibility(View.VISIBLE);
        }

        spinner.setOnItemSelectedListener(new SampleIntervalListener(FragmentBaiduLocTrack.this));

        return mView;
    }


    /**
     * The geocoder lives as long as the fragment and is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        geoCoder.destroy();
    }

    /**
     * The event bus is unregistered, and playback and the view's resources are stopped, before
     * unbinding, while the view fields are still set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HermesEventBus.getDefault().unregister(this);
        playbackManager.setPlaying(false);
        releaseResources();
        unbinder.unbind();
    }


    // 地图类型变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventMapTypeChange(EventMessages.EventMapTypeChange event) {
        if (event.getMapType() == 0) {
            fragment2_amap_gps_map.setVisibility(View.VISIBLE);
            fragment3_webview.setVisibility(View.GONE);
        } else {
            fragment2_amap_gps_map.setVisibility(View.GONE);
            fragment3_webview.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventQueryHistoryGPS(EventMessages.EventQueryHistoryGPS event) {
        // The track store and the converted points are cleared before each new query, so results
        // from an earlier device never mix with this one.
        TrackPointStore.getInstance().clear();
        trackPoints.clear();
        deviceNumber = event.getCarInfo().getDeviceNumber();
        channelCount = event.getCarInfo().getChannelCount();
        // The online state comes from the online device manager, not from the event, and is passed
        // to the query thread and later to the status texts.
        onlineState = OnlineDeviceManager.getInstance().getDevice(event.getCarInfo().getDeviceId()).getOnlineState();
        startTime = event.getCarInfo().getStartTime();
        endTime = event.getCarInfo().getEndTime();
        // The title shows the queried device.
        main_frg3_title.setText(deviceNumber);
        trackQuery = new HistoryUdpQueryThread(deviceNumber, event.getCarInfo().getDeviceId(), onlineState, event.getQueryStart(), event.getQueryEnd());
        trackQuery.start();

        showProgress(true, true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventQueryHistoryGPSFinish(EventMessages.EventQueryHistoryGPSFinish event) {

        hasHistoryFinished = true;

        LogUtils.logDebug("showEventQueryHistoryGPSFinish");

        showProgress(false, true);
        // Stops the periodic location fixes, so they no longer update the location marker while
        // the track is shown.
        this.locationClient.stop();
        LogUtils.logDebug("showEventQueryHistoryGPSFinish2");
        if (event.isSuccess()) {
            // A successful query with a count of zero or less only shows the no-data toast.
            if (event.getCount() <= 0) {
                Toast.makeText(getActivity(), getString(R.string.main_fragment3_no_gps), Toast.LENGTH_SHORT).show();
            } else { // 延迟update
                // Removing a pending update first leaves one queued: two finish events 1 s apart
                // give a single update 2 s after the second.
                this.handler.removeMessages(MSG_UPDATE);
                this.handler.sendEmptyMessageDelayed(MSG_UPDATE, 2000);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.main_fragment3_query_fail) + event.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //地图初始化
    private void initMap() {
        // each new view brings its own map
        baiduMap = fragment2_amap_gps_map.getMap();
        main_frg3_marker_pause.setOnClickListener(this);
        main_frg3_search.setOnClickListener(this);
        main_frg3_marker_play.setOnClickListener(this);
    }

    final void updateMarkers() {
        LogUtils.logDebug("updateMarkers");

        showProgress(true, false);

        // TrackPointLoader receives this fragment and runs on a new thread.
        new Thread(new TrackPointLoader(FragmentBaiduLocTrack.this)).start();
        showProgress(false, false);
    }

    // 数据填入webview
    final void loadTrackInfo() {
        // With no device queried yet, empty longitude and latitude go to the page; otherwise the
        // stored track, serialized with the device number and online state, goes to the page's
        // trackInfo function.
        if (this.deviceNumber.equals("")) {
            sendTrackToWeb("", "");
        } else {
            String param = TrackPointStore.getInstance().toJson(this.deviceNumber,this.onlineState);

            // The JSON is escaped because it is embedded in a single-quoted JavaScript string.
            fragment3_webview.loadUrl("javascript:trackInfo('" + escapeJs(param) + "')");
        }
    }

    //设置地图类型
    public void setMapType(int type) {
        this.mapType = type;
    }

    /**
     * Refreshes the texts of the info window already shown by replacing its view, without creating
     * or moving a window as showTrackInfo does.
     */
    public void showTrackInfoWithoutWindow() {
        LogUtils.logDebug("showTrackInfo");

        this.infoLayout.infoValue1.setText(this.trackStatus);
        this.infoLayout.infoValue2.setText(this.trackTitle);
        this.infoLayout.infoValue3.setText(this.trackDate);

        LogUtils.logDebug("showTrackInfo:" + this.trackPoints.size());

        playbackManager.baiduMap.updateInfoWindowView(this.infoLayout.infoView);
    }

    public void showTrackInfo() {
        LogUtils.logDebug("showTrackInfo");

        this.infoLayout.infoValue1.setText(this.trackStatus);
        this.infoLayout.infoValue2.setText(this.trackTitle);
        this.infoLayout.infoValue3.setText(this.trackDate);

        LogUtils.logDebug("showTrackInfo:" + this.trackPoints.size());
        // Anchored at the first converted track point with a -47 pixel y offset; an empty
        // trackPoints list throws IndexOutOfBoundsException here.
        InfoWindow infoWin = new InfoWindow(this.infoLayout.infoView, this.trackPoints.get(0), -47);

        // An earlier window is hidden first, so only the new one is shown.
        playbackManager.baiduMap.hideInfoWindow();
        playbackManager.baiduMap.showInfoWindow(infoWin);
    }


    //百度地图定位
    public void initLocation() {
        baiduMap.setMyLocationEnabled(true); //设置定位图层
        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(locationListener);    //注册定位监听接口
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // Fixes arrive in bd09ll, so onReceiveLocation passes them to the map without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix about every 1000 ms until the client is stopped.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Builds a one-entry JSON array whose device, speed, fuel, mileage and time fields are all
     * "0", with only the given coordinates varying.
     */
    private void sendTrackToWeb(String longtitude, String latitude) {
        try {
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("deviceNum", "0");
            json.put("carNum", "0");
            json.put("isOnline", "1");

            if (!hasHistoryFinished) {
                json.put("lon", longtitude);
                json.put("lat", latitude);
            } else {
                json.put("lon", longtitude);
                json.put("lat", latitude);
            }
            LogUtils.logDebug("---------------------> track lat " + latitude + ", lon " + longtitude);
            json.put("speed", "0");
            json.put("fuelConsumption", "0");
            json.put("mileage", "0");
            json.put("gpsTime", "0");
            array.put(json);
            String msg = array.toString();
            // clearLine is called before gpsGpsInfo, so the page receives the clear before the new
            // point.
            fragment3_webview.loadUrl("javascript:clearLine()");
            fragment3_webview.loadUrl("javascript:gpsGpsInfo('" + escapeJs(msg) + "')");
        } catch (Exception e) {

        }
    }

    // Escapes text so it stays inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showLocation(double lat, double lon) {
        this.trackWebBridge.showPoint(lon, lat);
    }

    @Override
    public void onLocationUpdate(double lat, double lon) {

    }

    /**
     * The HUD is built on the first show and reused, so the cancellable flag from that first call
     * holds afterwards and later values of safe are ignored; hiding does nothing if no HUD was
     * ever built.
     */
    private void showProgress(boolean start, boolean safe) {
        if (start) {
            if (progressHud == null) {
                progressHud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(safe)
                        .setDimAmount(0.5f);

                progressHud.setCancellable(new TrackHudCancelListener(FragmentBaiduLocTrack.this));
            }
            progressHud.show();
        } else {
            if (progressHud != null) {
                progressHud.dismiss();
            }
        }
    }


    @Override
    public void onMapLoaded() {

    }


    public class MyLocationListener implements BDLocationListener {
        //接收异步返回的接口
        @Override
        public void onReceiveLocation(BDLocation location) {
            //  map view 销毁后不在处理新的接收位置
            if (location == null || fragment2_amap_gps_map == null) {
                return;
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            currentRadius = location.getRadius();

            // Accuracy is the fix's radius in metres; the direction field stays 0 in this class.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())    // 设置定位数据的精度信息，单位：米
                    .direction(direction)
                    .latitude(location.getLatitude())   // 设置定位数据的纬度
                    .longitude(location.getLongitude())  // 设置定位数据的经度
                    .build();
            baiduMap.setMyLocationData(myLocationData);

            if (firstLocation) {
                firstLocation = false;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false marks the click as not consumed by this listener.
        return false;
    }

    /**
     * One geocoder for the fragment's lifetime, released in onDestroy; reverseGeocodeAndShowInfo
     * swaps its listener per request.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    OnGetGeoCoderResultListener geoListenerMap = new TrackGeoCodeLogListener(this);
    OnGetGeoCoderResultListener geoListenerInfo = new TrackGeoCodeListener(this);

    public void reverseGeocodeAndShowInfo(Context self, TrackPoint p, int routeId) {
        // The point's coordinates go through deltaOffset and then gcj02ToBd09 before the reverse
        // geocode request is made.
        LatLng latLng = CoordinateTransform.deltaOffset(p.getLat(), p.getLon());
        LatLng latLng2 = CoordinateTransform.gcj02ToBd09(latLng.latitude, latLng.longitude);

        // routeId 0 selects the map listener, any other value the info listener.
        if (routeId == 0) {
            this.geoCoder.setOnGetGeoCodeResultListener(geoListenerMap);
        } else {
            this.geoCoder.setOnGetGeoCodeResultListener(geoListenerInfo);
        }

        ReverseGeoCodeOption option2 = new ReverseGeoCodeOption();
        option2.location(new LatLng(latLng2.latitude, latLng2.longitude));
        this.geoCoder.reverseGeoCode(option2);

        LogUtils.logDebug("");

        // Status and title are set right after the request is sent, without waiting for its
        // result; the title lines are joined with \r\n.
        trackStatus = "当前状态: " + CarStateUtils.onlineTextForCode(self,onlineState);
        trackTitle = "车牌号: " + deviceNumber + "\r\n设备编号: " + p.deviceId + "\r\nACC: " +
                CarStateUtils.accTextForCode(self,onlineState) + "\r\n通道数: " + channelCount + "\r\n速度:" + p.getSpeed() + "km/h\r\n" +
                "时间:" + p.getGpsTime();

    }



    /**
     * Called from onDestroyView before unbinding, since it uses the bound map view; the listener
     * is unregistered before the client is stopped.
     */
    private void releaseResources() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        fragment2_amap_gps_map.onDestroy();
        baiduMap = null;
    }
}
