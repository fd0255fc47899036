/*
 * Drives a live-video screen that pairs a grid of up to eight camera channel tiles with a vehicle
 * map, shown either as a native Baidu map or as a local HTML page in a WebView. Device choices and
 * stream commands arrive as HermesEventBus events; they fill the parallel lists devices and
 * gpsEntities, redraw clustered vehicle markers, and queue delayed messages on streamHandler that
 * reopen video through openStreamFor. Playback, audio, talk and camera control go through the
 * RealVideoModel and MorphGirdAdapter pair, which are released together and must be rebuilt
 * together. Static fields carry the pending stream, the switching flag and the GPS list, so they
 * are shared by every instance. Views are bound in onCreateView and unbound in onDestroyView, so
 * event handlers and the location listener only touch views between those two calls.
 */
package com.calnenia.pro808;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.baidu.trace.model.SortType;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.cluster.ClusterItem;
import com.calnenia.cluster.ClusterManager;
import com.calnenia.config.AppConfig;
import com.calnenia.config2.ChannelHolder;
import com.calnenia.config2.RealTimeGps;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.display.RealVideoModel;
import com.calnenia.event.EventMessages;
import com.calnenia.display2.RgbDisplayThread;
import com.calnenia.audio.AudioRealPlayThread;
import com.calnenia.pro808.entity.CarInfoRegistry;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.EntityMsg1008;
import com.calnenia.pro808.events.Events;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.protocol.BoundedBlockingQueue;
import com.calnenia.track.TrackAnalysisInfoLayout;
import com.calnenia.utils.AppSettings;
import com.calnenia.utils.CarStateUtils;
import com.calnenia.utils.CoordinateTransform;
import com.calnenia.utils.DateAndTimeFormat;
import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.MorphGirdAdapter;
import com.calnenia.widgets.MorphGirdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentP808RealVideo extends Fragment implements BaiduMap.OnMapLoadedCallback {

    private static final String LOG_TAG = "FragmentP808RealVideo";

    @BindView(R.id.test_surface)
    SurfaceView test_surface;
    /**
     * Set only by initPlayer; it renders to test_surface and is independent of the RealVideoModel
     * channel grid.
     */
    IjkMediaPlayer mediaPlayer;
    public FragmentP808RealVideo() {
    }
    @BindView(R.id.main_frg0_title)
    TextView main_frg0_title;

    /**
     * Channel count above which a stream counts as large; also the grid size used for two to four
     * channels in buildChannelList.
     */
    final static public int CHANNEL_LIMIT = 4;

    /**
     * What values are posted to streamHandler; MSG_IDLE is cancelled whenever a new open sequence
     * starts, so an idle step queued by closeAllStreams cannot run after it.
     */
    private final int MSG_IDLE = 0;
    private final int MSG_CLOSE_DELAY = 3;
    private final int MSG_STREAM_START = 4;
    private final int MSG_STREAM_STOP = 5;
    /**
     * Set when a main/sub stream switch begins and checked before a new switch is allowed; static,
     * so it is shared by all instances of this fragment.
     */
    public static boolean streamSwitching = false;
    /**
     * Last stream requested through showEventOpenVideoStream; the stream-type switch reuses it to
     * reopen the same device and channels.
     */
    public static Events.EventOpenVideoStream pendingStream = null;
    public static boolean stateFlag = false;

    /**
     * Latest GPS record for each shown device, kept in the same order as devices so one index
     * addresses both lists; static and cleared on each new selection.
     */
    public static List<EntityMsg1008> gpsEntities = new ArrayList<>();

    /**
     * 音视频播放
     */
    @BindView(R.id.main_frg0_ptz)
    ImageView main_frg0_ptz;
    @BindView(R.id.main_frg0_broadcast)
    ImageView main_frg0_broadcast;
    @BindView(R.id.main_frg0_audio_talk)
    ImageView main_frg0_audio_talk;
    @BindView(R.id.main_frg0_audio_channel)
    ImageView main_frg0_audio_channel;
    @BindView(R.id.main_frg0_capture)
    ImageView main_frg0_capture;

    /**
     * Mirrors the global AudioRealPlayThread enable flag so the broadcast button knows which way
     * to toggle.
     */
    private boolean broadcasting = false;
    @BindView(R.id.main_frg0_relative)
    MorphGirdView main_frg0_relative;

    MorphGirdAdapter morphGirdAdapter = null;


    RealVideoModel videoModel = null;

    /**
     * 雲台控制面板
     */
    @BindView(R.id.fragment0_ptz_container)
    LinearLayout fragment0_ptz_container;
    @BindView(R.id.fragment0_ptz_down)
    ImageView fragment0PtzDown;
    @BindView(R.id.fragment0_ptz_zoom_out)
    ImageView fragment0PtzZoomOut;
    @BindView(R.id.fragment0_ptz_zoom_wopen)
    ImageView fragment0PtzZoomWopen;
    @BindView(R.id.fragment0_ptz_zoom_wclose)
    ImageView fragment0PtzZoomWclose;
    @BindView(R.id.fragment0_ptz_left)
    ImageView fragment0PtzLeft;

    private static final String KEY_FROM_PAGE = "KEY_FROM_PAGE";
    private static final String VALUE_REAL_VIDEO = "VALUE_REAL_VIDEO";
    /**
     * Only devices that had a GPS record when selected are added here, which keeps its indices
     * aligned with gpsEntities.
     */
    private List<EntityCarInfo> devices = new ArrayList<>();
    private final int CHANNEL_NONE = 1;
    private final int CHANNEL_TWO = 2;
    private final int CHANNEL_THREE = 3;
    private final int CHANNEL_FIVE = 5;
    private final int CHANNEL_SIX = 6;

    private SortType sortType = SortType.asc;
    private boolean tracking = false;
    private boolean firstFrame = true;
    private Unbinder unbinder;
    private GeoCoder mGeoCoder = GeoCoder.newInstance();
    int videoType;
    private boolean firstLoad = true;
    private List<String> channelNames = new ArrayList<>();
    private JSONArray jsonArray = new JSONArray();

    /**
     * Baidu Map
     */
    BaiduMap baiduMap;
    @BindView(R.id.fragment2_baidu_gps_map)
    MapView fragment2_baidu_gps_map;
    private MapStatus mapStatus;
    private Polyline trackLine;
    int mapType;
    LatLng currentLatLng;

    private String pendingText;

    private LocationClient locationClient;
    private MyLocationConfiguration.LocationMode locationMode;
    private SensorManager sensorManager;
    private float accuracyRadius;
    private MyLocationData locationData;

    List<LatLng> trackPoints;

    public String addressText;
    public String webAddress;

    public String traceInfoText;

    public String statusText;

    /**
     * Number of channels in the last open request, compared with CHANNEL_LIMIT when scheduling
     * stream messages.
     */
    private int channelCount;

    private BoundedBlockingQueue<RealTimeGps> deviceAdapter;


    private KProgressHUD progressHud;

    /**
     * onlineState, carNum, deviceNum and deviceId describe the most recently processed device;
     * loadWebGps reads them to fill the page's JSON.
     */
    private int onlineState = 0;

    private String deviceNum;
    private String carNum = "";
    /**
     * Integer.MIN_VALUE marks that no device has been processed yet, and loadWebGps branches on
     * it.
     */
    private int deviceId = Integer.MIN_VALUE;


    private List<LatLng> pathPoints = new ArrayList<>();
    private Events.EventSelectDevice2 selectedDeviceEvent = null;
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * Fields read by MyLocationListener; direction is passed as the heading of the phone's own
     * location marker.
     */
    private Double lastDirection = Double.valueOf(0);

    private int direction = 0 ;
    private double latitude = 0 ;
    private double longitude = 0 ;
    private boolean firstLocation = true ;
    private boolean autoCenter = true ;

    private AppSettings mapHelper = null;
    /**
     * Keyed by an int, cleared on each new device selection.
     */
    private HashMap<Integer,Marker> markers = new HashMap<>();
    /**
     * Arrow texture repeated along the drawn track polyline.
     */
    private BitmapDescriptor arrowIcon = BitmapDescriptorFactory.fromAsset("Icon_road_blue_arrow.png");
    private ClusterManager<MyItem> markerManager;

    private List<EntityCarInfo> selectedDevices = new ArrayList<>();
    public int selectedIndex = 0;
    /**
     * Reused for every reverse-geocode request, with only its location replaced each time.
     */
    ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption();
    private TrackAnalysisInfoLayout trackInfoLayout = null;
    private EntityCarInfo   currentDevice ;

    @SuppressLint("HandlerLeak")
    Handler mainHandler = new RealVideoHandler(this);

    @SuppressLint("HandlerLeak")
    Handler streamHandler = new RealVideoMessageHandler(this);

    /**
     * Reverse-geocode callbacks for requests started by updateDeviceInfo arrive here.
     */
    OnGetGeoCoderResultListener geoCoderListener = new GeoCoderResultListener(this);

    /**
     * The order matters: ButterKnife binding must come first because every later step uses bound
     * views, and the map must be fetched before listeners and the cluster manager are attached to
     * it. The stream button text names the current type: 1 shows the sub-stream label, anything
     * else the main-stream label. The map starts at zoom 15; onMapLoaded later moves it to 9 and
     * the first location fix to 18, in whatever order those callbacks arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.real_video_fragment, container, false);

        // The returned Unbinder is kept so onDestroyView can drop the view references.
        unbinder = ButterKnife.bind(this, rootView);

        // Registered here and unregistered in onDestroyView, so @Subscribe methods run only while
        // views are bound.
        HermesEventBus.getDefault().register(this);

        if (MessageBuilder.streamType == 1) {
            btn_stream.setText(getResources().getString(R.string.sub_stream));
        } else {
            btn_stream.setText(getResources().getString(R.string.main_stream));
        }

        // Map and video layout choices persist in this preferences file; both default to 0, which
        // selects the native map beside the video grid.
        SharedPreferences pref = getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE);
        mapType = pref.getInt("VALUE_MAP_TYPE", 0);
        videoType = pref.getInt("VALUE_VIDEO_TYPE", 0);
        LogUtils.logDebug(LOG_TAG, "videoType:" + videoType);
        updateVideoLayout();

        // A fresh model and adapter are made for each view because releaseVideoModel sets both to
        // null on teardown.
        videoModel = new RealVideoModel();
        morphGirdAdapter = new MorphGirdAdapter(getContext(), buildChannelItems());
        main_frg0_relative.setAdapter(morphGirdAdapter);
        fragment0_ptz_container.setVisibility(View.GONE);
        firstFrame = true;
        fragment2_baidu_gps_map.onCreate(MyApplication.getAppContext(), savedInstanceState);

        trackPoints = new ArrayList<LatLng>();
        ensureBaiduMap();
        baiduMap.setOnMapLoadedCallback(this);
        // mapStatus holds the zoom-9 status stored by onMapLoaded, so a recreated view starts
        // where the previous map settled.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        markerManager = new ClusterManager<>(getActivity(), baiduMap);
        // The cluster manager handles map status changes and marker clicks itself so it can
        // regroup markers while zooming.
        baiduMap.setOnMapStatusChangeListener(markerManager);
        markerManager.setHandler(mainHandler);//消息处理事注册
        baiduMap.setOnMarkerClickListener(markerManager);
        trackInfoLayout = new TrackAnalysisInfoLayout(MyApplication.getAppContext(), baiduMap);
        //添加ClusterManager点击事件
        markerManager.setOnClusterItemClickListener(new ClusterItemClickListener(this));
        setupWebView();
        LogUtils.logDebug("Baidu", "mapType:" + mapType);

        mainHandler.sendEmptyMessageDelayed(1, 5000);
        MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(15.0f);
        baiduMap.setMapStatus(msu1);
        baiduMap.setMyLocationEnabled(true);
        startLocation();

        return rootView;
    }
    //激活定位图层
    public void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(locationListener);
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        //设置locationClientOption
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();
    }

    /**
     * Feeds each phone location fix into the my-location layer and centres the map on the first
     * fix only.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // After onDestroyView the unbind clears the bound map view, so late fixes are dropped
            // here instead of touching a destroyed map.
            if (location == null || fragment2_baidu_gps_map == null) {
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracyRadius = location.getRadius();
            locationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(direction).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);
            // firstLocation is cleared on the first fix, so later fixes only move the marker and
            // never pull the camera back from where the user panned.
            if (firstLocation) {
                firstLocation = false;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * Draws trackPoints as one textured polyline 10 px wide; with fewer than two points there is
     * no line to draw, so it returns without adding an overlay. Points are copied into a new list
     * before being handed to the overlay options.
     */
    final void drawTrack() {
        List<LatLng> points = new ArrayList<>();
        if (trackPoints.size() < 2)
            return;
        for (int j = 0; j < trackPoints.size(); j++) {
            points.add(trackPoints.get(j));
        }
        PolylineOptions ooPolyline = new PolylineOptions().points(points).width(10).customTexture(arrowIcon)
                .dottedLine(false);
        trackLine = (Polyline) baiduMap.addOverlay(ooPolyline);
    }

    /**
     * Decode mode passed to RealVideoModel.openVideoStream: 1 in debug builds, otherwise 0.
     */
    private int getDecodeMode() {
        if (MyApplication.isDebugMode) {
            return 1;
        }
        return 0;
    }

    /**
     * Called after each view inflation; a BaiduMap kept from an earlier view would belong to a
     * destroyed MapView.
     */
    private void ensureBaiduMap() {
        // each new view brings its own map
        baiduMap = fragment2_baidu_gps_map.getMap();
    }

    /**
     * Confirms every JavaScript alert immediately and returns true, so the page's script continues
     * and no dialog appears over the map.
     */
    static final class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {

            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @BindView(R.id.fragment2_baidu_webview)
    WebView fragment3_baidu_webview;

    /**
     * JavaScript must be on because the map page is driven through javascript: URLs calling
     * clearLine and gpsGpsInfo. Any locale whose language code contains vi loads the Vietnamese
     * page; every other locale loads the default one.
     */
    private void setupWebView() {
        // 启用支持javascript
        WebSettings settings = fragment3_baidu_webview.getSettings();
        settings.setJavaScriptEnabled(true);

        fragment3_baidu_webview.setWebChromeClient(new MyWebChromeClient());
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        LogUtils.logDebug("showTrackInfo22" + language);
        if (language.contains("vi")) {
            fragment3_baidu_webview.loadUrl("file:///android_asset/map_vi.html");
        } else {
            fragment3_baidu_webview.loadUrl("file:///android_asset/map.html");
        }

    }

    /**
     * 主要功能是在buttons中 点击 选择设备
     */
    private void openDeviceList() {
        Intent intent = new Intent(getActivity(), DeviceP808ListActivity.class);
        // The extra tells the device list which screen opened it.
        intent.putExtra(KEY_FROM_PAGE, VALUE_REAL_VIDEO);
        startActivity(intent);
    }

    /**
     * Rebuilds gpsEntities from the current devices list and flags each device that has a registry
     * record. Devices with no record stay in devices but get no GPS entry, which can break index
     * alignment between the two lists. The shared device fields end up describing the last device
     * in the list. refreshMarkers then redraws the markers.
     */
    final void reloadGpsEntities() {
        gpsEntities.clear();
        for (int i = 0; i < devices.size(); i++) {
            EntityCarInfo carInfo = devices.get(i);
            onlineState = carInfo.getOnLineStatus();
            carNum = carInfo.getVehicleColor();
            deviceNum = carInfo.getDeviceNo();
            deviceId = carInfo.getVehicleId();
            EntityMsg1008 entity1008Gps = CarInfoRegistry.getInstance().findCar(deviceId);
            if (entity1008Gps != null) {
                carInfo.setFlag(true);
                devices.set(i, carInfo);
                gpsEntities.add(entity1008Gps);
            }
        }
        refreshMarkers();
    }

    /**
     * Starts audio on channel 0 and passes the localized "audio opened" text to the model.
     */
    final void openAudio() {
        videoModel.startAudioThread(getContext(), 0, getString(R.string.main_fragment0_open_audio));
    }

    /**
     * Needs an open stream and a visible channel grid; otherwise it warns with a toast or does
     * nothing. The PTZ button's selected state follows the panel's visibility.
     */
    private void togglePtzPanel() {
        if (!videoModel.hasOpenStream()) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }

        if (morphGirdAdapter.isHidden()) {
            return;
        }

        if (fragment0_ptz_container.getVisibility() == View.VISIBLE) {
            fragment0_ptz_container.setVisibility(View.GONE);
            main_frg0_ptz.setSelected(false);
        } else {
            fragment0_ptz_container.setVisibility(View.VISIBLE);
            main_frg0_ptz.setSelected(true);
        }
    }

    private void toggleAudioChannel() {
        if (!videoModel.hasOpenStream()) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // While no audio runs, the channel picker is shown. Otherwise the audio is stopped and the
        // button is deselected.
        if (!videoModel.isAudioRunning()) {
            showChannelDialog();
        } else {
            main_frg0_audio_channel.setSelected(false);
            videoModel.stopAudioWithMessage(getContext(), getString(R.string.main_fragment0_closed_audio));
        }
    }

    /**
     * Switches talkback broadcast through the global AudioRealPlayThread flag and keeps the local
     * flag and button state in step with it.
     */
    private void toggleBroadcast() {
        if (!videoModel.hasOpenStream()) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        if (broadcasting) {
            broadcasting = false;
            AudioRealPlayThread.setEnabled(false);
            main_frg0_broadcast.setSelected(false);
        } else {
            broadcasting = true;
            AudioRealPlayThread.setEnabled(true);
            main_frg0_broadcast.setSelected(true);
        }
    }

    /**
     * Whether playback is running decides the action: not running opens talk and selects the
     * button, running closes it.
     */
    private void toggleAudioTalk() {
        if (!videoModel.hasOpenStream()) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!videoModel.isPlaybackRunning()) {
            main_frg0_audio_talk.setSelected(true);
            videoModel.openTalk(getContext());
        } else {
            main_frg0_audio_talk.setSelected(false);
            videoModel.closeTalk(getContext());
        }
    }

    /**
     * Lists the vehicle's channels, which are zero-based, for single-choice selection; channel 0
     * is shown as prefix plus "1". Returns quietly without an open stream and shows a toast when
     * the vehicle reports no channels. AudioChannelChoiceListener gets the raw channel array to
     * map the chosen row back to a channel.
     */
    private void showChannelDialog() {
        LogUtils.logDebug("openSelectChannelDlg");

        if (!videoModel.hasOpenStream()) {
            return;
        }

        final Integer[] channels = videoModel.getVehicleChannels();

        if (channels.length <= 0) {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String prefix = getString(R.string.fragment_devlist_channel_prefix);
        List<String> channelNames = new ArrayList<String>();

        for (int i = 0; i < channels.length; i++) {
            channelNames.add(prefix + (1 + channels[i]));
        }

        new MaterialDialog.Builder(getActivity()).title(getString(R.string.fragment_devlist_select_channel))
                .positiveText(getString(R.string.common_ok)).items(channelNames).itemsCallbackSingleChoice(0, new AudioChannelChoiceListener(this, channels)).show();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }


    /**
     * Only when the model reports that it closed video does it post MSG_IDLE after 100 ms and
     * MSG_STREAM_START after 500 ms; otherwise nothing is queued.
     */
    private void closeAllStreams() {
        LogUtils.logDebug("closeVideoStream");

        if (videoModel.closeVideo(getContext())) {
            streamHandler.sendEmptyMessageDelayed(MSG_IDLE, 100);
            if (channelCount > CHANNEL_LIMIT)
                streamHandler.sendEmptyMessageDelayed(MSG_STREAM_START, 500);
            else
                streamHandler.sendEmptyMessageDelayed(MSG_STREAM_START, 500);
        }
    }
    /**
     * One ButterKnife handler for every control button, dispatched on view id.
     */
    @OnClick({R.id.stream_type, R.id.main_frg0_audio_channel, R.id.main_frg0_audio_talk, R.id.main_frg0_ptz, R.id.main_frg0_capture, R.id.main_frg0_broadcast
            , R.id.fragment0_ptz_up, R.id.fragment0_ptz_down, R.id.fragment0_ptz_left, R.id.fragment0_ptz_right, R.id.fragment0_ptz_zoom_in,R.id.fragment0_ptz_zoom_out,R.id.fragment0_ptz_zoom_wopen,R.id.fragment0_ptz_zoom_wclose,R.id.main_frg0_close_all,R.id.main_frg0_search})
    public void onItemClicked(View view) {
        switch (view.getId()) {
            case R.id.stream_type: {
                // A second switch is refused while streamSwitching is still set from an earlier
                // one.
                if (streamSwitching){
                    Toast.makeText(getActivity(), getResources().getString(R.string.switch_stream_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The type is flipped before closing so MessageBuilder.streamType already holds
                // the new value when the stream is reopened.
                toggleStreamType();
                LogUtils.logDebug(LOG_TAG, "isStarted: " + RgbDisplayThread.running + "streamType:" + MessageBuilder.streamType);
                // A switch restarts playback only while RgbDisplayThread is running. It closes
                // everything, cancels the MSG_IDLE queued by closeAllStreams, then posts
                // MSG_STREAM_STOP carrying pendingStream at 500 ms and MSG_CLOSE_DELAY at 2000 ms,
                // the same sequence showEventOpenVideoStream uses.
                if (RgbDisplayThread.running) {
                    streamSwitching = true;
                    closeAllStreams();
                    if (streamHandler.hasMessages(MSG_IDLE))
                        streamHandler.removeMessages(MSG_IDLE);
                    Message msg = Message.obtain();
                    msg.what = MSG_STREAM_STOP;
                    msg.obj = pendingStream;
                    streamHandler.sendMessageDelayed(msg, 500);
                    if (channelCount > CHANNEL_LIMIT)
                        streamHandler.sendEmptyMessageDelayed(MSG_CLOSE_DELAY, 2000);
                    else
                        streamHandler.sendEmptyMessageDelayed(MSG_CLOSE_DELAY, 2000);
                }
                break;
            }
            case R.id.main_frg0_search:
                openDeviceList();
                break;

            // Pan command codes sent to the model: up 1, down 2, left 3, right 4.
            case R.id.fragment0_ptz_left:
                videoModel.sendControl(3);
                break;
            case R.id.fragment0_ptz_right:
                videoModel.sendControl(4);
                break;
            case R.id.fragment0_ptz_down:
                videoModel.sendControl(2);
                break;
            case R.id.fragment0_ptz_up:
                videoModel.sendControl(1);
                break;
            // The four zoom and wiper buttons are bound but send nothing.
            case R.id.fragment0_ptz_zoom_in:
                break;
            case R.id.fragment0_ptz_zoom_out:
                break;
            case R.id.fragment0_ptz_zoom_wopen:
                break;
            case R.id.fragment0_ptz_zoom_wclose:
                break;
            case R.id.main_frg0_audio_channel:
                toggleAudioChannel();
                break;
            case R.id.main_frg0_audio_talk:
                toggleAudioTalk();
                break;
            case R.id.main_frg0_ptz:
                togglePtzPanel();
                break;
            case R.id.main_frg0_capture:
                videoModel.pauseAllChannels(getContext());
                break;
            case R.id.main_frg0_broadcast:
                toggleBroadcast();
                break;
            // Deselects the broadcast button and disables the global broadcast thread flag before
            // closing all streams.
            case R.id.main_frg0_close_all:
                main_frg0_broadcast.setSelected(false);
                AudioRealPlayThread.setEnabled(false);
                closeAllStreams();
                break;
            default:
                break;
        }
    }

    /**
     * Four placeholder tiles CH1 to CH4 that fill the grid before any stream is opened.
     */
    final List<ChannelHolder> buildChannelItems() {
        final List<ChannelHolder> items = new ArrayList<>();
        items.add(new ChannelHolder("CH1"));
        items.add(new ChannelHolder("CH2"));
        items.add(new ChannelHolder("CH3"));
        items.add(new ChannelHolder("CH4"));
        return items;
    }

    /**
     * Video packets come in on the main thread and go straight to the model.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventVideoPackage(EventMessages.EventVideoPackage evp) {
        LogUtils.logDebug("showEventVideoPackage" );
        videoModel.onVideoPackage(evp);
    }

    /**
     * Audio packets are handled on a background thread so audio processing never runs on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void showEventReceiveAudioPkg(EventMessages.EventReceiveAudioPkg pkg) {
        videoModel.onAudioPackage(pkg);
    }

    /**
     * Opens no video directly. It remembers the request in pendingStream, cancels any queued
     * MSG_IDLE, shows the vehicle label in the title, then posts MSG_STREAM_STOP carrying the
     * stream at 500 ms and MSG_CLOSE_DELAY at 2000 ms for streamHandler to act on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventOpenVideoStream(Events.EventOpenVideoStream stream) {

        if (stream == null)
            return;

        LogUtils.logDebug("-------------------> showEventOpenVideoStream:" + stream.getDevice().toString());

        channelCount = stream.getChannels().length;

        pendingStream = stream;
        if (streamHandler.hasMessages(MSG_IDLE))
            streamHandler.removeMessages(MSG_IDLE);
        main_frg0_title.setText(stream.getDevice().getVehicleColor());
        Message msg = Message.obtain();
        msg.what = MSG_STREAM_STOP;
        msg.obj = stream;
        streamHandler.sendMessageDelayed(msg, 500);
        if (channelCount > CHANNEL_LIMIT)
            streamHandler.sendEmptyMessageDelayed(MSG_CLOSE_DELAY, 2000);
        else
            streamHandler.sendEmptyMessageDelayed(MSG_CLOSE_DELAY, 2000);
    }

    // Lets the stream handler of this package open a stream on the fragment.
    static void openStreamFor(FragmentP808RealVideo fragment, Events.EventOpenVideoStream stream) {
        fragment.openVideoStream(stream);
    }

    /**
     * Grid size grows with the channel count: 0 or 1 channel gives that many tiles, 2 to 4 give 4,
     * 5 or 6 give 6, and 7 or more give 8, with any channels past the eighth left out. Real
     * channels are labelled one-based; slots beyond the channel count become "CH#" with index 999
     * plus the slot. Example: channels {0,1,2} give CH1, CH2, CH3 and a fourth tile "CH#" with
     * index 1002.
     */
    private List<ChannelHolder> buildChannelList(Integer[] channels) {
        final List<ChannelHolder> holders = new ArrayList<ChannelHolder>();
        int size = 8;
        if (channels.length < CHANNEL_TWO) {
            size = channels.length;
        } else if (channels.length < CHANNEL_FIVE) {
            size = CHANNEL_LIMIT;
        } else if (channels.length < 7) {
            size = 6;
        }
        for (int i = 0; i < size; i++) {
            int ch = 999 + i;
            ChannelHolder holder;
            if (i < channels.length) {
                ch = channels[i] + 1;
                holder = new ChannelHolder("CH" + ch);
            } else {
                holder = new ChannelHolder("CH#");
            }
            holder.setIndex(ch);
            holders.add(holder);
        }
        return holders;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventMainActivityFinish(EventMessages.EventMainActivityFinish finish) {

    }


    /**
     * Plays one path on test_surface through IjkMediaPlayer with asynchronous preparation. Errors
     * while setting up are only printed; the completion, prepared and error listeners are attached
     * afterwards.
     */
    @SuppressLint("SetTextI18n")
    private void initPlayer(String videoPath) {
        try {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setDisplay(test_surface.getHolder());
            mediaPlayer.setDataSource(videoPath);
            LogUtils.logDebug("initPlayer path = " + videoPath);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
    }

    public void onVideoFinished() {
    }

    /**
     * The success toast shows the storage root directory as the location of the capture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventCaptureResult(EventMessages.EventCaptureResult ecr) {
        if (ecr.isSuccess()) {
            Toast.makeText(getActivity(),
                    getString(R.string.main_fragment0_capture_path) + AppConfig.STORAGE_ROOT_DIR, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_capture_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The video model and grid adapter are released and then rebuilt as a pair, because
     * releaseVideoModel sets both to null and later calls expect them present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventVideoTypeChange(EventMessages.EventVieoTypeChange etc) {

        LogUtils.logDebug("showEventVideoTypeChange:" + videoType + "mapType:" + etc.getVideoType());
        videoType = etc.getVideoType();
        if (etc.getVideoType() == 0) {
            updateVideoLayout();
        }else {
            updateVideoLayout();
        }
        releaseVideoModel();
        videoModel = new RealVideoModel();
        morphGirdAdapter = new MorphGirdAdapter(getContext(), buildChannelItems());
        main_frg0_relative.setAdapter(morphGirdAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventCloseAllOldVideoStream(Events.EventCloseAllOldVideoStream evp) {
        LogUtils.logDebug("showEventCloseAllOldVideoStream");
        closeAllStreams();
    }

    /**
     * Takes longitude first and converts both numbers with string concatenation before handing
     * them to loadWebGps.
     */
    private void showGpsAt(double lon, double lat) {
        loadWebGps("" + lon, "" + lat);
    }

    /**
     * Replaces the map contents with a multi-vehicle selection. Phone location is stopped first so
     * its fixes stop moving the camera, then all marker, track, map and web-page state is cleared.
     * Only vehicles with a registry record go into devices and gpsEntities, in the same order; any
     * vehicle without one shows the progress HUD, which refreshMarkers hides once at least one
     * record exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelecteDevs4(Events.EventSelecteDevs4 es) {
        LogUtils.logDebug("showEventSelecteDevs4");
        stopLocation();
        LogUtils.logDebug("showEventSelecteDevs4");
        channelNames.clear();
        markers.clear();
        markerManager.clearItems();
        devices.clear();
        firstLoad = true;
        trackPoints.clear();
        baiduMap.clear();
        gpsEntities.clear();
        fragment3_baidu_webview.loadUrl("javascript:clearLine()");
        LogUtils.logDebug("showEventSelecteDevs:" + es.getDevices().size());
        for (EntityCarInfo carInfo : es.getDevices()) {
            onlineState = carInfo.getOnLineStatus();
            carNum = carInfo.getVehicleColor();
            deviceNum = carInfo.getDeviceNo();
            deviceId = carInfo.getVehicleId();
            EntityMsg1008 entity1008Gps = CarInfoRegistry.getInstance().findCar(deviceId);
            LogUtils.logDebug("entity1008Gps:" + entity1008Gps);
            if (entity1008Gps != null) {
                carInfo.setFlag(true);
                gpsEntities.add(entity1008Gps);
                devices.add(carInfo);
                continue;
            }
            LogUtils.logDebug("entity1008Gps not null");
            LogUtils.logDebug("showEventSelecteDevs1" + es.getDevices().size());
            carInfo.setFlag(false);
            showProgress(true);
        }
        LogUtils.logDebug("devices" + devices.size() + "mgpsList:" + gpsEntities.size());
        refreshMarkers();
    }
    /**
     * Single-vehicle selection: clears the same state as the multi-vehicle handler but keeps phone
     * location running. When the registry has a record, the raw coordinates are scaled by one
     * million (22543096 gives 22.543096), sent to the web page, and index 0 of both lists is
     * filled before updateDeviceInfo(0) reads it. Without a record the progress HUD stays up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice2(Events.EventSelectDevice2 sd) {
        addressText = "";
        webAddress = "";
        LogUtils.logDebug("showEventSelecteDevs2");
        LogUtils.logDebug("showEventSelecteDevs1");
        channelNames.clear();
        markers.clear();
        markerManager.clearItems();
        devices.clear();
        firstLoad = true;
        trackPoints.clear();
        baiduMap.clear();
        gpsEntities.clear();
        fragment3_baidu_webview.loadUrl("javascript:clearLine()");
        onlineState = sd.getDevice().getOnLineStatus();
        carNum = sd.getDevice().getVehicleColor();
        deviceNum = sd.getDevice().getDeviceNo();
        deviceId = sd.getDevice().getVehicleId();
        EntityMsg1008 entity1008Gps = CarInfoRegistry.getInstance().findCar(deviceId);
        if (entity1008Gps != null) {
            float tLat1 = entity1008Gps.getLat() / 1000000F;
            float tLon1 = entity1008Gps.getLon() / 1000000F;

            // showGpsAt takes the longitude first
            showGpsAt(tLon1, tLat1);
            sd.getDevice().setFlag(true);
            gpsEntities.add(entity1008Gps);
            devices.add(sd.getDevice());
            updateDeviceInfo(0);
            LogUtils.logDebug("showEventSelecteDevs1" + " entity1008Gps" + "------");

        } else {
            LogUtils.logDebug("showEventSelecteDevs1 entity1008Gps not null");
            sd.getDevice().setFlag(false);
            showProgress(true);
        }
        refreshMarkers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventFLVPackage(EventMessages.EventFLVPackage efp) {
    }

    /**
     * The new map type is stored either way, but the layout is refreshed only when videoType is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventMapTypeChange(EventMessages.EventMapTypeChange eventMapTypeChange) {
        mapType = eventMapTypeChange.getMapType();
        LogUtils.logDebug("showEventMapTypeChange:" + videoType + "mapType:" + eventMapTypeChange.getMapType());
        if (videoType == 0) {
            if (eventMapTypeChange.getMapType() == 0) {
                updateVideoLayout();
            }else {
                LogUtils.logDebug("");
                updateVideoLayout();
            }
        }
    }

    /**
     * Teardown order: events are unregistered and location stopped first so no callback reaches
     * views about to be unbound, then the MapView is destroyed, views unbound, queued stream steps
     * dropped and the video model released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HermesEventBus.getDefault().unregister(this);
        stopLocation();
        fragment2_baidu_gps_map.onDestroy();
        unbinder.unbind();
        streamHandler.removeCallbacksAndMessages(null);
        releaseVideoModel();
    }

    /**
     * Queued stream messages are removed again here, which also covers messages posted after
     * onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The GeoCoder lives as long as the fragment, so it is released here.
        mGeoCoder.destroy();
        streamHandler.removeCallbacksAndMessages(null);
    }


    protected boolean isChildrenHidden() {
        return morphGirdAdapter.isHidden();
    }

    protected void setChildrenHidden(boolean hide) {
        main_frg0_relative.setHideChildren(hide);
    }


    /**
     * Null-safe and repeatable: a second call does nothing. Both fields are null afterwards, so
     * callers must build new ones before any control or event handler uses them.
     */
    public void releaseVideoModel() {
        if (videoModel != null) {
            videoModel.releaseAll();
            LogUtils.logDebug("releaseRealVideo mRealVideoModel");
            videoModel = null;
        }
        if (morphGirdAdapter != null) {
            LogUtils.logDebug("mMorphGirdAdapter mRealVideoModel");
            morphGirdAdapter.release();
            morphGirdAdapter = null;
        }
    }
    /**
     * The adapter and the model receive the same holder list, so tile positions match the channels
     * the model decodes into.
     */
    private void openVideoStream(Events.EventOpenVideoStream stream) {
        final List<ChannelHolder> channels = buildChannelList(stream.getChannels());
        morphGirdAdapter.setChannels(channels);
        Log.i("openVideoStream", stream.getDevice().toString());
        videoModel.openVideoStream(stream, channels, getDecodeMode());
    }
    /**
     * One cluster marker; index points into gpsEntities and, through it, into devices, so it is
     * valid only while both lists keep the order they had in refreshMarkers.
     */
    public class MyItem implements ClusterItem {//实现ClusterItem接口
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
        }//返回一个ltlng对象，里面包含这个点的坐标

        /**
         * Chooses a marker icon from the vehicle's online status: 1 uses the online icon, 2 the
         * ACC-off icon, and 3 or any other value the offline icon. A new descriptor is made on
         * each call.
         */
        @Override
        public BitmapDescriptor getIcon() {
            LogUtils.logDebug("getBitmapDescriptor:" + devices.get(index).getOnLineStatus());
            BitmapDescriptor bitmap = null;
            switch (devices.get(index).getOnLineStatus()) {
                case 1:
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.amap_car_online);
                    break;
                case 2:
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.amap_car_accoff);
                    break;
                case 3:
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.amap_car_offline);
                    break;
                default:
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.amap_car_offline);
                    break;
            }
            return bitmap;//返回这个点的图标对象
        }
    }


    /**
     * Shows the info window above currentLatLng with the texts set by updateDeviceInfo and the
     * address from the geocoder, using a -47 pixel vertical offset. currentLatLng must already be
     * set, so updateDeviceInfo has to run first.
     */
    public void showTrackInfo() {
        LogUtils.logDebug("showTrackInfo");
        trackInfoLayout.infoValue3.setText(statusText);
        trackInfoLayout.infoValue2.setText(traceInfoText);
        trackInfoLayout.infoValue1.setText(addressText);
        LogUtils.logDebug("showTrackInfo" + traceInfoText);
        InfoWindow mInfoWindow = new InfoWindow(trackInfoLayout.infoView, currentLatLng, -47);
        LogUtils.logDebug("showTrackInfo222");
        baiduMap.showInfoWindow(mInfoWindow);
        LogUtils.logDebug("showTrackInfo333");
    }


    /**
     * Rebuilds every cluster item from gpsEntities. Raw values are divided by one million,
     * adjusted by deltaOffset, then converted from GCJ-02 to the BD-09 coordinates the map
     * expects. The camera moves to the last vehicle added. With exactly one vehicle, its point is
     * appended to trackPoints, message 5 goes to mainHandler and the position is also sent to the
     * web page. The progress HUD is hidden only when at least one vehicle was drawn.
     */
    public void refreshMarkers() {
        markerManager.clearItems();
        LogUtils.logDebug("addMarkers:");
        List<MyItem> items = new ArrayList<MyItem>();
        MapStatusUpdate u = null;

        for (int i = 0; i < gpsEntities.size(); i++) {
            double tLat = gpsEntities.get(i).getLat();
            double tLon = gpsEntities.get(i).getLon();
            double Lat = tLat / 1000000;
            double Lon = tLon / 1000000;

            LogUtils.logDebug("addMarkers:tLat" + Lat + "tLon:" + Lon);

            LatLng gcjLng = CoordinateTransform.deltaOffset(Lat, Lon);
            LatLng outLng = CoordinateTransform.gcj02ToBd09(gcjLng.latitude, gcjLng.longitude);//转为百度地图的坐标

            if (gpsEntities.size() == 1) {
                LogUtils.logDebug("drawHistoryTrackOrMarker:" + trackPoints.size());
                trackPoints.add(outLng);
                mainHandler.sendEmptyMessage(5);
                showGpsAt(Lon,Lat);
            }

            LatLng latLng = new LatLng(outLng.latitude, outLng.longitude);

            items.add(new MyItem(latLng, i));
            u = MapStatusUpdateFactory.newLatLng(latLng);//设置地图显示的中心点

        }
        // Items are added in a single batch and then clustered once, rather than regrouping after
        // each one.
        markerManager.addItems(items);
        baiduMap.animateMapStatus(u);
        markerManager.cluster();
        if (gpsEntities.size() > 0) {
            showProgress(false);
        }
    }


    /**
     * Index i must be valid in both devices and gpsEntities. It sets currentLatLng using the same
     * conversion as refreshMarkers, starts an asynchronous reverse geocode whose answer reaches
     * geoCoderListener, and composes the status line and a multi-line trace text separated by
     * CRLF.
     */
    public void updateDeviceInfo(int i) {
        LatLng outLng = CoordinateTransform.deltaOffset(gpsEntities.get(i).getLat() / 1000000F, gpsEntities.get(i).getLon() / 1000000F);
        currentLatLng = CoordinateTransform.gcj02ToBd09(outLng.latitude, outLng.longitude);//转为百度地图的坐标


        mGeoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        reverseGeoOption.location(new LatLng(currentLatLng.latitude, currentLatLng.longitude));
        mGeoCoder.reverseGeoCode(reverseGeoOption);

        LogUtils.logDebug("index:" + devices.get(i).getOnLineStatus());
        statusText = getResources().getString(R.string.car_status) + CarStateUtils.statusTextForCode(getContext(), devices.get(i).getOnLineStatus());

        // Speed is divided by 10 before display, so a raw 600 shows as 60; the GPS time is
        // formatted with FORMAT_1.
        traceInfoText = getResources().getString(R.string.car_license) + devices.get(i).getVehicleColor() + "\r\n" +
                getResources().getString(R.string.car_devNo) + devices.get(i).getDeviceNo() + "\r\n" +
                getResources().getString(R.string.car_acc) + CarStateUtils.accTextForCode(getContext(), devices.get(i).getServiceFlag()) + "\r\n" +
                getResources().getString(R.string.car_channelNum) + devices.get(i).getTerminalType() + "\r\n" +
                getResources().getString(R.string.car_speed) + gpsEntities.get(i).getSpeed() / 10 + getResources().getString(R.string.car_speed_skating) + "\r\n" +
                getResources().getString(R.string.car_time) + DateAndTimeFormat.formatMillis(gpsEntities.get(i).getGpsTime(), DateAndTimeFormat.FORMAT.FORMAT_1);


        LogUtils.logDebug("traceInfo:" + traceInfoText + "status:" + statusText);
    }

    /**
     * Sends the page a one-element JSON array for the current vehicle. JSONObject.quote turns it
     * into a JavaScript string literal so the array survives embedding in the javascript: URL, and
     * clearLine runs before gpsGpsInfo draws. Any exception ends the call with nothing sent to the
     * page.
     */
    final void loadWebGps(String tempLon, String tempLat) {
        LogUtils.logDebug("loadWebGps lon:" + tempLon + "lat:" + tempLat + "devNo:" + deviceId);
        try {
            // When deviceId still holds the MIN_VALUE marker, the values come from the real-time
            // GPS cache. Otherwise the caller's coordinates and webAddress are sent, with "0" for
            // speed, fuel, mileage and time.
            if (deviceId == Integer.MIN_VALUE) {
                final JSONArray array = new JSONArray();
                final JSONObject obj = new JSONObject();

                RealTimeGps realTimeGps = RealTimeGpsCache.getInstance().findByDeviceNo(deviceId);

                obj.put("deviceNum", String.valueOf(deviceNum));
                obj.put("carNum", carNum);
                obj.put("isOnline", String.valueOf(onlineState));
                obj.put("lon", realTimeGps.getLongitude());
                obj.put("lat", realTimeGps.getLatitude());
                obj.put("speed", realTimeGps.getSpeed());
                obj.put("fuelConsumption", realTimeGps.getFuelConsumption());
                obj.put("mileage", realTimeGps.getMileage());
                obj.put("gpsTime", realTimeGps.getGpsTime());

                array.put(obj);

                String json = array.toString();

                LogUtils.logDebug("loadWebGps", "json:" + json);
                fragment3_baidu_webview.loadUrl("javascript:clearLine()");
                fragment3_baidu_webview.loadUrl("javascript:gpsGpsInfo(" + JSONObject.quote(json) + ")");
            } else {
                LogUtils.logDebug("loadWebGps:" + webAddress);
                final JSONArray array = new JSONArray();
                final JSONObject obj = new JSONObject();

                obj.put("deviceNum", String.valueOf(deviceNum));
                obj.put("carNum", carNum);
                obj.put("isOnline", String.valueOf(onlineState));
                obj.put("lon", tempLon);
                obj.put("lat", tempLat);
                obj.put("address", webAddress);
                obj.put("speed", "0");
                obj.put("fuelConsumption", "0");
                obj.put("mileage", "0");
                obj.put("gpsTime", "0");
                array.put(obj);

                String json = array.toString();
                LogUtils.logDebug("loadWebGps:" + json);
                fragment3_baidu_webview.loadUrl("javascript:clearLine()");
                fragment3_baidu_webview.loadUrl("javascript:gpsGpsInfo(" + JSONObject.quote(json) + ")");
            }
        } catch (Exception e) {

            return;
        }
    }


    /**
     * The HUD is created once, on the first show, and reused afterwards. Hiding does nothing if it
     * was never created. It can be cancelled by the user, which goes to ProgressCancelListener.
     */
    private void showProgress(boolean show) {
        if (show) {
            if (progressHud == null) {
                progressHud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setDimAmount(0.5f);

                progressHud.setCancellable(new ProgressCancelListener(this));
            }
            progressHud.show();
        } else {
            if (progressHud != null) {
                progressHud.dismiss();
            }
        }
    }

    /**
     * The MapView must receive the fragment's pause and resume calls to stop and restart its
     * rendering.
     */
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

    /**
     * Stores the zoom-9 status so onCreateView can reuse it when the view is recreated.
     */
    @Override
    public void onMapLoaded() {
        mapStatus = new MapStatus.Builder()
                .zoom(9)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * With videoType 0, mapType 0 shows the native map and any other mapType shows the web page.
     * Any other videoType hides both maps.
     */
    public void updateVideoLayout() {
        LogUtils.logDebug("setIsShow videoType:" + videoType + "mapType:" + mapType);
        if (videoType == 0) {
            if (mapType == 0) {
                fragment2_baidu_gps_map.setVisibility(View.VISIBLE);
                fragment3_baidu_webview.setVisibility(View.GONE);
            } else {
                LogUtils.logDebug("setIsShow webView:");
                fragment2_baidu_gps_map.setVisibility(View.GONE);
                fragment3_baidu_webview.setVisibility(View.VISIBLE);
            }
        } else {
            if (mapType == 0) {
                fragment2_baidu_gps_map.setVisibility(View.GONE);
                fragment3_baidu_webview.setVisibility(View.GONE);
            } else {
                fragment2_baidu_gps_map.setVisibility(View.GONE);
                fragment3_baidu_webview.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Flips MessageBuilder.streamType between 1 and 0 and sets the button to the label of the new
     * type; the change is global, so later requests built by MessageBuilder use it too.
     */
    public void toggleStreamType() {
        if (MessageBuilder.streamType == 1) {
            btn_stream.setText(getResources().getString(R.string.main_stream));
            MessageBuilder.streamType = 0;
        } else {
            btn_stream.setText(getResources().getString(R.string.sub_stream));
            MessageBuilder.streamType = 1;
        }
    }
    @BindView(R.id.stream_type)
    Button btn_stream;
}
