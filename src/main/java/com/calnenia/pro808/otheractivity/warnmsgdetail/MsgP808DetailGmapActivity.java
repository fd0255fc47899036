/*
 * Shows one alarm in detail: a two-page tab pager of text details and a WebView map. onCreate
 * recovers the alarm, stores it under the two keys the pages read, then builds the pager and tabs,
 * loads the local map page and posts a delayed MapGpsPusher. sendGpsInfoToMap serializes the alarm
 * position plus the car's registry data to JSON and calls a JavaScript function in the page. The
 * alarm is returned from onRetainCustomNonConfigurationInstance so a recreated activity can fall
 * back to it.
 */
package com.calnenia.pro808.otheractivity.warnmsgdetail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.pro808.entity.CarInfoRegistry;
import com.calnenia.pro808.entity.EntityAlarm;
import com.calnenia.pro808.entity.EntityMsg1008;
import com.calnenia.utils.IntentDataStore;
import com.astuetz.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgP808DetailGmapActivity extends BaseActivity1 {
    @BindView(R.id.activity_msg_detail_tab_layout)
    PagerSlidingTabStrip activity_msg_detail_tab_layout;
    @BindView(R.id.activity_msg_detail_vpager)
    ViewPager mViewPager;
    @BindView(R.id.fragment2_webview)
    WebView fragment3_webview;

    /**
     * Its length of two drives both getCount and the offscreen page limit.
     */
    private final String[] pageTitles = new String[2];
    private FragmentP808MsgPage1 page1;
    private FragmentP808MsgPage2 page2;


    /**
     * The alarm being shown, shared by onCreate, sendGpsInfoToMap and
     * onRetainCustomNonConfigurationInstance.
     */
    private EntityAlarm warnMsg;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail_gmap);
        ButterKnife.bind(this);
        setTopBarOptions(false, false);
        warnMsg = (EntityAlarm)IntentDataStore.take("KEY4_ITEM");
        if (warnMsg == null) {
            // Fallback for recreation: onRetainCustomNonConfigurationInstance handed the alarm
            // over when the store yields null.
            warnMsg = (EntityAlarm)getLastCustomNonConfigurationInstance();
        }
        if (warnMsg == null) {
            // Without an alarm, neither the pages nor the map have data, so the activity closes
            // before building any UI.
            finish();
            return;
        }


        // Both keys must be stored before setAdapter, because each page reads its key in its first
        // onCreateView.
        IntentDataStore.put("KEY5_ITEM", warnMsg);
        IntentDataStore.put("KEY6_ITEM", warnMsg);

        setTopBarTitle(warnMsg.getCarId()+"");

        pageTitles[0] = getString(R.string.activity_msg_detail_warn_title);

        pageTitles[1] = getString(R.string.activity_msg_detail_driver_title);

        final PageAdapter adapter= new PageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With a limit of two, the pager keeps both pages created, so each page consumes its store
        // entry while this activity is running.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));

        activity_msg_detail_tab_layout.setViewPager(mViewPager);

        // Init map's status
        initMapWebView();
        // Fill the map for the first time
        new Handler().postDelayed(new MapGpsPusher(this), 3000);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Lets a configuration-change recreation reuse the alarm through the null fallback in
        // onCreate.
        return warnMsg;
    }

    /**
     * 初始化webview
     */
    private void initMapWebView() {
        // JavaScript must be enabled for the javascript: URL in sendGpsInfoToMap to run.
        fragment3_webview.getSettings().setJavaScriptEnabled(true);
        fragment3_webview.setWebChromeClient(new MyWebChromeClient());
        // Loads the map page from the app's assets; sendGpsInfoToMap calls its gpsGpsInfo function
        // once the delayed pusher runs.
        fragment3_webview.loadUrl("file:///android_asset/map.html");
    }

    final void sendGpsInfoToMap() {
        try {
            // Car id Integer.MIN_VALUE is skipped, so no JSON is built and nothing is sent to the
            // map.
            if (warnMsg.getCarId() != Integer.MIN_VALUE ) {
                JSONArray gpsArray = new JSONArray();
                JSONObject gpsInfo = new JSONObject();

                // The position comes from the alarm, while speed, fuel, mileage and time come from
                // the car's latest 808 position report.
                EntityMsg1008 rt = CarInfoRegistry.getInstance().findCar(warnMsg.getCarId());
                gpsInfo.put("deviceNum", String.valueOf(warnMsg.getCarId()));
                gpsInfo.put("carNum", warnMsg.getCarId());
                // The online flag is always sent as the string "1", whatever the car's state.
                gpsInfo.put("isOnline", "1");
                gpsInfo.put("lon", warnMsg.getLon());
                gpsInfo.put("lat", warnMsg.getLat());
                gpsInfo.put("speed", rt.getSpeed());
                gpsInfo.put("fuelConsumption", rt.getFuelConsumption());
                gpsInfo.put("mileage", rt.getMileage());
                gpsInfo.put("gpsTime", rt.getGpsTime());
                gpsArray.put(gpsInfo);
                String strGps = gpsArray.toString();
                // The JSON is embedded in single quotes, e.g.
                // gpsGpsInfo('[{"deviceNum":"12",...}]'), so the page receives a one-element array
                // as a string.
                fragment3_webview.loadUrl("javascript:gpsGpsInfo('"+strGps+"')");
            }
        } catch(Exception e) {
        }
    }

    /**
     * Serves the two detail pages and caches each fragment in page1 or page2, so repeated getItem
     * calls return the same instance.
     */
    private final class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(final int i) {
            switch (i) {
                case 0:
                    if (page1 == null) {
                        page1 = new FragmentP808MsgPage1();
                    }
                    return page1;
                case 1:
                    if (page2 == null) {
                        page2 = new FragmentP808MsgPage2();
                    }
                    return page2;
                default:
                    // Not reached through the pager, since getCount returns two and positions are
                    // 0 and 1.
                    return null;
            }
        }
    }

    /**
     * Handles the map page's JavaScript dialogs.
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, final JsResult result) {
            // Confirms the alert at once and returns true, so no dialog appears and the page
            // script continues.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only defers to the default behaviour; progress is not tracked.
            super.onProgressChanged(view, newProgress);

        }
    }

}
