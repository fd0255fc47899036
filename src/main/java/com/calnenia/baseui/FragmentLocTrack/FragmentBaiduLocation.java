/*
 * Shows where selected vehicles are, either on a native Baidu MapView or on a local web page,
 * chosen by a saved map-type setting and by later map-type events. Selection events on
 * HermesEventBus reset the map and fill deviceList and carLocations from RealTimeGpsCache, keeping
 * the two lists index-aligned. addMarkers turns carLocations into cluster items whose icons read
 * deviceList at the same index, and sendGpsToWeb pushes each fix to the page. Devices without a
 * cached fix keep a spinner up and get a GPS start command from refreshDeviceGps until a fix
 * appears. Until the first selection, the phone's own position and compass heading drive the map's
 * my-location layer, and setDeviceInfo and showTrackInfo build and show an info box for one
 * device.
 */
package com.calnenia.baseui.FragmentLocTrack;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.cluster.ClusterItem;
import com.calnenia.cluster.ClusterManager;
import com.calnenia.config2.Device;
import com.calnenia.config2.RealTimeGps;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.display2.CommandDispatcher;
import com.calnenia.display2.Commands;
import com.calnenia.event.EventMessages;
import com.calnenia.otheractivity.SettingsActivity;
import com.calnenia.otheractivity.devicelist.DeviceListActivity;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.protocol.BoundedBlockingQueue;
import com.calnenia.track.TrackAnalysisInfoLayout;
import com.calnenia.utils.CarStateUtils;
import com.calnenia.utils.CoordinateTransform;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentBaiduLocation extends Fragment implements BaiduMap.OnMapLoadedCallback,
        SensorEventListener, View.OnClickListener {
    /**
     * Radius of the last own-location fix, reused by onSensorChanged so that a heading update
     * keeps the same accuracy circle.
     */
    private float accuracy;
    private List<LatLng> pathPoints;
    LatLng deviceLatLng;// 当前用户操作的设备的坐标
    private MyLocationData myLocationData;
    /**
     * Last selection received; refreshDeviceGps walks its devices again on each pass and does
     * nothing while this is null.
     */
    private EventMessages.EventSelecteDevs selectedDevsEvent;
    private int selectedIndex;
    @BindView(R.id.fragment2_baidu_gps_map)
    MapView fragment2_baidu_gps_map;//百度地图
    @BindView(R.id.fragment2_baidu_webview)
    WebView fragment3_baidu_webview; //网页地图视图
    @BindView(R.id.main_frg2_baidu_settings)
    ImageView main_frg3_baidu_change_map;//改变地图的视图
    @BindView(R.id.main_frg2_baidu_search)
    ImageView main_frg2_search;//搜索车辆视图
    public String deviceAddress;// 当前用户操作的设备的地址
    public String traceInfo;// 当前用户操作的设备的信息
    public String statusText;// 当前用户操作的设备的状态
    private Unbinder unbinder;
    private MapStatus mapStatus;
    /**
     * Created once per view in onCreateView and registered as both the map-status and the
     * marker-click listener, so it regroups markers on zoom and receives marker taps.
     */
    private ClusterManager<MyItem> clusterManager;
    private BoundedBlockingQueue<RealTimeGps> deviceCollection;
    private String selectedDeviceId;
    // 地图相关的属性
    BaiduMap baiduMap;
    private LocationClient locationClient;
    private MyLocationConfiguration.LocationMode locationMode;
    private KProgressHUD progressHud;
    private SensorManager sensorManager;
    private final int searchRadius = 10 * 1000;
    /**
     * Devices that have a cached fix, in the same order as carLocations; cleared and refilled on
     * each selection and each refresh.
     */
    private List<Device> deviceList = new ArrayList<>();
    /**
     * Online-state codes; MyItem.getIcon matches the same values 1, 2 and 3 as literals.
     */
    private final int statusOnline = 1;//在线
    private final int statusAccOff = 2;//Acc关闭
    private boolean needsRefresh = false;
    private boolean firstLoad = true;
    private boolean isFirstMarker = true;
    private int deviceOnlineStatus = 0;
    private String carPlateNo = "";
    private int deviceNumber = 0;
    /**
     * Integer.MIN_VALUE marks that no device has been processed yet; sendGpsToWeb uses it to
     * choose between a cached fix and the coordinates passed by the caller.
     */
    private int deviceNo = Integer.MIN_VALUE;
    private JSONArray gpsJsonArray = new JSONArray();
    private EventMessages.EventSelectDevice2 selectedDeviceEvent = null; // 当前被选中的设备
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * Heading from the previous sensor event, compared with the next reading to filter out small
     * changes.
     */
    private Double lastDirection = 0.0;
    /**
     * Heading last pushed to the map, in whole degrees; the location listener reuses it when it
     * builds location data.
     */
    private int direction = 0;
    /**
     * Last own-location coordinates, already in Baidu coordinates, kept so a heading change can be
     * drawn without a new fix.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private final int statusOffline = 3;//离线
    /**
     * Set only in its declaration and cleared on the first own-location fix, so the close zoom
     * happens once per fragment instance.
     */
    private boolean firstLocation = true;
    private boolean trackingEnabled = true;
    private HashMap<Integer, Marker> markerMap = new HashMap<Integer, Marker>();
    private List<EntityCarInfo> deviceRecords = new ArrayList<EntityCarInfo>();
    public int clickedIndex = 0; // 被点中的车机的索引
    ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption(); // 反向地址对象
    /**
     * Static, so one list is shared by every instance of this fragment and survives view
     * recreation; selection events and refreshDeviceGps clear and refill it.
     */
    public static List<RealTimeGps> carLocations = new ArrayList<>();
    private TrackAnalysisInfoLayout trackInfoLayout = null;
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new LocationHandler(this);
    private GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * Installed on geoCoder in setDeviceInfo, so reverse-geocode results go to
     * LocationGeoCodeListener.
     */
    OnGetGeoCoderResultListener geoCoderListener = new LocationGeoCodeListener(this);

    /**
     * 请求更新GPS信息
     */
    void refreshDeviceGps() {
        // Nothing is selected yet, so there is nothing to refresh.
        if (selectedDevsEvent == null) return;
        // deviceList and carLocations are rebuilt from the selection and the cache on every pass,
        // so devices whose first fix arrives later are picked up and positions move.
        deviceList.clear();
        carLocations.clear();
        Device dev;
        for (int i = 0; i < selectedDevsEvent.getDevices().size(); i++) {
            dev = selectedDevsEvent.getDevices().get(i);
            // These fields are overwritten for each device because sendGpsToWeb reads them instead
            // of taking parameters; they must be set before it is called.
            deviceOnlineStatus = dev.getOnlineState();
            carPlateNo = dev.getLicenseNumber();
            deviceNumber = dev.getDeviceNumber();
            // The GPS start command is posted on every pass for each device that has no fix yet.
            if (!dev.isCheckFlag()) {
                CommandDispatcher.getInstance().postGpsStart(new Commands.CmdRealTimeGPS(dev));
            }
            deviceNo = dev.getDeviceNo();
            RealTimeGps timeGps = RealTimeGpsCache.getInstance().findByDeviceNo(deviceNo);
            if (timeGps != null) {//有数据
                dev.setCheckFlag(true);
                // carLocations and deviceList must stay index-aligned:
                // MyItem.getIcon and setDeviceInfo look up both lists with the
                // same index.
                deviceList.add(dev);
                carLocations.add(timeGps);
                // Each call clears the web map's line first, so after the loop the page shows only
                // the last device that had a fix.
                sendGpsToWeb("", "");
            }
        }
        // Rebuilds the cluster items from the fresh lists and recenters the map on the last
        // device.
        addMarkers();
    }

    private void stopLocation() {
        // Null until startLocation has run.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_frg2_baidu_search:
                Intent intent = new Intent(getActivity(), DeviceListActivity.class);
                // Tags the request with the page it came from.
                intent.putExtra("KEY_FROM_PAGE", "VALUE_REAL_GPS");
                startActivity(intent);
                break;
            case R.id.main_frg2_baidu_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                break;
        }
    }
    // 创建view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**注册event*/
        View view = inflater.inflate(R.layout.main_fragment_baidu2, container, false);
        // Registers for the @Subscribe handlers below; onDestroyView unregisters before unbinding.
        HermesEventBus.getDefault().register(this);
        firstLoad = true;
        unbinder = ButterKnife.bind(this, view);//绑定view
        /**地图*/
        fragment2_baidu_gps_map.onCreate(MyApplication.getAppContext(), savedInstanceState);//mapView生命周期
        pathPoints = new ArrayList<>();
        main_frg2_search.setOnClickListener(this);
        main_frg3_baidu_change_map.setOnClickListener(this);
        LogUtils.logDebug("onClusterItemClick");
        // initMap must run before any use of baiduMap below.
        initMap();
        baiduMap.setOnMapLoadedCallback(this);//地图加载完成的监听
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));//设置地图状态
        LogUtils.logDebug("onClusterItemClick2");
        clusterManager = new ClusterManager<>(getActivity(), baiduMap);
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);
        /**地图上圈出来的列表*/
        LogUtils.logDebug("onClusterItemClick3");
        trackInfoLayout = new TrackAnalysisInfoLayout(MyApplication.getAppContext(), baiduMap);//绘制地图上圈出来的地址列表显示隐藏
        // Taps on a cluster item go to LocationClusterClickListener, which receives this fragment.
        clusterManager.setOnClusterItemClickListener(new LocationClusterClickListener(this));
        LogUtils.logDebug("onClusterItemClick4");
        initWebView();

        // Map type 0 in the login preferences shows the native Baidu map and any other value shows
        // the web map; showEventMapTypeChange applies the same rule when the setting changes
        // later.
        SharedPreferences settings = getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", 0);
        int mapType = settings.getInt("VALUE_MAP_TYPE", 0);
        if (mapType == 0) {
            fragment2_baidu_gps_map.setVisibility(View.VISIBLE);
            fragment3_baidu_webview.setVisibility(View.GONE);
        } else {
            fragment2_baidu_gps_map.setVisibility(View.GONE);
            fragment3_baidu_webview.setVisibility(View.VISIBLE);
        }
        // Queues message 1 for refreshHandler after 5000 ms.
        refreshHandler.sendEmptyMessageDelayed(1, 5000);
        // Zoom 15 is the starting level; onMapLoaded later animates to 9 and the first
        // own-location fix animates to 18, so the final zoom depends on which of them comes last.
        MapStatusUpdate statusU = MapStatusUpdateFactory.zoomTo(15);
        baiduMap.setMapStatus(statusU);
        baiduMap.setMyLocationEnabled(true);
        // Own-location tracking runs until a device selection arrives, because
        // showEventSelecteDevs stops it, or until the view is destroyed.
        startLocation();// 开始定位自己的位置
        LogUtils.logDebug("onClusterItemClick");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    // 移出
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding keeps event handlers from running against views that are
        // being set to null.
        HermesEventBus.getDefault().unregister(this);
        unbinder.unbind();
        // A null token removes every pending message and callback, so no queued refresh runs after
        // the view fields are cleared.
        refreshHandler.removeCallbacksAndMessages(null);// 移出回调
        stopLocation();// 停止定位自己的位置

    }
    /**
     * 百度地图加载完毕后回调此方法
     */
    @Override
    public void onMapLoaded() {
        // Replaces the mapStatus field and zooms out to level 9 once the map has loaded.
        mapStatus = new MapStatus.Builder()
                .zoom(9.0f)//设置缩放级别
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));//设置地图的地图状体
    }

    @Override
    public void onPause() {
        fragment2_baidu_gps_map.onPause();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        fragment2_baidu_gps_map.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The first sensor value is used as the heading in degrees.
        double direction = sensorEvent.values[0];
        // Redraws only when the heading moved by more than one degree: last 90.4 and new 91.2
        // differ by 0.8, so nothing is drawn; a new 91.6 differs by 1.2 and is drawn as 91.
        if (Math.abs(direction - lastDirection) > 1.0) {
            this.direction = (int) direction;
            // Reuses the last own-location fix and accuracy, so only the direction arrow turns.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(this.direction)
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            baiduMap.setMyLocationData(myLocationData);
        }
        // Updated on every event, not only on redraws, so the threshold compares consecutive
        // readings.
        lastDirection = direction;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
    // 地图的类型的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventMapTypeChange(EventMessages.EventMapTypeChange event) {
        if (event.getMapType() == 0) {
            fragment2_baidu_gps_map.setVisibility(View.VISIBLE);
            fragment3_baidu_webview.setVisibility(View.GONE);
        } else {
            fragment2_baidu_gps_map.setVisibility(View.GONE);
            fragment3_baidu_webview.setVisibility(View.VISIBLE);
        }
    }
    // 被选中的设备列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelecteDevs(EventMessages.EventSelecteDevs event) {
        LogUtils.logDebug("showEventSelecteDevs");
        selectedDevsEvent = event;
        stopLocation();//获取设备选中列表后停止自己地图定位
        // Everything from the previous selection is dropped: the marker map, both lists, the path
        // points, the map overlays and the web map's line.
        markerMap.clear();
        deviceList.clear();
        isFirstMarker = true;
        pathPoints.clear();
        baiduMap.clear();
        carLocations.clear();
        fragment3_baidu_webview.loadUrl("javascript:clearLine()");//清除网页地图中显示的内容
        LogUtils.logDebug("showEventSelecteDevs------" + event.getDevices().size());
        for (Device d : event.getDevices()) {
            LogUtils.logDebug("--------------------------------> refreshRealLoc, deviceNo = " + d.getDeviceNo());
            deviceOnlineStatus = d.getOnlineState();
            carPlateNo = d.getLicenseNumber();
            deviceNumber = d.getDeviceNumber();
            deviceNo = d.getDeviceNo();
            RealTimeGps timeGps = RealTimeGpsCache.getInstance().findByDeviceNo(deviceNo);
            // Only devices that already have a cached fix go into deviceList. Devices without one
            // get a progress spinner, and refreshDeviceGps retries them from selectedDevsEvent.
            if (timeGps != null) {
                d.setCheckFlag(true);
                carLocations.add(timeGps);//缓存
                deviceList.add(d);
                /** 发送网页地图中需要的数据 */
                sendGpsToWeb("", "");
            } else {
                // A false flag makes refreshDeviceGps post a GPS start command for this device on
                // its next pass.
                d.setCheckFlag(false);
                // The spinner is shared; addMarkers dismisses it as soon as at least one fix is on
                // the map.
                showProgress(true);// 加载小车位置的提示条
            }
        }
        addMarkers();// 添加小车到地图并缩放全部显示
    }

    private void initMap() {
        // each new view brings its own map
        baiduMap = fragment2_baidu_gps_map.getMap();
    }

    private void initWebView() {
        // sendGpsToWeb and showEventSelecteDevs call the page's clearLine and gpsGpsInfo functions
        // through javascript: URLs, which need JavaScript enabled.
        fragment3_baidu_webview.getSettings().setJavaScriptEnabled(true);//开启h5js解析
        fragment3_baidu_webview.setWebChromeClient(new MyBaiduWebChromeClient());
        fragment3_baidu_webview.loadUrl("file:///android_asset/map.html");
    }

    // 获取gps数据并开始反向地址查询
    public void setDeviceInfo(int index) {
        LogUtils.logDebug("setDeviceInfo:" + carLocations.size());
        // The cached fix goes through deltaOffset and then gcj02ToBd09 so it lines up with the
        // Baidu map, the same conversion addMarkers applies.
        LatLng gcjCenter = CoordinateTransform.deltaOffset(carLocations.get(index).getLatitude(),
                carLocations.get(index).getLongitude());//偏差矫正
        LatLng bdCenter = CoordinateTransform.gcj02ToBd09(gcjCenter.latitude,
                gcjCenter.longitude);// 百度地图的类型转化
        deviceLatLng = bdCenter;
        // The reverse geocode runs asynchronously and its result goes to geoCoderListener, so
        // statusText and traceInfo below are ready before it answers.
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener); //消息监听
        reverseGeoOption.location(deviceLatLng);// 设置地址
        geoCoder.reverseGeoCode(reverseGeoOption);// 反向地址开始获取
        LogUtils.logDebug("index:" + index + deviceList.get(index).getGpsStatus());
        statusText = "当前状态: " + CarStateUtils.onlineTextForCode(getContext(), deviceList.get(index).getOnlineState());
        // The cached speed is divided by 10 before it is labelled km/h, so a stored 600 reads as
        // 60km/h; the ACC text is derived from the online-state code by CarStateUtils.
        traceInfo = "车牌号: " + deviceList.get(index).getLicenseNumber() + "\r\n" + "设备编号: "
                + deviceList.get(index).getDeviceNo() + "\r\n" + "ACC: "
                + CarStateUtils.accTextForCode(getContext(), deviceList.get(index).getOnlineState())
                + "\r\n" + "通道数: " + deviceList.get(index).getChannelCount() + "\r\n" + "速度:" + carLocations.get(index).getSpeed() / 10 + "km/h";
        LogUtils.logDebug("traceInfo:" + traceInfo + "status:" + statusText);
    }

    /**
     * Shows whatever statusText, traceInfo and deviceAddress hold at that moment, so setDeviceInfo
     * should run first; this class never assigns deviceAddress itself.
     */
    public void showTrackInfo() {
        LogUtils.logDebug("showTrackInfo");
        trackInfoLayout.infoValue1.setText(statusText);// 设备状态
        trackInfoLayout.infoValue2.setText(traceInfo);//设备描述
        trackInfoLayout.infoValue3.setText(deviceAddress);//设备地址(反向地址)
        LogUtils.logDebug("showTrackInfo" + traceInfo);
        // -47 is a vertical pixel offset that places the box above the device's point.
        InfoWindow mInfoWindow = new InfoWindow(trackInfoLayout.infoView, deviceLatLng, -47);// 设备地址显示框
        LogUtils.logDebug("showTrackInfo222");
        baiduMap.showInfoWindow(mInfoWindow);// 地址显示框,隐藏显示
        LogUtils.logDebug("showTrackInfo333");
    }
    /**
     * 添加标记到地图，并显示全部标记点
     */
    public void addMarkers() {
        // Items are rebuilt from scratch, so icons reflect current online states.
        clusterManager.clearItems();// 清除marker实现更改图标
        LogUtils.logDebug("addMarkers222:" + carLocations.size());
        List<MyItem> myItems = new ArrayList<MyItem>();
        MapStatusUpdate statusUpdate = null;// 地图缩放
        for (int i = 0; i < carLocations.size(); i++) {
            double tLat = carLocations.get(i).latitude;//纬度
            double tLon = carLocations.get(i).longitude;//经度
            LogUtils.logDebug("addMarkers:tLat" + tLat + "tLon:" + tLon);
            LatLng gcjCenter = CoordinateTransform.deltaOffset(tLat, tLon);//偏差校正
            LatLng bdCenter = CoordinateTransform.gcj02ToBd09(gcjCenter.latitude, gcjCenter.longitude);//百度类型转化
            LatLng latlng = new LatLng(bdCenter.latitude, bdCenter.longitude);
            // Each item carries its list index, which MyItem.getIcon uses to reach the matching
            // entry in deviceList.
            myItems.add(new MyItem(latlng, i));
            // Overwritten on each pass, so the map centers on the last device in the list.
            statusUpdate = MapStatusUpdateFactory.newLatLng(latlng);
            // Called once for each fix, so the spinner is dismissed only when at least one device
            // is drawn.
            showProgress(false);
        }
        clusterManager.addItems(myItems);
        baiduMap.animateMapStatus(statusUpdate);// 地图缩放
        clusterManager.cluster();
    }

    /**
     * Clears all map overlays and path points, then puts a single half-size online car icon at the
     * converted fix and centers the map on it.
     */
    private void addCarMarker(RealTimeGps timeGps) {
        LogUtils.logDebug("myAddMarker:");
        pathPoints.clear();//清除点
        baiduMap.clear();//清除地图marker
        Marker oldMarker = markerMap.get(timeGps.getDeviceNo());
        if (oldMarker != null) {
            oldMarker.remove();
        }
        LatLng gcjCenter = CoordinateTransform.deltaOffset(timeGps.latitude, timeGps.longitude);
        LatLng bdCenter = CoordinateTransform.gcj02ToBd09(gcjCenter.latitude, gcjCenter.longitude);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.amap_car_online);
        LogUtils.logDebug("myAddMarker:" + "latitude:" + gcjCenter.latitude + "longitude:" + gcjCenter.longitude);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(bdCenter.latitude, bdCenter.longitude));
        baiduMap.animateMapStatus(statusUpdate);
        MarkerOptions markerOptions = new MarkerOptions().scaleX(0.5f).scaleY(0.5f).position(bdCenter).icon(bitmap);
        baiduMap.addOverlay(markerOptions);//添加overay
        if (isFirstMarker) {
            isFirstMarker = false;
        }
    }
    // 被选中的位置的index索引
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    /** 设置地图定位开始 */
    // 设置定位开始
    public void startLocation() {
        // A new LocationClient is created and stored on each call; stopLocation stops only the one
        // held in locationClient.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(locationListener);//注册定位监听返回
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //开启gps
        // bd09ll makes fixes arrive in Baidu coordinates, so unlike cached device fixes they need
        // no CoordinateTransform.
        option.setCoorType("bd09ll"); //设置坐标类型
        // Requests a fix every 1000 ms.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);//设置定位的属性
        locationClient.start();//开始定位
    }
    // 显示当前的经纬度的位置
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // map view 销毁后不在处理新接收的位置
            if (bdLocation == null || fragment2_baidu_gps_map == null) {
                return;
            }
            // Stored so that onSensorChanged can rebuild location data with a new heading.
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            accuracy = bdLocation.getRadius();
            myLocationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(direction)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            baiduMap.setMyLocationData(myLocationData);
            if (firstLocation) {
                firstLocation = false;
                LatLng ll = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }
    /** 设置地图定位结束 */
    /**
     * 发送GPS数据到网页地图
     */
    private void sendGpsToWeb(String lng, String lat) {
        LogUtils.logDebug("loadWebGps:");
        try {
            if (deviceNo != Integer.MIN_VALUE) {// 数据接收到的有效数据
                JSONArray array = new JSONArray();// 待显示的json文件
                JSONObject jsonObject = new JSONObject();
                RealTimeGps timeGps = RealTimeGpsCache.getInstance().findByDeviceNo(deviceNo);
                // 获取地址发送到web端
                try {
                    // If the address lookup fails, only the address key is left out and the rest
                    // of the object is still sent.
                    Geocoder geoCoder = new Geocoder(getContext(), Locale.getDefault());
                    List<Address> addressList = geoCoder.getFromLocation(timeGps.getLatitude(), timeGps.getLongitude(), 1);
                    if (null != addressList && addressList.size() > 0) {
                        String addr = addressList.get(0).getAddressLine(0); //详细 / 城市 / 集镇或者乡村 / 街道或者村道 / 门牌号
                        if (!TextUtils.isEmpty(addr)) {
                            jsonObject.put("address", addr);
                        }
                    }
                } catch (Exception geoEx) {
                    geoEx.printStackTrace();
                }
                jsonObject.put("deviceNum", String.valueOf(deviceNumber));// 设备号
                jsonObject.put("carNum", carPlateNo);// 车牌号
                jsonObject.put("isOnline", String.valueOf(deviceOnlineStatus));// 是否是在线
                // Raw cached coordinates are sent without the Baidu conversion that the native
                // markers get.
                jsonObject.put("lon", timeGps.getLongitude());// 经度
                jsonObject.put("lat", timeGps.getLatitude());// 纬度
                jsonObject.put("speed", timeGps.getSpeed());// 速度
                jsonObject.put("fuelConsumption", timeGps.getFuelConsumption());// 油耗
                jsonObject.put("mileage", timeGps.getMileage());// 里程
                jsonObject.put("gpsTime", timeGps.getGpsTime());// 时间
                array.put(jsonObject);
                String temStr = array.toString();// 字符串
                Log.d("loadWebGps ", temStr);//打印文件
                Log.d("loadWebGps timeGPS ", timeGps.toString());
                fragment3_baidu_webview.loadUrl("javascript:clearLine()");
                // JSONObject.quote turns the JSON text into a quoted, escaped JavaScript string
                // literal, so the page function receives a string argument.
                fragment3_baidu_webview.loadUrl("javascript:gpsGpsInfo(" + JSONObject.quote(temStr) + ")");
            } else {//未收到有效数据
                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deviceNum", String.valueOf(deviceNumber));
                jsonObject.put("carNum", carPlateNo);
                jsonObject.put("isOnline", String.valueOf(deviceOnlineStatus));
                jsonObject.put("lon", lng);
                jsonObject.put("lat", lat);
                jsonObject.put("speed", "0");
                jsonObject.put("fuelConsumption", "0");
                jsonObject.put("mileage", "0");
                jsonObject.put("gpsTime", "0");
                array.put(jsonObject);
                String temStr = array.toString();
                fragment3_baidu_webview.loadUrl("javascript:clearLine()");
                fragment3_baidu_webview.loadUrl("javascript:gpsGpsInfo(" + JSONObject.quote(temStr) + ")");
            }
        } catch (Exception ex) {

        }
    }
    /**
     * 加载小车位置的提示条
     *
     * @param show 显示或者是不显示
     */
    private void showProgress(boolean show) {
        // The HUD is created on the first show and reused after that; cancelling it is handled by
        // LocationHudCancelListener.
        if (show) {
            if (progressHud == null) {
                progressHud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setDimAmount(0.5f);
                progressHud.setCancellable(new LocationHudCancelListener(this));
            }
            progressHud.show();
        } else {
            if (progressHud != null) {
                progressHud.dismiss();
            }
        }
    }

    // 单个被选中的设备: shown like a selection of one
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice2(EventMessages.EventSelectDevice2 event) {
        // Stored in selectedDeviceEvent, and the display then follows the normal multi-device
        // path.
        selectedDeviceEvent = event;
        List<Device> devices = new ArrayList<>();
        devices.add(event.getDevice());
        showEventSelecteDevs(new EventMessages.EventSelecteDevs(devices));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventGetRealTimeGps(EventMessages.EventGetRealTimeGps event) {

    }

    // 数据模型
    public class MyItem implements ClusterItem {
        private final int index;
        private final LatLng position;

        private MyItem(LatLng position, int index) {
            this.position = position;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getIcon() {
            LogUtils.logDebug("getBitmapDescriptor:" + deviceList.get(index).getOnlineState());
            // Codes 1, 2 and 3 match statusOnline, statusAccOff and statusOffline; any other code
            // also gets the offline icon.
            switch (deviceList.get(index).getOnlineState()) {
                case 1:
                    return BitmapDescriptorFactory.fromResource(R.drawable.amap_car_online);
                case 2:
                    return BitmapDescriptorFactory.fromResource(R.drawable.amap_car_accoff);
                case 3:
                    return BitmapDescriptorFactory.fromResource(R.drawable.amap_car_offline);
                default:
                    return BitmapDescriptorFactory.fromResource(R.drawable.amap_car_offline);
            }
        }
    }

    final class MyBaiduWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    final class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
