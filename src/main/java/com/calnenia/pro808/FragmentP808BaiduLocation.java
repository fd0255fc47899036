/*
 * Shows selected vehicles either on a Baidu MapView or on a local HTML map page in a WebView, and
 * follows the phone's own position with the Baidu location client. Device-selection events
 * arriving on HermesEventBus clear the map state, look up each vehicle's last record in
 * CarInfoRegistry, fill gpsList and devices, and call addMarkers, which converts coordinates and
 * feeds a ClusterManager. The web map is driven by JavaScript calls built in loadWebGps. One
 * Handler is shared with the cluster manager and the dialogs for the numbered messages.
 * onDestroyView undoes the event-bus registration, view binding, pending messages and location
 * updates.
 */
package com.calnenia.pro808;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.cluster.ClusterItem;
import com.calnenia.cluster.ClusterManager;
import com.calnenia.config2.RealTimeGps;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.dialog.CommonDialog;
import com.calnenia.dialog.InfoDialog;
import com.calnenia.dialog.PointStationDialog;
import com.calnenia.event.EventMessages;
import com.calnenia.otheractivity.SettingsActivity;
import com.calnenia.pro808.entity.CarInfoRegistry;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.EntityMsg1008;
import com.calnenia.pro808.events.Events;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.track.TrackAnalysisInfoLayout;
import com.calnenia.utils.AppSettings;
import com.calnenia.utils.CarStateUtils;
import com.calnenia.utils.CoordinateTransform;
import com.calnenia.utils.DateAndTimeFormat;
import com.calnenia.utils.LogUtils;
import com.calnenia.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Acts as its own click listener, compass listener and map-loaded callback, so the registrations
 * in onCreateView pass this rather than separate objects.
 */
