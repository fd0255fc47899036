/*
 * Shows a GpsMessage in two swipeable tabs beside a WebView map page, and pushes the message's
 * position to that page once. onCreate gets the message from IntentDataStore, or from the retained
 * instance after a configuration change. It republishes the message under the keys the two page
 * fragments read, builds the pager and tab strip, loads the map page and schedules
 * DelayedGpsPusher. That runs pushGpsInfo, which merges the message with its RealTimeGpsCache
 * entry.
 */
package com.calnenia.otheractivity.warnmsgdetail;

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
import com.calnenia.config2.GpsMessage;
import com.calnenia.config2.RealTimeGps;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.utils.IntentDataStore;
import com.astuetz.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgDetailGmapActivity extends BaseActivity1 {

    @BindView(R.id.activity_msg_detail_tab_layout)
    PagerSlidingTabStrip activity_msg_detail_tab_layout;


    @BindView(R.id.activity_msg_detail_vpager)
    ViewPager mViewPager;
    @BindView(R.id.fragment2_webview)
    WebView fragment3_webview;

    /**
     * Tab titles; their order must match the positions in PageAdapter.getItem, and their length
     * sets the page count.
     */
    private final String[] titles = new String[2];
    //分页1
    private FragmentMsgPage1 warnPage;
    //分页2
    private FragmentMsgPage2 driverPage;



    private GpsMessage item;



    /**
     * Skips the push when the type equals Integer.MIN_VALUE. Otherwise it builds a one-row JSON
     * array, using the cached RealTimeGps found by the type number for speed, fuel, mileage and
     * time. It passes the array text through JSONObject.quote, so the page's gpsGpsInfo receives
     * it as one string argument. Any exception while building or loading ends the call with
     * nothing pushed.
     */
    final void pushGpsInfo() {
        try {
            if (item.getType() != Integer.MIN_VALUE) {
                JSONArray list = new JSONArray();
                JSONObject row = null;
                RealTimeGps gps =
                        RealTimeGpsCache.getInstance()
                                .findByDeviceNo(item.getType());
                row = new JSONObject();
                row.put("deviceNum", String.valueOf(item.getType()));
                row.put("carNum", item.getDeviceId());
                row.put("isOnline", "1");
                row.put("lon", item.getLatitudeText());
                row.put("lat", item.getLongitudeText());
                row.put("speed", gps.getSpeed());
                row.put("fuelConsumption", gps.getFuelConsumption());
                row.put("mileage", gps.getMileage());
                row.put("gpsTime", gps.getGpsTime());

                list.put(row);
                String json = list.toString();
                // 作为转义后的JS字符串字面量传入，避免数据中的引号破坏脚本
                fragment3_webview.loadUrl("javascript:gpsGpsInfo(" + JSONObject.quote(json) + ")");
            }
        } catch (Exception e) {

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail_gmap);
        ButterKnife.bind(this);

        // 标题栏按钮样式设置
        setTopBarOptions(false, false);

        // 接收传递的数据
        item = (GpsMessage) IntentDataStore.take("KEY4_ITEM");
        // Falls back to the object the previous instance returned from
        // onRetainCustomNonConfigurationInstance, present only after a configuration change.
        if (item == null) {
            item = (GpsMessage) getLastCustomNonConfigurationInstance();
        }
        // Without a message nothing below can run, so the activity closes, and the return stops
        // onCreate before item is used.
        if (this.item == null) {
            this.finish();
            return;
        }

        // Put before the adapter is set, so each fragment finds its own key when its view is
        // created.
        IntentDataStore.put("KEY5_ITEM",item);
        IntentDataStore.put("KEY6_ITEM",item);



        // 标题栏设置
        setTopBarTitle((int) item.getType() + "-" + item.getDeviceId());


        // 标签页滑动标题编辑，与fragment顺序匹配
        titles[0] = getString(R.string.activity_msg_detail_warn_title);
        titles[1] = getString(R.string.activity_msg_detail_driver_title);


        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps both pages alive off-screen, so switching tabs never destroys a page and re-runs
        // its onCreateView.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 页面滑动
            }
        });

        activity_msg_detail_tab_layout.setViewPager(mViewPager);

        // The page starts loading before the push is posted; the Handler belongs to this thread,
        // so the single push later runs here.
        initWebView();
        // 延迟推送位置
        new Handler().postDelayed(new DelayedGpsPusher(this), 3000);


    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the current message to the next instance, which reads it back in onCreate.
        return item;
    }

    private void initWebView() {
        // JavaScript must be enabled for the javascript: URL in pushGpsInfo to run.
        fragment3_webview.getSettings().setJavaScriptEnabled(true);

        fragment3_webview.setWebChromeClient(new MyWebChromeClient());
        fragment3_webview.loadUrl("file:///android_asset/map.html");
    }

        /**
         * Returns the two cached page fragments, creating each on first request; any other
         * position gives null, but getCount limits the pager to positions 0 and 1.
         */
        private final class PageAdapter extends FragmentPagerAdapter {

            public PageAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: //页卡
                        if (warnPage == null) {
                            warnPage = new FragmentMsgPage1(); //初始化页面
                        }
                        return warnPage;  //展示出来

                    case 1:
                        if (driverPage == null) {
                            driverPage = new FragmentMsgPage2();
                        }
                        return driverPage;

                }
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm(); // 不显示对话框，直接确认
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

}
