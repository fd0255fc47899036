/*
 * Hosts the app's main screen: a five-page ViewPager whose pages are picked from a bottom bar of
 * five rows, each pairing an icon and a label. A tap on a row goes through onImgBtnClicked, which
 * moves the pager and calls updateBottomTabs to highlight the matching row. The rows do not follow
 * pager order, so both methods hold the same page-to-row mapping. Back must be pressed twice
 * within two seconds to leave, with ExitFlagResetTask clearing the pending flag in between. When
 * the activity is destroyed for good rather than recreated, onDestroy stops the receiving thread,
 * logs the session out and empties the device, location, event and GPS stores.
 */
package com.calnenia.baseui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.baseui.FragmentLocTrack.FragmentBaiduLocTrack;
import com.calnenia.baseui.FragmentLocTrack.FragmentBaiduLocation;
import com.calnenia.baseui.fragmentAlarm.FragmentAlarm;
import com.calnenia.config2.EventListManager;
import com.calnenia.config2.GpsMessageQueue;
import com.calnenia.config2.LocationCache;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.config2.SessionInfo;
import com.calnenia.event.EventMessages;
import com.calnenia.display2.CommandDispatcher;
import com.calnenia.display2.ReceiveServerThread;
import com.calnenia.pro808.FragmentP808BaiduLocTrack;
import com.calnenia.pro808.FragmentP808BaiduLocation;
import com.calnenia.utils.PermissionUtils2;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MainActivity extends BaseActivity1 {

    /**
     * Views below are filled in by ButterKnife.bind in onCreate; they stay null until then and are
     * set back to null on unbind.
     */
    @BindView(R.id.am_viewpager)
    ViewPager mViewPager;

    /**
     * Icons of the bottom rows, numbered like the rows am_bottom_r1 to am_bottom_r5 and not by
     * pager page; for example imageButton1 is the one highlighted for page 2.
     */
    @BindView(R.id.am_bottom_img1)
    ImageView imageButton1;
    @BindView(R.id.am_bottom_img2)
    ImageView imageButton2;
    @BindView(R.id.am_bottom_img3)
    ImageView imageButton3;
    @BindView(R.id.am_bottom_img4)
    ImageView imageButton4;
    @BindView(R.id.am_bottom_img5)
    ImageView imageButton5;

    /**
     * Labels of the bottom rows; the highlighted one is drawn in uiv2_main_blue and the other four
     * in uiv2_bottom_tv_normal.
     */
    @BindView(R.id.am_bottom_tv1)
    TextView am_bottom_tv1;
    @BindView(R.id.am_bottom_tv2)
    TextView am_bottom_tv2;
    @BindView(R.id.am_bottom_tv3)
    TextView am_bottom_tv3;
    @BindView(R.id.am_bottom_tv4)
    TextView am_bottom_tv4;
    @BindView(R.id.am_bottom_tv5)
    TextView am_bottom_tv5;

    /**
     * Clickable containers of the bottom rows; onImgBtnClicked receives one of these as its view
     * and switches on its id.
     */
    @BindView(R.id.am_bottom_r1)
    LinearLayout am_bottom_r1;
    @BindView(R.id.am_bottom_r2)
    LinearLayout am_bottom_r2;
    @BindView(R.id.am_bottom_r3)
    LinearLayout am_bottom_r3;
    @BindView(R.id.am_bottom_r4)
    LinearLayout am_bottom_r4;
    @BindView(R.id.am_bottom_r5)
    LinearLayout am_bottom_r5;


    /**
     * Pager page last picked from the bottom bar; it is written only in onImgBtnClicked.
     */
    private int currentTab = 0;

    /**
     * Filled lazily by PageAdapter.getItem on the first request for its page and returned again on
     * later requests.
     */
    private FragmentRealVideo realVideoFragment;
    private FragmentPlayVideo playVideoFragment;
    private FragmentBaiduLocation baiduLocationFragment;
    private FragmentBaiduLocTrack baiduLocTrackFragment;
    private FragmentAlarm alarmFragment;
    private FragmentP808BaiduLocation p808LocationFragment;
    private FragmentP808BaiduLocTrack p808LocTrackFragment;

    /**
     * Carried across recreation through onSaveInstanceState and onRestoreInstanceState under
     * checkUpdateFlagKey.
     */
    private boolean checkUpdateFlag = false;

    /**
     * Bundle keys for exitPending and checkUpdateFlag; the save and restore methods must use these
     * same strings or the flags come back false.
     */
    private String doubleClickedKey = "DOUBLE_CLICKED";
    private String checkUpdateFlagKey = "CHECK_UPDATE_FLAG";

    /**
     * True between a first back press and either the second press or the ExitFlagResetTask run two
     * seconds later; package-visible so that task can clear it.
     */
    boolean exitPending = false;
    /**
     * 结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; no request code is handled in this activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaves only on a second press while exitPending is set. Example: a press at 0 ms sets the
     * flag, shows the toast and schedules a reset at 2000 ms; a second press at 1500 ms closes the
     * screen, while one at 2500 ms finds the flag cleared and starts the cycle again.
     */
    @Override
    public void onBackPressed(){
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this,getString(R.string.activity_main_exit_alert), Toast.LENGTH_SHORT).show();
            // The Handler is made on the main thread here, so the reset runs on that thread and
            // cannot interleave with this check of exitPending.
            new Handler().postDelayed(new ExitFlagResetTask(this), 2000L);
        } else {
            // The finish event goes out on the HermesEventBus before the base class handles back,
            // so subscribers hear of it while this activity still exists.
            HermesEventBus.getDefault().post(new EventMessages.EventMainActivityFinish());
            super.onBackPressed();
        }
    }
    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which searches the window's decor view
        // and throws if any required id is missing.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setTopBarOptions(false, false);
        refreshTopBar();
        setActionBarVisible(false);
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page lies within reach of the
        // current one and all five fragments are created and kept rather than rebuilt on tab
        // switches.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        // Page 2 is the page of the first bottom row. The listener is added after this call, so
        // this first selection is not reported to it and updateBottomTabs(2) sets the highlight
        // directly.
        mViewPager.setCurrentItem(2);
        mViewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        updateBottomTabs(2);
        PermissionUtils2.requestAppPermissions(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation or other configuration change only recreates the screen; the session stays.
        if (isChangingConfigurations()) return;

        // Network input is stopped and the dispatcher released first, then the session is logged
        // out and the stored devices, locations, events and GPS data are emptied.
        ReceiveServerThread.getInstance().stopReceiving();
        CommandDispatcher.getInstance().release();
        SessionInfo.getInstance().logout();
        OnlineDeviceManager.getInstance().clearDevices();
        LocationCache.getInstance().clearCache();
        EventListManager.getInstance().clearEvents();

        RealTimeGpsCache.getInstance().clearCache();
        GpsMessageQueue.getInstance().clearQueue();
    }

    /**
     * 切换底部Tab
     */
    @OnClick({R.id.am_bottom_r1,R.id.am_bottom_r2,R.id.am_bottom_r3,R.id.am_bottom_r4,R.id.am_bottom_r5})
    public void onImgBtnClicked(View view) {
        // Row to page: r1 to 2, r2 to 4, r3 to 0, r4 to 1, r5 to 3. updateBottomTabs holds the
        // reverse of this mapping, so a change here must be made there too; an id not listed
        // leaves pager and highlight unchanged.
        switch (view.getId()) {
            case R.id.am_bottom_r1:
                mViewPager.setCurrentItem(2);
                updateBottomTabs(2);
                currentTab = 2;
                break;
            case R.id.am_bottom_r2:
                mViewPager.setCurrentItem(4);
                updateBottomTabs(4);
                currentTab = 4;
                break;
            case R.id.am_bottom_r3:
                mViewPager.setCurrentItem(0);
                updateBottomTabs(0);
                currentTab = 0;
                break;
            case R.id.am_bottom_r4:
                mViewPager.setCurrentItem(1);
                updateBottomTabs(1);
                currentTab = 1;
                break;
            case R.id.am_bottom_r5:
                mViewPager.setCurrentItem(3);
                updateBottomTabs(3);
                currentTab = 3;
                break;
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // getBoolean returns false for an absent key, so a bundle without these entries leaves
        // both flags cleared.
        exitPending = state.getBoolean(doubleClickedKey);
        checkUpdateFlag = state.getBoolean(checkUpdateFlagKey);
    }

    /**
     * Both flags are written after the base state; exitPending is saved as true if the screen is
     * recreated inside the two-second window.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(doubleClickedKey, exitPending);
        outState.putBoolean(checkUpdateFlagKey, checkUpdateFlag);
    }


    /**
     * Highlights the row for pager page index: its icon is selected and its label turned blue, the
     * other four cleared. Page to row: 0 to row 3, 1 to row 4, 2 to row 1, 3 to row 5, 4 to row 2;
     * any other index changes nothing.
     */
    final void updateBottomTabs(int index) {
        switch (index) {
            case 0:
                imageButton1.setSelected(false);
                imageButton2.setSelected(false);
                imageButton3.setSelected(true);
                imageButton4.setSelected(false);
                imageButton5.setSelected(false);

                am_bottom_tv1.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv2.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv3.setTextColor(getResources().getColor(R.color.uiv2_main_blue));
                am_bottom_tv4.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv5.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                break;
            case 1:
                imageButton1.setSelected(false);
                imageButton2.setSelected(false);
                imageButton3.setSelected(false);
                imageButton4.setSelected(true);
                imageButton5.setSelected(false);

                am_bottom_tv1.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv2.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv3.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv4.setTextColor(getResources().getColor(R.color.uiv2_main_blue));
                am_bottom_tv5.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                break;
            case 2:
                imageButton1.setSelected(true);
                imageButton2.setSelected(false);
                imageButton3.setSelected(false);
                imageButton4.setSelected(false);
                imageButton5.setSelected(false);

                am_bottom_tv1.setTextColor(getResources().getColor(R.color.uiv2_main_blue));
                am_bottom_tv2.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv3.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv4.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv5.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                break;
            case 3:
                imageButton1.setSelected(false);
                imageButton2.setSelected(false);
                imageButton3.setSelected(false);
                imageButton4.setSelected(false);
                imageButton5.setSelected(true);
                am_bottom_tv1.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv2.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv3.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv4.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv5.setTextColor(getResources().getColor(R.color.uiv2_main_blue));
                break;
            case 4:
                imageButton1.setSelected(false);
                imageButton2.setSelected(true);
                imageButton3.setSelected(false);
                imageButton4.setSelected(false);
                imageButton5.setSelected(false);

                am_bottom_tv1.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv2.setTextColor(getResources().getColor(R.color.uiv2_main_blue));
                am_bottom_tv3.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv4.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv5.setTextColor(getResources().getColor(R.color.uiv2_bottom_tv_normal));
                break;
        }
    }


    /**
     * Supplies the pager's five pages; getCount must stay in step with the cases handled in
     * getItem.
     */
    private final class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter asks for a page only when its FragmentManager holds no fragment for
         * that position; the null checks reuse the activity's field, so the activity keeps a
         * reference to each page it created.
         */
        @Override
        public Fragment getItem(int i) {

            switch (i) {
                case 0:
                    if (baiduLocationFragment == null) {
                        baiduLocationFragment = new FragmentBaiduLocation();
                    }
                    return baiduLocationFragment;
                case 1:
                    if (baiduLocTrackFragment == null) {
                        baiduLocTrackFragment = new FragmentBaiduLocTrack();
                    }
                    return baiduLocTrackFragment;
                case 2:
                    if (realVideoFragment == null) {
                        realVideoFragment = new FragmentRealVideo();
                    }
                    return realVideoFragment;
                case 3:
                    if (playVideoFragment == null) {
                        playVideoFragment = new FragmentPlayVideo();
                    }
                    return playVideoFragment;

                case 4:
                    if (alarmFragment == null) {
                        alarmFragment = new FragmentAlarm();
                    }
                    return alarmFragment;
            }

            // Reached only for an index outside 0 to 4, which the pager does not request while
            // getCount returns 5.
            return null;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * Builds a MaterialDialog asking to confirm leaving the app, set so back or a touch outside it
     * dismisses it.
     */
    private void showExitDialog(){
        Dialog dialog = new MaterialDialog.Builder(this)
                .title("确认退出")
                .content((CharSequence) "确认退出程序？")
                .build();
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
    }

}