public class FragmentP808BaiduLocation extends Fragment implements SensorEventListener,
        View.OnClickListener, BaiduMap.OnMapLoadedCallback {


    @BindView(R.id.main_frg2_baidu_search)
    ImageView main_frg2_search; //搜索
    @BindView(R.id.am_bottom_add)
    Button am_bottom_add;//绘制电子围栏点
    @BindView(R.id.am_bottom_info)
    Button am_bottom_info;
    @BindView(R.id.loc_img_v)
    ImageView loc_img_v;
    @BindView(R.id.loc_name_v)
    TextView loc_name_v;

    @BindView(R.id.main_frg2_baidu_settings)
    ImageView main_frg3_baidu_change_map; //改变地图类型

    /**
     * The native map; it starts hidden and only becomes visible when a map-type event with type 0
     * arrives.
     */
    @BindView(R.id.fragment2_baidu_gps_map)
    MapView fragment2_baidu_gps_map; //origin map.

    @BindView(R.id.am_point_add)
    ImageView am_point_add;//定位

    /**
     * The HTML map, shown by default; it receives data only through javascript: URLs such as
     * clearLine() and gpsGpsInfo(...).
     */
    @BindView(R.id.fragment2_baidu_webview)
    WebView fragment2_baidu_webview; //web map.

    /**
     * Taken from the MapView by ensureBaiduMap on every onCreateView, so it must not be used
     * before that call or kept across views.
     */
    BaiduMap baiduMap;
    //我的位置信息
    private LocationClient locationClient;
    // 定位的监听器
    private MyLocationListener locationListener = new MyLocationListener();
    private MyLocationConfiguration.LocationMode locationMode;
    //精度
    private float locationAccuracy;

    private SensorManager sensorManager;

    /**
     * Ten seconds, held in milliseconds.
     */
    private final int timeoutMs = 10*1000;
    //用来显示地图上聚合多个 点的实体
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Vehicles whose icon and info text are looked up by the same index used for gpsList; the
     * selection handlers add a device here only when a position was found for it.
     */
    private List<EntityCarInfo> devices = new ArrayList<>();

    /**
     * Handler message codes; msgClearMap is posted five seconds after the view is created and
     * msgDrawTrack is posted from addMarkers.
     */
    private final int msgClearMap = 1;
    private final int msgRefresh = 2;
    private final int msgRetry = 3;
    private final int msgDrawTrack = 5;
    private final int msgUpdateInfo = 6;

    private int modType = 0;
    private boolean needsRedraw = true;
    private EntityCarInfo currentDevice;

    /**
     * Public message code, kept apart from the private codes above so other classes can post it to
     * the shared handler.
     */
    public static final int retryMsg = 4;


    /**
     * Static, so the last positions are shared by every instance of this fragment; each entry
     * stores latitude and longitude as integers in millionths of a degree.
     */
    public static List<EntityMsg1008> gpsList = new ArrayList<>();


    //gps信息.
    private int onlineStatus = 0;
    private String carLicense = "";
    private String deviceNum = "";
    /**
     * Integer.MIN_VALUE means no device has been selected yet; loadWebGps tests for exactly this
     * value to choose its branch.
     */
    private int deviceNo = Integer.MIN_VALUE;
    public String selectedPlate ;
    public String selectedAddress ;
    /**
     * Converted points for a single selected vehicle; drawTrack needs at least two before it draws
     * anything.
     */
    List<LatLng> trackPoints;
    private List<String> addressList = new ArrayList<String>();


    /**
     * Rebuilt from both the location listener and the compass handler so that position and heading
     * are always sent together.
     */
    private MyLocationData locationData;

    //纬度
    private double latitude = 0.0;
    //经度
    private double longitude = 0.0;
    /**
     * Null until onMapLoaded sets it to a zoom-9 status, so the first animation in onCreateView of
     * a new fragment works from a null status.
     */
    private MapStatus mapStatus;


    String lonText;
    String latText;
    /**
     * 地理坐标基本数据结构
     */
    LatLng selectedLatLng;
    /**
     * Keyed by an integer id; cleared on every device selection together with the cluster items.
     */
    private HashMap<Integer,Marker> markers = new HashMap<>();

    /**
     * Loaded from assets once per fragment instance and reused as the texture of every track
     * polyline.
     */
    private BitmapDescriptor roadArrowIcon = BitmapDescriptorFactory.fromAsset("Icon_road_blue_arrow.png");
    private Polyline trackLine;
    private List<EntityCarInfo> selectedDevices = new ArrayList<>();
    /**
     * Public counter with no use inside this class.
     */
    public int pendingCount = 0;

    private Unbinder unbinder;
    private KProgressHUD progressHud;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_baidu2, container, false);
        // Registered before binding, so an event delivered on the main thread after this returns
        // already finds bound views; unregistered in onDestroyView.
        HermesEventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);

        // The MapView needs its own onCreate, onResume and onPause calls; the lifecycle methods
        // below forward them.
        fragment2_baidu_gps_map.onCreate(MyApplication.getAppContext(),savedInstanceState);
        trackPoints = new ArrayList<>();
        main_frg2_search.setOnClickListener(this);
        am_bottom_add.setOnClickListener(this);
        am_bottom_info.setOnClickListener(this);
        main_frg3_baidu_change_map.setOnClickListener(this);
        am_point_add.setOnClickListener(this);
        loc_name_v.setOnClickListener(this);
        // Must run before anything below touches baiduMap, since each new view carries a new map.
        ensureBaiduMap();

        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        // The cluster manager gets the same handler as the dialogs, so its messages go through the
        // same message codes.
        mClusterManager = new ClusterManager<MyItem>(getActivity(), baiduMap);
        baiduMap.setOnMapStatusChangeListener(mClusterManager);
        mClusterManager.setHandler(handler);
        baiduMap.setOnMarkerClickListener(mClusterManager);
        // Built once per view around the current map; showInfoWindow fills its three value fields
        // and shows its view as an InfoWindow.
        trackInfoLayout = new TrackAnalysisInfoLayout(MyApplication.getAppContext(),baiduMap);
        mClusterManager.setOnClusterItemClickListener(new LocationClusterClickListener(this));
        setupWebView();
        LogUtils.logDebug("Baidu","mapType:" + getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO",
                Context.MODE_PRIVATE).getInt("VALUE_MAP_TYPE",1));

        // 默认显示网页地图
        fragment2_baidu_gps_map.setVisibility(View.GONE);
        fragment2_baidu_webview.setVisibility(View.VISIBLE);

        // Clears the map five seconds after start-up; onDestroyView removes it if the view goes
        // away first.
        handler.sendEmptyMessageDelayed(msgClearMap,5*1000);
        // Sets zoom 15 immediately; onMapLoaded later replaces it with zoom 9 once the map has
        // finished drawing.
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.zoomTo(15.0f);
        baiduMap.setMapStatus(mapstatusupdate);
        baiduMap.setMyLocationEnabled(true);
        // Location starts right away, so the first fix can centre the map because followLocation
        // starts as true.
        this.startLocation();
        // Hands the MapView to the AppSettings singleton, which keeps that reference until another
        // view is bound.
        mapHelper = AppSettings.getInstance();
        mapHelper.bindMapView(fragment2_baidu_gps_map);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event bus registration follows the view: registered in onCreateView and unregistered
        // in onDestroyView.
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops new events from reaching views that unbind is about to
        // release.
        HermesEventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Drops every pending message, including the delayed msgClearMap, so none run against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        // Stops periodic fixes; the client object itself is replaced on the next startLocation.
        stopLocation();
    }

    /**
     * 成功结束地图加载并完成绘制时回调此接口。
     * 回调时机为 MapView 窗口可见后的下一次重绘结束
     */
    @Override
    public void onMapLoaded() {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 9 is applied after the first full draw and overrides the zoom 15 set during
        // onCreateView.
        mapStatus = builder.zoom(9.0f).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 百度定位的监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || fragment2_baidu_gps_map == null) {
                return;
            }

            // Stored in fields so onSensorChanged can rebuild the location data with a new heading
            // without waiting for the next fix.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationAccuracy = location.getRadius();
            // 设置定位数据, 只有先允许定位图层后设置数据才会生效，参见 setMyLocationEnabled(boolean)
            // 第一次定位时，地图移动到以我为中心点

            locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(heading).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            //设置我的位置信息（精度、纬度、经度）
            baiduMap.setMyLocationData(locationData);


            // Only the first fix after followLocation is set moves the camera, to zoom 18 on that
            // fix; later fixes only move the location dot.
            if (followLocation) {
                followLocation = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * 定位
     */
    public void startLocation() {
        //开启图层定位
        baiduMap.setMyLocationEnabled(true);

        // Every call stops the previous client, then creates and starts a new one.
        stopLocation();
        // A new client for every call; the previous one was stopped just above but stays
        // registered with the listener.
        locationClient = new LocationClient(getContext());

        // 注册监听函数
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        //打开gps
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms asks for a fix every second rather than a single one.
        option.setScanSpan(1000);

        locationClient.setLocOption(option);
        // 开始定位
        locationClient.start();
    }

    /**
     * Safe to call before any client exists; it only stops the client most recently created by
     * startLocation.
     */
    private void stopLocation(){
        // 停止定位
        if(locationClient != null){
            locationClient.stop();
        }
    }

    final void drawTrack(){
        List<LatLng> points = new ArrayList<LatLng>();
        // One point cannot form a line, so fewer than two points draws nothing and leaves
        // trackLine as it was.
        if (trackPoints.size() < 2) {
            return;
        } else {
            for( int i = 0; i <trackPoints.size(); i++ ){
                points.add(trackPoints.get(i));
            }
            PolylineOptions ooPolyline = new PolylineOptions().points(points).width(10).customTexture
                    (roadArrowIcon).dottedLine(false);
            // Each call adds a new overlay; earlier lines stay on the map until baiduMap.clear()
            // runs in a selection handler.
            trackLine = (Polyline) baiduMap.addOverlay(ooPolyline);
        }
    }

    /**
     * 把已有GPS数据的车辆作为聚合点添加到地图上，只有一辆车时同时记录轨迹点
     */
    public void addMarkers() {
        // Clears the old items first, so each call replaces all vehicle markers instead of adding
        // to them.
        mClusterManager.clearItems();
        double tLon;
        double tLat;
        LogUtils.logDebug("addMarkers:");
        List<MyItem> items = new ArrayList<MyItem>();
        MapStatusUpdate update = null;
        for (int i=0; i < gpsList.size(); i++) {
            double lat = gpsList.get(i).getLat();
            double lon = gpsList.get(i).getLon();
            // Positions are stored in millionths of a degree; for example 22543210 becomes
            // 22.54321 before conversion.
            tLat = lat / 1E6;
            tLon = lon / 1E6;
            LogUtils.logDebug("addMarkers:tLat" + tLat + "tLon:" + tLon );
            // The point goes through deltaOffset first and then gcj02ToBd09, so the marker ends up
            // in the same coordinate system as the map and the phone's own location.
            LatLng tempPoint = CoordinateTransform.deltaOffset(tLat, tLon);
            LatLng temp = CoordinateTransform.gcj02ToBd09(tempPoint.latitude, tempPoint.longitude);
            // With exactly one vehicle each refresh adds its point to the track and asks the
            // handler to draw it; with several vehicles no track is kept.
            if(gpsList.size() == 1){
                LogUtils.logDebug("drawHistoryTrackOrMarker:" + trackPoints.size());
                trackPoints.add(temp);
                handler.sendEmptyMessage(msgDrawTrack);
            }

            temp = new LatLng(temp.latitude, temp.longitude);
            // The item keeps its list index so getIcon can look up the matching entry in devices.
            MyItem item = new MyItem(temp,i);

            // Overwritten on each pass, so the camera ends on the last vehicle in gpsList.
            update = MapStatusUpdateFactory.newLatLng(temp);
            items.add(item);
        }
        mClusterManager.addItems(items);

        baiduMap.animateMapStatus(update);
        mClusterManager.cluster();
        // The spinner is hidden only when at least one position was found; with none it stays up
        // for the selection handlers that started it.
        if(gpsList.size() > 0){
            showProgress(false);
        }
    }


    /**
     * Rebuilds gpsList from the current devices using the latest records in CarInfoRegistry; the
     * status, colour and number fields end up holding the last device's values.
     */
    final void refreshDevices(){
        gpsList.clear();
        for( int i = 0; i <devices.size(); i++ ){
            EntityCarInfo device = devices.get(i);
            onlineStatus = device.getOnLineStatus();
            carLicense   = device.getVehicleColor();
            deviceNum  = device.getDeviceNo();
            deviceNo = device.getVehicleId();
            EntityMsg1008 entity1008Gps =
                    CarInfoRegistry.getInstance().findCar(deviceNo);
            if(entity1008Gps != null){
                // Marks the device as having a position before its record joins gpsList.
                device.setFlag(true);
                devices.set(i,device);
                gpsList.add(entity1008Gps);
            }
        }
        addMarkers();
    }

    /**
     * A cluster item tied to a vehicle by its index into gpsList and devices.
     */
    public class MyItem implements ClusterItem {
        private final LatLng position;
        private final int index;

        private MyItem(LatLng position,int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getIcon() {
            LogUtils.logDebug("getBitmapDescriptor:"+devices.get(index).getOnLineStatus());

            // Maps status 1 to the online icon, 2 to the ACC-off icon and 3 to the offline icon;
            // any other code falls through to the offline icon.
            switch (devices.get(index).getOnLineStatus()){
                case 1:
                    return BitmapDescriptorFactory.fromResource(R.drawable.amap_car_online);
                case 2:
                    return BitmapDescriptorFactory.fromResource(R.drawable.amap_car_accoff);
                case 3:
                    return BitmapDescriptorFactory.fromResource(R.drawable.amap_car_offline);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.amap_car_offline);
        }

        public int getIndex(){
            return index;
        }
    }


    /** 捕获js中的alert函数并直接确认 **/
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            result.confirm();
            return true;
        }
    }

    /**
     * Behaves the same as MyWebChromeClient: progress goes to the default handler and alerts are
     * confirmed without a dialog.
     */
    final class MyBaiduWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            result.confirm();
            return true;
        }
    }

    //webview加载网页设置
    private void setupWebView() {
        // 支持javascript
        fragment2_baidu_webview.getSettings().setJavaScriptEnabled(true);
        fragment2_baidu_webview.setWebChromeClient(new MyWebChromeClient());
        String text = getResources().getConfiguration().locale.getLanguage();
        LogUtils.logDebug("showTrackInfo"+text);
        // Any locale whose language code contains "vi" gets the map_vi.html page; every other
        // language gets map.html.
        if(text.contains("vi")){
            fragment2_baidu_webview.loadUrl("file:///android_asset/map_vi.html");
        } else {
            fragment2_baidu_webview.loadUrl("file:///android_asset/map.html");
        }

    }




    /**
     * Starts true so the first location fix centres the map; the locate button sets it again
     * before restarting location.
     */
    private boolean followLocation = true;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_frg2_baidu_search:
                // Opens the device list marked as coming from the real-time GPS page; the
                // selection made there comes back as an event handled below.
                Intent intentToDeviceX = new Intent(getActivity(),
                        DeviceP808ListActivity.class);
                intentToDeviceX.putExtra("KEY_FROM_PAGE", "VALUE_REAL_GPS");
                startActivity(intentToDeviceX);
                break;
            case R.id.am_bottom_add:
                showAddPointDialog();
                break;
            case R.id.am_bottom_info:
                showRfInfoDialog();
                break;
            case R.id.main_frg2_baidu_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.am_point_add:
                // Re-arms the one-time centring and restarts the client, so the next fix moves the
                // camera to zoom 18 on the phone.
                followLocation = true;
                loc_img_v.setVisibility(View.VISIBLE);
                loc_name_v.setVisibility(View.VISIBLE);
                startLocation();
                break;

            case R.id.loc_name_v:
                // The tag is cast to LatLng, so anything else stored there throws
                // ClassCastException; with no tag the click does nothing.
                if(loc_name_v.getTag() != null){
                    LatLng ll = (LatLng) loc_name_v.getTag();
                    Log.i("APointStationDialog", ll.toString());
                    if (ll != null) showPointDialog(ll.latitude, ll.longitude);
                }
                break;
        }
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new LocationHandler(this);


    /**
     * Compass heading in whole degrees, sent as the direction of the location dot.
     */
    private int heading = 0;
    private Double lastHeading = 0.0;
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onPause() {
        // Forwards the pause to the MapView before the fragment's own pause, matching the order
        // the map view lifecycle expects.
        fragment2_baidu_gps_map.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragment2_baidu_gps_map.onResume();
    }

    private void ensureBaiduMap() {
        // each new view brings its own map
        baiduMap = fragment2_baidu_gps_map.getMap();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Uses the first value of the sensor event as the heading in degrees.
        double direction = event.values[SensorManager.DATA_X];

        // Updates only when the reading moves more than one degree from the previous event; for
        // example 10.0 then 11.5 gives a gap of 1.5, so heading becomes 11.
        if (Math.abs(direction - lastHeading) > 1.0) {
            heading = (int) direction;
            locationData = new MyLocationData.Builder()
                    .accuracy(locationAccuracy).direction(heading)
                    .latitude(latitude).longitude(longitude)
                    .build();
            baiduMap.setMyLocationData(locationData);
        }

        // Updated on every event, so a slow drift of 0.5 degrees per event never passes the
        // threshold and the drawn heading stays put.
        lastHeading = direction;
    }

    /**
     * Fills selectedLatLng, accStatusText and trackInfoText for the vehicle at this index in
     * gpsList and devices; showInfoWindow reads these fields, so it must run after this method.
     */
    public void buildCarInfo(int index){
        StringBuilder build = new StringBuilder();
        // Divides the stored millionths by 1E6F and converts through the same two steps as
        // addMarkers, so the info window opens on the marker.
        LatLng tempPoint = CoordinateTransform.deltaOffset(gpsList.get(index).getLat() / 1E6F, gpsList.get(index).getLon() / 1E6F);
        selectedLatLng = CoordinateTransform.gcj02ToBd09(tempPoint.latitude, tempPoint.longitude);

        // 反查选中车辆所在地址
        geoCoder.setOnGetGeoCodeResultListener(geoListener);
        reverseGeoOption.location(new LatLng(selectedLatLng.latitude, selectedLatLng.longitude));

        // The reverse geocode is asynchronous; the address arrives later in geoListener, after the
        // text below has already been built.
        geoCoder.reverseGeoCode(reverseGeoOption);
        LogUtils.logDebug("index:" + devices.get(index).getOnLineStatus() );
        // The status line is kept apart from the detail text because showInfoWindow places it in a
        // different field.
        accStatusText = getResources().getString(R.string.car_status)+ CarStateUtils.statusTextForCode(getContext(),devices.get(index).getOnLineStatus());
        build = new StringBuilder();
        // Each detail line ends with \r\n; the last one, the GPS time, has no line break.
        build.append(getResources().getString(R.string.car_license)).append(devices.get(index).getVehicleColor()).append("\r\n");
        build.append(getResources().getString(R.string.car_devNo)).append(devices.get(index).getDeviceNo()).append("\r\n");
        build.append(getResources().getString(R.string.car_acc)).append(CarStateUtils.accTextForCode(getContext(),devices.get(index).getServiceFlag())).append("\r\n");
        build.append(getResources().getString(R.string.car_channelNum)).append(devices.get(index).getTerminalType()).append("\r\n");
        // The stored speed is divided by 10 before the unit string is added.
        build.append(getResources().getString(R.string.car_speed)).append(gpsList.get(index).getSpeed() / 10).append(getResources().getString(R.string.car_speed_skating)).append("\r\n");
        build.append(getResources().getString(R.string.car_time)).append(DateAndTimeFormat.formatMillis(gpsList.get(index).getGpsTime(), DateAndTimeFormat.FORMAT.FORMAT_1));
        trackInfoText = build.toString();
        LogUtils.logDebug("traceInfo:" + trackInfoText+"status:"+accStatusText);
    }

    public String trackInfoText;
    public String accStatusText;
    ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption();
    public void showInfoWindow(){
        LogUtils.logDebug("showTrackInfo");
        // Shows the three values last prepared by buildCarInfo and the selection handlers; it does
        // not rebuild them.
        trackInfoLayout.infoValue1.setText(accStatusText);
        trackInfoLayout.infoValue2.setText(trackInfoText);
        trackInfoLayout.infoValue3.setText(selectedPlate);
        LogUtils.logDebug("showTrackInfo"+trackInfoText);
        // An offset of -47 places the window above the point in selectedLatLng.
        InfoWindow infoWindow = new InfoWindow(trackInfoLayout.infoView, selectedLatLng, -47);
        // 显示InfoWindow
        LogUtils.logDebug("showTrackInfo222");
        baiduMap.showInfoWindow(infoWindow);
        LogUtils.logDebug("showTrackInfo333");
    }

    private TrackAnalysisInfoLayout trackInfoLayout = null;


    /**
     * Static flag shared across instances; sendPullText resets it before sending.
     */
    public static boolean pullActive = false;
    /**
     * Builds one text message for each vehicle in gpsList and posts it on HermesEventBus wrapped
     * in a TwoPartBuffer inside a ServiceHolder; with an empty gpsList nothing is sent.
     */
    public void sendPullText(String sendText) {
        pullActive = false;

        for (int i = 0; i < gpsList.size(); i++) {
            LogUtils.logDebug(
                    "sendPullText", "getCarId:" + gpsList.get(i).getCarId());
            byte[] msgSendText = MessageBuilder.getSendTextMsg(gpsList.get(i).getCarId(), sendText);
            ServiceHolder mEvent = new ServiceHolder(new TwoPartBuffer(msgSendText));
            HermesEventBus.getDefault().post(mEvent);
        }
    }

    // 保存到第一个空位(共10个)，全部已占用时覆盖第0个
    public void saveText(String text){
        // The loop keeps the first empty slot; if slots 0 to 9 all hold text, it ends with 0, so
        // slot 0 is overwritten.
        int saveNum = -1;
        for(int i = 0; i < 10; i++){
            String preText = (String)SharedPrefUtils.getPreferenceValue(MyApplication.getAppContext(),
                    "text", String.valueOf(i),"");
            // An empty string is the default from the lookup, so an unset slot counts as free.
            if(preText.equals("")){
                saveNum = i;
                break;
            } else {
                saveNum = 0;
            }
        }
        LogUtils.logDebug("text","saveText:"+saveNum);
        // Writes to the "text" preferences under the slot number as a string key, "0" to "9".
        SharedPrefUtils.putPreferenceValue(MyApplication.getAppContext(),"text", String.valueOf(saveNum),text);
        Toast.makeText(getActivity(),
                getResources().getString(R.string.add_text_tip), Toast.LENGTH_SHORT).show();
    }


    /**
     * Runs the same conversion as addMarkers on integer millionths and only writes the result to
     * the debug log.
     */
    public void logConvertedPoint(int lat, int lon){
        LatLng tempPoint = CoordinateTransform.deltaOffset(lat / 1E6F, lon / 1E6F);
        LatLng temp = CoordinateTransform.gcj02ToBd09(tempPoint.latitude, tempPoint.longitude);
        LogUtils.logDebug("ttlat:"+ temp.latitude + "ttlon:" + temp.longitude);
    }

    /**=====================eventbus===================**/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventGetRealTimeGps(EventMessages.EventGetRealTimeGps getRealTimeGps) {
    }

    private PointStationDialog pointDialog;
    /**
     * Closes any previous point dialog first, so at most one is open; the new one gets the shared
     * handler and the two coordinates.
     */
    private void showPointDialog(double ll,double ll2) {
        if (pointDialog != null) {
            pointDialog.dismiss();
            pointDialog = null;
        }
        pointDialog = new PointStationDialog(requireContext(),handler,ll,ll2);
        pointDialog.setCanceledOnTouchOutside(true);
        pointDialog.setCancelable(true);
        pointDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAPointStationReslut(Events.APointStationReslut result) {
        // The reply closes the point dialog whether the report succeeded or not.
        if (pointDialog != null) {
            pointDialog.dismiss();
            pointDialog = null;
        }

        int re = result.getResult();
        // A result of 0 means success; any other value shows the failure message.
        if (re == 0) {
            Toast.makeText(requireContext(), R.string.electronic_fence_reported_successfully, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(requireContext(), R.string.electronic_fence_reported_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventMapTypeChange(EventMessages.EventMapTypeChange config) {
        // Type 0 selects the native map; any other value selects the web map.
        if ((config.getMapType() == 0)) {
            fragment2_baidu_gps_map.setVisibility(View.VISIBLE);
            fragment2_baidu_webview.setVisibility(View.GONE);
        } else {
            fragment2_baidu_gps_map.setVisibility(View.GONE);
            fragment2_baidu_webview.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice2(Events.EventSelectDevice2 config) {
        // Selecting one device resets every piece of per-selection state, both maps and the shared
        // gpsList before looking up the new vehicle.
        selectedPlate = "";
        selectedAddress = "";
        am_bottom_add.setVisibility(View.VISIBLE);
        am_bottom_info.setVisibility(View.GONE);
        LogUtils.logDebug("showEventSelecteDevs2");
        LogUtils.logDebug("showEventSelecteDevs1");
        addressList.clear();
        markers.clear();
        mClusterManager.clearItems();
        devices.clear();
        needsRedraw = true;
        trackPoints.clear();
        baiduMap.clear();
        gpsList.clear();
        // Removes the line drawn by the previous selection on the web map.
        fragment2_baidu_webview.loadUrl("javascript:clearLine()");
        onlineStatus = config.getDevice().getOnLineStatus();
        carLicense   = config.getDevice().getVehicleColor();
        deviceNum  = config.getDevice().getDeviceNo();
        deviceNo = config.getDevice().getVehicleId();
        EntityMsg1008 entity1008Gps =
                CarInfoRegistry.getInstance().findCar(deviceNo);
        // Found positions are converted from millionths to degrees; for example 113912345 becomes
        // about 113.912345, and then go to the web map.
        if(entity1008Gps != null){
            double lat = entity1008Gps.getLat() / 1E06F;
            double lon = entity1008Gps.getLon() / 1E06F;
            setSelectedPosition(lon, lat);
            LogUtils.logDebug("showEventSelecteDevs1 lat:"+entity1008Gps.getLat()+"lon:"+entity1008Gps.getLon()+"devNo:"+deviceNo);
            LogUtils.logDebug("showEventSelecteDevs1 lat:"+lat+"lon:"+lon+"devNo:"+deviceNo);
        }
        // With a position, the device joins devices at index 0, matching gpsList, so
        // buildCarInfo(0) and the info button refer to it.
        if(entity1008Gps != null){
            config.getDevice().setFlag(true);
            gpsList.add(entity1008Gps);
            devices.add(config.getDevice());
            am_bottom_info.setVisibility(View.VISIBLE);
            buildCarInfo(0);
            LogUtils.logDebug("showEventSelecteDevs1 entity1008Gps------");
        } else {
            LogUtils.logDebug("showEventSelecteDevs1 entity1008Gps not null");
            config.getDevice().setFlag(false);
            // Without a position the spinner stays up, because the addMarkers call below hides it
            // only when gpsList is not empty.
            showProgress(true);
        }
        addMarkers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelecteDevs(Events.EventSelecteDevs config) {
        LogUtils.logDebug("showEventSelecteDevs");
        am_bottom_add.setVisibility(View.VISIBLE);
        // Stops the phone's location updates so a later fix does not pull the camera away from the
        // selected vehicles.
        stopLocation();
        LogUtils.logDebug("showEventSelecteDevs1");
        addressList.clear();
        markers.clear();
        mClusterManager.clearItems();
        devices.clear();
        needsRedraw = true;
        trackPoints.clear();
        baiduMap.clear();
        gpsList.clear();
        fragment2_baidu_webview.loadUrl("javascript:clearLine()");
        LogUtils.logDebug("showEventSelecteDevs:"+config.getDevices().size());
        // Only devices with a known position join gpsList and devices, so both lists grow together
        // in the same order.
        for(EntityCarInfo device:config.getDevices()){
            onlineStatus = device.getOnLineStatus();
            carLicense   = device.getVehicleColor();
            deviceNum  = device.getDeviceNo();
            deviceNo = device.getVehicleId();
            EntityMsg1008 entity1008Gps =
                    CarInfoRegistry.getInstance().findCar(deviceNo);
            LogUtils.logDebug("entity1008Gps:"+entity1008Gps);
            if(entity1008Gps != null){
                device.setFlag(true);
                gpsList.add(entity1008Gps);
                devices.add(device);
            } else {
                LogUtils.logDebug("entity1008Gps not null");
                LogUtils.logDebug("showEventSelecteDevs1"+config.getDevices().size());
                device.setFlag(false);
                // Any device without a position shows the spinner, even if others in the same
                // selection have one.
                showProgress(true);
            }
        }
        LogUtils.logDebug("devices"+devices.size()+"mgpsList:"+gpsList.size());
        addMarkers();
        // The info button is shown only when at most one device ended up with a position.
        if(devices.size() > 1){
            am_bottom_info.setVisibility(View.GONE);
        } else
            am_bottom_info.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectRFid(Events.EventSelectRFid config) {
        LogUtils.logDebug("selectRFid msg = " + config.getRfid());
        // The RFID text goes only to an info dialog that is already open; otherwise it is dropped.
        if (rfDialog != null) {
            rfDialog.setRfidText(config.getRfid());
        }
    }

    /**
     * 显示或隐藏进度条
     */
    private void showProgress(boolean enable) {
        if (enable) {
            // Created once and reused; later calls only show or dismiss the same instance.
            if(progressHud == null){
                progressHud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setDimAmount(0.5f);
                // Cancelling the spinner is handled by a listener that holds this fragment.
                progressHud.setCancellable(new LocationProgressCancelListener(this));
            }
            progressHud.show();
        } else {
            if(progressHud != null){
                progressHud.dismiss();
            }
        }

    }

    private InfoDialog rfDialog = null;
    CommonDialog menuDialog = null;

    private void showAddPointDialog(){
        // Replaces any open menu dialog, so pressing the button again never stacks dialogs.
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
        menuDialog = new CommonDialog(getActivity());
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.setCancelable(true);
        menuDialog.setOkListener(new QuitDialogClickListener(this));
        menuDialog.show();
    }

    private void showRfInfoDialog() {
        if (rfDialog != null) {
            rfDialog.dismiss();
            rfDialog = null;
        }
        LogUtils.logDebug("showRFInfoDialog devices = " + devices.toString());
        // The info dialog always shows the first entry in devices and can post to the shared
        // handler.
        rfDialog = new InfoDialog(getActivity(), devices.get(0),handler);
        rfDialog.setCanceledOnTouchOutside(true);
        rfDialog.setCancelable(true);
        rfDialog.show();

    }


    private AppSettings mapHelper = null;

    /**
     * 记录选中的经纬度并加载到网页地图
     *
     * @param lon
     *            经度
     * @param lat
     *            纬度
     */
    private void setSelectedPosition(double lon, double lat) {
        // String concatenation gives the plain decimal form, for example 22.54321 becomes
        // "22.54321".
        lonText = lon + "";
        latText = lat + "";
        loadWebGps(lon+"",lat+"");
    }

    /**
     * Sends one vehicle record to the web map as a JSON array, first clearing the line and then
     * calling gpsGpsInfo with the JSON quoted as a JavaScript string literal.
     */
    final void loadWebGps(String logLng2, String logLat2){
        LogUtils.logDebug("loadWebGps lon:"+logLng2+"lat:"+logLat2+"devNo:"+deviceNo);

        try {
            RealTimeGps realTimeGps = null;
            JSONArray jsonarray = new JSONArray();
            JSONObject jsonobject = new JSONObject();
            // The sentinel branch takes its values from RealTimeGpsCache; the other branch uses
            // the given coordinates and the selected address with zero speed, fuel, mileage, time
            // and direction.
            if(deviceNo==Integer.MIN_VALUE){
                realTimeGps = RealTimeGpsCache.getInstance().findByDeviceNo(deviceNo);
                jsonobject.put("deviceNum", String.valueOf(deviceNum));
                jsonobject.put("carNum", carLicense);
                jsonobject.put("isOnline", String.valueOf(onlineStatus));
                jsonobject.put("lon", realTimeGps.getLongitude());
                jsonobject.put("lat", realTimeGps.getLatitude());
                jsonobject.put("speed", realTimeGps.getSpeed());
                jsonobject.put("fuelConsumption", realTimeGps.getFuelConsumption());
                jsonobject.put("mileage", realTimeGps.getMileage());
                jsonobject.put("gpsTime", realTimeGps.getGpsTime());
                jsonobject.put("direction", realTimeGps.getDirection());
                jsonarray.put(jsonobject);
                String json = jsonarray.toString();
                LogUtils.logDebug("loadWebGps", "json:"+json);
                fragment2_baidu_webview.loadUrl("javascript:clearLine()");
                // JSONObject.quote wraps and escapes the array text, so quotes inside it cannot
                // end the JavaScript argument early.
                fragment2_baidu_webview.loadUrl("javascript:gpsGpsInfo(" + JSONObject.quote(json) + ")");
            } else {
                LogUtils.logDebug("loadWebGps:"+selectedAddress);
                jsonobject.put("deviceNum", String.valueOf(deviceNum));
                jsonobject.put("carNum", carLicense);
                jsonobject.put("isOnline", String.valueOf(onlineStatus));
                jsonobject.put("lon", logLng2);
                jsonobject.put("lat", logLat2);
                jsonobject.put("address", selectedAddress);
                jsonobject.put("speed", "0");
                jsonobject.put("fuelConsumption", "0");
                jsonobject.put("mileage", "0");
                jsonobject.put("gpsTime", "0");
                jsonobject.put("direction", 0);
                jsonarray.put(jsonobject);
                String json = jsonarray.toString();
                fragment2_baidu_webview.loadUrl("javascript:clearLine()");
                fragment2_baidu_webview.loadUrl("javascript:gpsGpsInfo(" + JSONObject.quote(json) + ")");
            }
        } catch (Exception e) {}

    }

    //百度地图地址信息:
    GeoCoder geoCoder = GeoCoder.newInstance();

    /**
     * Holds this fragment and receives the reverse-geocode results started in buildCarInfo.
     */
    OnGetGeoCoderResultListener geoListener = new LocationGeoCodeListener(this);
}
