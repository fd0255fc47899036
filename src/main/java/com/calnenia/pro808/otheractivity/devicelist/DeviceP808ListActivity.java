/*
 * Hosts the device picker: it reads which screen opened it from the intent, builds a tabbed
 * ViewPager whose pages depend on that source, wires the search box and its history suggestions,
 * and shows a reminder dialog when the cache holds effective vehicles. The source string goes to
 * MyPagerP808Adapter in onCreate. The tab strip is attached to the pager right after the adapter
 * is set, so both share one page index. Search history is loaded with mHandler passed along, and
 * refreshSearchSuggestions rebuilds the dropdown from whatever history is cached. The reminder
 * dialog is kept in one field so onDestroy can dismiss it.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.dialog.EffectiveDialog;
import com.calnenia.cache.SearchHistory;
import com.calnenia.pro808.entity.CarInfoCache;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.widgets.dialog.ConfirmDialog;

import java.util.List;

public class DeviceP808ListActivity extends BaseActivity1 {
    /**
     * Intent extra key whose value is one of the FROM_* strings below. The fragments compare it to
     * FROM_REAL_GPS and FROM_MEDIA_LIST to decide whether devices can be selected.
     */
    public static final String EXTRA_FROM_PAGE = "KEY_FROM_PAGE";                   // 进入设备列表的来源标识
    public static final String FROM_REAL_VIDEO = "VALUE_REAL_VIDEO";                // 跳转来自 - 实时视频
    public static final String FROM_REAL_GPS = "VALUE_REAL_GPS";                    // 跳转来自 - 实时监控
    public static final String FROM_HISTORY_GPS = "VALUE_HISTORY_GPS";              // 跳转来自 - 历史轨迹
    public static final String FROM_MEDIA_LIST = "VALUE_MEDIA_LIST";                // 跳转来自 - 多媒体列表

    @BindView(R.id.fragment1_tab_layout)
    SlidingTabLayout frg_file_browser_tab; // 导航

    @BindView(R.id.activity_device_list_vpager)
    ViewPager viewPager;

    @BindView(R.id.activity_device_ed)
    AutoCompleteTextView activity_device_ed;
    @BindView(R.id.activity_device_search)
    ImageView activity_device_search;
    @BindView(R.id.activity_device_relative)
    RelativeLayout activity_device_relative;
    @BindView(R.id.activity_device_divider)
    View activity_device_divider;

    private MyPagerP808Adapter pagerAdapter;
    /**
     * Empty only until onCreate overwrites it with the extra, and getStringExtra gives null when
     * the extra is absent.
     */
    private String fromPage = "";// 跳转来源，根据不同来源不同的 tab

    /*------------ 搜索设备 ------------*/
    // 搜索框历史设备
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new DeviceListHandler(this);

    // 从缓存中取出历史记录设置给 AutoCompleteTextView
    final void refreshSearchSuggestions() {
        // A null history means nothing is cached, so the current dropdown adapter is left as it
        // is.
        String[] histories = SearchHistory.getInstance().getHistory();
        if (histories == null) return;
        // ConfirmDialog is installed below as the text field's adapter, so it supplies the
        // suggestion rows. DropDownClickListener is given the activity to handle a tapped row.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, -1, histories);
        confirmDialog.setClickListener(new DropDownClickListener(this));
        // The old adapter is cleared before the new one is installed, so the dropdown is rebuilt
        // from the fresh history array.
        activity_device_ed.setAdapter(null);
        activity_device_ed.setAdapter(confirmDialog);
    }


    @OnClick(R.id.back_img_view)
    public void onBackImgClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);
        setActionBarVisible(false);
        // 获取跳转来源
        Intent intent = getIntent();
        if (intent != null) {
            fromPage = intent.getStringExtra(EXTRA_FROM_PAGE);
        } else {
            finish();
        }
        // ViewPager 初始化
        pagerAdapter = new MyPagerP808Adapter(getSupportFragmentManager(), this, fromPage);
        // The pager needs its adapter before setViewPager, because the tab strip reads the page
        // count and titles from it.
        viewPager.setAdapter(pagerAdapter);
        frg_file_browser_tab.setViewPager(viewPager);
        // 延迟 100ms 执行
        frg_file_browser_tab.postDelayed(new TabSelectRunnable(this), 100);
        // Page changes go to TabPageChangeListener, which holds the activity. The initial tab
        // choice above is posted with a 100 ms delay, so it runs later on the UI thread rather
        // than inside onCreate.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        /*------------ 搜索特殊处理 ------------*/
        activity_device_ed.addTextChangedListener(new SearchTextWatcher(this));
        // 初始化历史缓存设备
        SearchHistory.getInstance().loadHistory(this, mHandler);
        // 列表不为空时弹出设备提醒对话框
        showDeviceDialog();
    }

    // 设备提醒对话框
    private EffectiveDialog dialog;

    /**
     * Any dialog already showing is dismissed first. A new one is shown only when
     * getEffectiveCarInfos returns a non-empty list, so a null or empty list leaves no dialog.
     */
    private void showDeviceDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        List<EntityCarInfo> effectiveList = CarInfoCache.getInstance().getEffectiveCarInfos();
        if (effectiveList != null && !effectiveList.isEmpty()) {
            dialog = new EffectiveDialog(this, effectiveList);
            // Both the back key and a touch outside close it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
