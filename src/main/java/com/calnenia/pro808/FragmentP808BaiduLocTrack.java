/*
 * Shows a vehicle's historical GPS track on a native Baidu map or in a web map, chosen by the
 * saved map type (0 means native). A history query event posts a request built from the device and
 * time range over the event bus and shows a spinner. The finish event then loads track points on a
 * background thread and sends the track JSON to the web view. While the view exists, the phone's
 * own location is tracked about once a second and drawn on the map. Track cards get their text
 * from updateTrackInfo and their address from reverse geocoding callbacks.
 */
package com.calnenia.pro808;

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
import com.calnenia.display.MapController;
import com.calnenia.event.EventMessages;
import com.calnenia.pro808.entity.CarTrackStore;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.pro808.gps.DeviceTrackStore;
import com.calnenia.pro808.otheractivity.ActivityP808GpsSelDevice;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.track.TrackAnalysisInfoLayout;
import com.calnenia.utils.AppSettings;
import com.calnenia.utils.CarStateUtils;
import com.calnenia.utils.CoordinateTransform;
import com.calnenia.utils.LogUtils;

import com.calnenia.config2.CarInfo;
import com.calnenia.clustering.view.MarkerInfoWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentP808BaiduLocTrack extends Fragment implements TrackLocationCallback, BaiduMap.OnMarkerClickListener, View.OnClickListener {
    public static final int MODE_HISTORY = 3;
    public static final int MODE_PLAYBACK = 4;
    public String statusText;
    @BindView(R.id.fragment3_amap_gps_map)
    MapView fragment2_amap_gps_map;
    @BindView(R.id.fragment3_webview)
    WebView fragment3_webview;
    @BindView(R.id.main_frg3_change_map)
    ImageView main_frg3_change_map;
    @BindView(R.id.main_frg3_marker_pause)
    ImageView main_frg3_marker_pause;
    @BindView(R.id.main_frg3_marker_play)
    ImageView main_frg3_marker_play;
    @BindView(R.id.main_frg3_search)
    ImageView main_frg3_search;
    @BindView(R.id.main_frg3_title)
    TextView main_frg3_title;
    @BindView(R.id.play_speed)
    Spinner spinner;
    public String carInfo;
    EntityCarInfo device = null;
    private BaiduMap baiduMap;
    /**
     * Accuracy radius, latitude and longitude of the last phone fix, overwritten on each location
     * callback.
     */
    private float radius;
    private double latitude = 0.0D;
    private double longitude = 0.0D;
    public final int STATE_PLAY = 1;
    public final int STATE_PAUSE = 2;

    /**
     * 0 shows the native map view, any other value shows the web view; read again from preferences
     * on create and on each play tap.
     */
    private int mapType = 0;

    /**
     * 位置监听器
     */
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * 定位客户端
     */
    private LocationClient locationClient;
    /**
     * 定位数据
     */
    private MyLocationData locationData;
    private MapStatus mapStatus;
    /**
     * 方向
     */
    private int direction = 0;
    /**
     * Only the first fix recenters the map; later fixes just move the location marker.
     */
    private boolean firstLocation = true;


    @Override
    public void onRefresh() {

    }

    /**
     * Passes longitude before latitude to the web bridge, the reverse of this callback's parameter
     * order.
     */
    @Override
    public void showLocation(double lat, double lon) {
        webBridge.showPoint(lon, lat);
    }

    @Override
    public void onLocationUpdate(double lat, double lon) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * 位置监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            //mapView 销毁后不在处理新接收的位置
            if (location == null || fragment2_amap_gps_map == null) {
                return;
            }

            // 保存最近一次定位的经纬度及精度范围
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            radius = location.getRadius();

            // 定位构造器
            locationData = new MyLocationData.Builder()
                    // 定位精度
                    .accuracy(location.getRadius())
                    // 定位点方向
                    .direction(direction)
                    // 纬度
                    .latitude(location.getLatitude())
                    // 经度
                    .longitude(location.getLongitude())
                    .build();

            // 设置定位的数据
            baiduMap.setMyLocationData(locationData);
            // 首次定位
            if (firstLocation) {
                firstLocation = false;
                // 设置地图中心点以及缩放级别
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                // Replaces the zoom 15 set in onCreateView with zoom 18, centered on the first
                // fix.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }




    /**
     * Vehicle ID of the last history query as text; with queryType it selects the track JSON sent
     * to the web map.
     */
    private String lastQueryDevice = "";
    private int queryType = 0;

    /**
     * Sets the query mode; it is passed with the track to the web map.
     */
    public void setMode(int mode) {
        this.queryType = mode;
    }

    private MapController webBridge = null;


    /**
     * Pause only clears the playing flag. Play reads the map type again and starts playback
     * through handler only on the native map and only when not already playing, so repeated taps
     * never start a second playback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_frg3_marker_pause:
                mapManager.setPlaying(false);
                break;
            case R.id.main_frg3_marker_play:
                mapType = getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).getInt("VALUE_MAP_TYPE", 0);
                if (mapType == 0) {
                    if (!mapManager.isPlaying()) {
                        mapManager.setPlaying(true);
                        mapManager.startPlayback(handler);
                    }
                }
                break;
            case R.id.main_frg3_search:
                startActivity(new Intent(getActivity(), ActivityP808GpsSelDevice.class));
                break;
        }
    }

    public View mView = null;
    private KProgressHUD loadingHud;
    private Unbinder unbinder;


    List<LatLng> trackPoints = new ArrayList();
    SortType sortType = SortType.asc;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be bound before the map view is created, initMap needs the
        // bound map view, and initLocation needs the baiduMap that initMap sets.
        this.mView = inflater.inflate(R.layout.fragment_p808_baidu_loc_track, container, false);
        HermesEventBus.getDefault().register(this);
        this.unbinder = ButterKnife.bind(this, this.mView);
        this.fragment2_amap_gps_map.onCreate(MyApplication.getAppContext(), savedInstanceState);

        this.initMap();

        // 缩放地图
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15f);
        baiduMap.setMapStatus(mapStatusUpdate);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);


        initLocation();

        // The shared settings object takes over the map view for markers and playback; the info
        // layout is built on its map, so it must come after bindMapView.
        mapManager = AppSettings.getInstance();
        mapManager.bindMapView(fragment2_amap_gps_map);
        mapManager.baiduMap.setOnMarkerClickListener(this);
        this.trackInfoLayout = new TrackAnalysisInfoLayout(MyApplication.getAppContext(), mapManager.baiduMap);

        webBridge = new MapController();
        webBridge.bindWebView(fragment3_webview);

        mapType = getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).getInt("VALUE_MAP_TYPE", 0);
        if (mapType == 0) {
            fragment2_amap_gps_map.setVisibility(View.VISIBLE);
            fragment3_webview.setVisibility(View.GONE);
        } else {
            fragment2_amap_gps_map.setVisibility(View.GONE);
            fragment3_webview.setVisibility(View.VISIBLE);
        }


        // The reverse address listener is the default; updateTrackInfo switches listeners for each
        // request.
        geoCoder.setOnGetGeoCodeResultListener(reverseAddressListener);
        this.spinner.setOnItemSelectedListener(new TrackIntervalSelectListener(this));
        return this.mView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The geocoder belongs to the fragment instance rather than its view, so it is destroyed
        // here and not in onDestroyView.
        geoCoder.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first keeps event callbacks away from views that releaseResources and
        // unbind are about to clear; playback is stopped last.
        HermesEventBus.getDefault().unregister(this);
        releaseResources();
        unbinder.unbind();
        this.mapManager.setPlaying(false);
    }

    /**
     * Location updates stop before the map view is destroyed, so no fix is drawn on a dead map;
     * baiduMap is set again by initMap when a new view is created.
     */
    private void releaseResources() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        fragment2_amap_gps_map.onDestroy();
        baiduMap = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventMapTypeChange(EventMessages.EventMapTypeChange msg) {
        if (msg.getMapType() == 0) {
            fragment2_amap_gps_map.setVisibility(View.VISIBLE);
            fragment3_webview.setVisibility(View.GONE);
        } else {
            fragment2_amap_gps_map.setVisibility(View.GONE);
            fragment3_webview.setVisibility(View.VISIBLE);
        }
    }

    // 通过订阅的方式拿主页面的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventQueryHistoryGPS(Events.EventQueryHistoryGPS event) {
        LogUtils.logDebug("showEventQueryHistoryGPS");
        // Clears the track of any previous query before the new request goes out.
        DeviceTrackStore.getInstance().clear();
        device = event.getDevice();
        lastQueryDevice = "" + event.getDevice().getVehicleId();
        if (device != null && device.getVehicleColor() != null) {
            main_frg3_title.setText(device.getVehicleColor());
        }
        // The request is built from the device and the event's start and end times and posted over
        // the event bus; the spinner can be cancelled while waiting.
        HermesEventBus.getDefault().post(new ServiceHolder(new TwoPartBuffer(MessageBuilder.getMediaTimeRangeMsg(event.getDevice(), event.getStartTime(), event.getEndTime()))));
        showLoading(true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventQueryHistoryGPSFinish(Events.EventQueryHistoryGPSFinish event) {
        LogUtils.logDebug("showEventQueryHistoryGPSFinish");
        // Phone location updates stop once results arrive; on failure the event's message is
        // appended to the failure text.
        showLoading(false, true);
        locationClient.stop();
        LogUtils.logDebug("showEventQueryHistoryGPSFinish2 getCount" + event.getCount());
        if (event.isSuccess()) {
            // A successful query with a count of 0 or below only shows a toast; otherwise the
            // native markers and the web track are both refreshed.
            if (event.getCount() <= 0) {
                Toast.makeText(getActivity(), getString(R.string.main_fragment3_no_gps), Toast.LENGTH_SHORT).show();
            } else {
                updateMarkers();
                updateWebView();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.main_fragment3_query_fail) + event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showTraceInfo() {
        LogUtils.logDebug("showTraceInfo----------");
    }

    private void initMap() {
        // each new view brings its own map
        baiduMap = fragment2_amap_gps_map.getMap();
        this.main_frg3_marker_pause.setOnClickListener(this);
        this.main_frg3_search.setOnClickListener(this);
        this.main_frg3_marker_play.setOnClickListener(this);
    }

    private void updateMarkers() {
        LogUtils.logDebug("updateMarkers");
        // Both lists are emptied on the UI thread before LoadTrackPointsTask runs on a new thread.
        trackPoints.clear();
        tracks.clear();
        showLoading(true, false);
        new Thread(new LoadTrackPointsTask(this)).start();
        showLoading(false, false);
    }


    private void updateWebView() {
        // The JSON is keyed by the last queried vehicle and by the mode set through setMode.
        LogUtils.logDebug("updateWebView:" + CarTrackStore.getInstance().buildJson(lastQueryDevice, queryType));
        webBridge.showTrackInfo(CarTrackStore.getInstance().buildJson(lastQueryDevice, queryType));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private int selectedIndex;

    /**
     * Updates the text of the info window already on the map in place; showTrackInfoWindow is the
     * one that opens a window.
     */
    public void refreshTrackInfo() {
        LogUtils.logDebug("showTrackInfo");
        trackInfoLayout.infoValue1.setText(statusText);
        trackInfoLayout.infoValue2.setText(carInfo);
        trackInfoLayout.infoValue3.setText(addressText);
        mapManager.baiduMap.updateInfoWindowView(trackInfoLayout.infoView);
    }

    public void showTrackInfoWindow() {
        LogUtils.logDebug("showTrackInfo");
        trackInfoLayout.infoValue1.setText(statusText);
        trackInfoLayout.infoValue2.setText(carInfo);
        trackInfoLayout.infoValue3.setText(addressText);
        // Anchored at the first track point with a vertical offset of -47; trackPoints must hold
        // at least one point or get(0) throws.
        InfoWindow infoWindow = new InfoWindow(trackInfoLayout.infoView, trackPoints.get(0), -47);
        // Hiding first leaves at most one info window on the map.
        mapManager.baiduMap.hideInfoWindow();
        mapManager.baiduMap.showInfoWindow(infoWindow);
    }

    public void initLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // bd09ll coordinates match the Baidu map directly, and the 1000 ms scan span makes the
        // listener fire about once a second.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private MarkerInfoWindow clusterView = null;
    private TrackAnalysisInfoLayout trackInfoLayout = null;
    AppSettings mapManager = null;
    String startTime;
    String endTime;
    // Filled by TrackGeoCodeListener with the address of the point shown on the card.
    String lastAddress;
    String addressText;

    /**
     * Fills statusText and carInfo from the car's state, then starts an asynchronous reverse
     * geocode; the address arrives later in a listener, not from this call.
     */
    public void updateTrackInfo(Context context, CarInfo device, int index) {
        this.statusText = getResources().getString(R.string.car_status) + CarStateUtils.onlineTextForState(context, device.getState());
        // Fields are joined with CRLF so the card shows one field per line.
        this.carInfo = getResources().getString(R.string.car_license) + device.getName() + "\r\n" +
                getResources().getString(R.string.car_devNo) + device.getCode() + "\r\n" +
                getResources().getString(R.string.car_acc) + CarStateUtils.accTextForState(context, device.getState()) + "\r\n" +
                getResources().getString(R.string.car_channelNum) + device.getSpeed() + "\r\n" +
                getResources().getString(R.string.car_speed) + device.getDirection() + getResources().getString(R.string.car_speed_skating) + "\r\n" +
                getResources().getString(R.string.car_time) + device.getAddress();
        LogUtils.logDebug("currentTime:" + device.getAddress());

        // The car's raw position is offset and then converted from GCJ-02 to BD-09, so the
        // geocoder receives Baidu coordinates.
        LatLng deltaLatLng = CoordinateTransform.deltaOffset(device.getLatitude(), device.getLongitude());
        LatLng converted = CoordinateTransform.gcj02ToBd09(deltaLatLng.latitude, deltaLatLng.longitude);
        // Index 0 routes the result to addressListener and any other index to
        // reverseAddressListener; the choice stays until the next call changes it.
        if(index == 0) {
            geoCoder.setOnGetGeoCodeResultListener(addressListener);
        } else {
            geoCoder.setOnGetGeoCodeResultListener(reverseAddressListener);
        }
        // The one shared option object is overwritten with the new location on each call.
        reverseOption.location(new LatLng(converted.latitude, converted.longitude));
        geoCoder.reverseGeoCode(reverseOption);
    }

    /**
     * Car records of the loaded track, cleared together with trackPoints before each reload.
     */
    List<CarInfo> tracks = new ArrayList();

    // 反地理编码新建对象
    ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption();
    int queryCount = 0;

    /**
     * Given to startPlayback when the play button starts playback.
     */
    Handler handler = new TrackHandler(this);

    /**
     * Created with the fragment instance and destroyed in onDestroy; its result listener is
     * swapped for each request in updateTrackInfo.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    OnGetGeoCoderResultListener addressListener = new TrackGeoCodeListener(this);

    OnGetGeoCoderResultListener reverseAddressListener = new TrackReverseGeoListener(this);

    /**
     * The HUD is built once and reused, so withCancel only takes effect on the first show; later
     * calls just show or dismiss it, and hiding before any show does nothing.
     */
    private void showLoading(boolean isShow, boolean withCancel) {
        if (isShow) {
            if (this.loadingHud == null) {
                this.loadingHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(withCancel).setDimAmount(0.5f);
                loadingHud.setCancellable(new TrackProgressCancelListener(this));
            }
            this.loadingHud.show();
        } else if (this.loadingHud != null) {
            this.loadingHud.dismiss();
        }
    }
}
