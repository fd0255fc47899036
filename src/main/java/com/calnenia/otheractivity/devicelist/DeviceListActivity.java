/*
 * Activity hosting a searchable, tabbed device list. onCreate binds the views, reads which page
 * opened it, builds the tab pager with an adapter that receives that page, attaches a
 * SearchTextWatcher to the search box and starts loading search history with mHandler.
 * setupSearchAdapter fills the search box's dropdown from that history, and the back image simply
 * finishes the activity. Tab selection is posted to run 100 ms after setup.
 */
package com.calnenia.otheractivity.devicelist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.cache.SearchHistory;
import com.calnenia.widgets.dialog.ConfirmDialog;

public class DeviceListActivity extends BaseActivity1 {
    /**
     * Intent extra naming the calling page; its value is compared with the VALUE_ constants below,
     * e.g. FragmentAll switches to checkable mode for REAL_GPS_VALUE.
     */
    public static final String KEY_FROM_PAGE_EXTRA = "KEY_FROM_PAGE";
    public static final String REAL_VIDEO_VALUE    = "VALUE_REAL_VIDEO";
    public static final String REAL_GPS_VALUE      = "VALUE_REAL_GPS";
    public static final String HISTORY_GPS_VALUE   = "VALUE_HISTORY_GPS";
    
    @BindView(R.id.activity_device_ed)
    AutoCompleteTextView activity_device_ed;
    @BindView(R.id.activity_device_search)
    ImageView            activity_device_search;
    @BindView(R.id.fragment1_tab_layout)
    SlidingTabLayout     frg_file_browser_tab;
    @BindView(R.id.activity_device_list_vpager)
    ViewPager            viewPager;
    
    private MyPagerAdapter pagerAdapter;
    private String         fromPage      = "";
    /**
     * Created at field initialisation with this activity and handed to SearchHistory.loadHistory
     * in onCreate, so history loading has a way to post back to this activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler        mHandler      = new DeviceListHandler(this);

    /**
     * Returns without touching the dropdown when the history is null; otherwise a ConfirmDialog
     * built over the history strings serves as the adapter, with a DropDownClickHandler receiving
     * item clicks.
     */
    final void setupSearchAdapter() {
        String[] arr = SearchHistory.getInstance().getHistory();
        if (arr == null) {
            return;
        } // end if

        ConfirmDialog adapter = new ConfirmDialog(this,
                -1, arr);
        DropDownClickHandler clickHandler = new DropDownClickHandler(this);
        adapter.setClickListener(clickHandler);
        this.activity_device_ed.setAdapter(null);
        this.activity_device_ed.setAdapter(adapter);
    }

    @OnClick(R.id.back_img_view)
    public void onBackImgClicked(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);
        this.setActionBarVisible(false);
        Intent intent = this.getIntent();
        // A missing intent calls finish, but onCreate still runs to the end, so fromPage keeps its
        // "" default when the pager adapter is built.
        if (intent != null) {
            this.fromPage = intent.getStringExtra(KEY_FROM_PAGE_EXTRA);
        } else {
            this.finish();
        } // end if

        this.pagerAdapter = new MyPagerAdapter(this.getSupportFragmentManager(), this, this.fromPage);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.frg_file_browser_tab.setViewPager(this.viewPager);
        // Runs on the tab layout 100 ms later, only after the pager has been set and linked to the
        // tabs above.
        this.frg_file_browser_tab.postDelayed(new TabSelectRunnable(this), 100L);
        this.activity_device_ed.addTextChangedListener(new SearchTextWatcher(this));
        // Started last, after the search box and its watcher exist, since the loaded history feeds
        // that box's dropdown.
        SearchHistory.getInstance().loadHistory(this, this.mHandler);
    }
}
