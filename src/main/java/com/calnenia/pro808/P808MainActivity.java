/*
 * Hosts the main screen: a five-page ViewPager of lazily created fragments, driven by a row of
 * five bottom buttons whose selected image and text colour are kept in step with the chosen page.
 * On creation it binds views, publishes itself through the static context, registers a receiver
 * that finishes it on an exit_app broadcast, and posts a heartbeat message on HermesEventBus.
 * Leaving by back takes two presses. When destroyed for good, and not for a configuration change,
 * it tears down the shared session singletons, stops both TCP services and ends the process.
 */
package com.calnenia.pro808;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.config2.EventListManager;
import com.calnenia.config2.GpsMessageQueue;
import com.calnenia.config2.LocationCache;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.config2.RealTimeGpsCache;
import com.calnenia.config2.SessionInfo;
import com.calnenia.display2.CommandDispatcher;
import com.calnenia.display2.ReceiveServerThread;
import com.calnenia.event.EventMessages;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.pro808.fragmentAlarm.FragmentP808Alarm;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TcpCmdService;
import com.calnenia.pro808.services.TcpMediaService;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.utils.LogUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class P808MainActivity extends BaseActivity1 {

    @BindView(R.id.am_viewpager)
    ViewPager mViewPager;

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
     * Page index last chosen from the bottom row; it starts at 0 to match the page onCreate shows
     * first.
     */
    private int selectedIndex = 0;
    /**
     * Saved and restored under checkUpdateFlagKey, so its value survives recreation of the
     * activity.
     */
    private boolean updateCheckFlag = false;
    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy except on
     * configuration changes. startMediaService and registerExitReceiver both go through it.
     */
    public static Context context;

    /**
     * Bundle keys for exitPromptShown and updateCheckFlag; save and restore must use the same
     * strings or restored flags fall back to false.
     */
    private String doubleClickedKey = "DOUBLE_CLICKED";
    private String checkUpdateFlagKey = "CHECK_UPDATE_FLAG";
    /**
     * True between the first back press and the second; while it is set, the next back press
     * leaves the screen.
     */
    boolean exitPromptShown = false;
    private FragmentP808BaiduLocTrack locTrackFragment;
    private FragmentP808RealVideo realVideoFragment;
    private FragmentP808PlayVideo playVideoFragment;
    private FragmentP808Alarm alarmFragment;
    private TestFragment testFragment;
    /**
     * Static, unlike the other page fragments, so the adapter hands back the same location
     * fragment to later activity instances until the process ends.
     */
    public static FragmentP808BaiduLocation baiduLocationFragment;
    /**
     * Registered in onCreate for the exit_app action.
     */
    MyReceiver exitReceiver;

    /**
     * Starts TcpMediaService from the current activity instance; it does nothing while context is
     * null, that is before onCreate or after a final onDestroy.
     */
    public static void startMediaService(){
        if(context != null){
            context.startService(new Intent(context, TcpMediaService.class));
            LogUtils.logDebug("----------------------------> enter P808MainActivity");

        }
    }

    /**
     * Creates each page on its first request and keeps it in a field, so repeated getItem calls
     * for the same position return the same fragment.
     */
    private final class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Positions map to pages as 0 FragmentP808BaiduLocation, 1 FragmentP808BaiduLocTrack,
            // 2 FragmentP808RealVideo, 3 FragmentP808PlayVideo, 4 FragmentP808Alarm; the
            // bottom-row clicks and updateBottomTabs depend on this numbering.
            switch (position) {
                case 0:
                    if (baiduLocationFragment == null) {
                        baiduLocationFragment = new FragmentP808BaiduLocation();
                    }
                    return baiduLocationFragment;
                case 1:
                    if (locTrackFragment == null) {
                        locTrackFragment = new FragmentP808BaiduLocTrack();
                        // Mode 1 is applied once, only when the track fragment is first created.
                        locTrackFragment.setMode(1);
                    }
                    return locTrackFragment;
                case 2:
                    if (realVideoFragment == null) {
                        realVideoFragment = new FragmentP808RealVideo();
                    }
                    return realVideoFragment;
                case 3:
                    if (playVideoFragment == null) {
                        playVideoFragment = new FragmentP808PlayVideo();
                    }
                    return playVideoFragment;
                case 4:
                    if (alarmFragment == null) {
                        alarmFragment = new FragmentP808Alarm();
                    }
                    return alarmFragment;

            }
            // Reached only for positions outside 0 to 4, which getCount keeps the pager from
            // requesting.
            return null;
        }
        //得到viewpager的个数
        @Override
        public int getCount() {
            // Must equal the number of cases in getItem; onCreate also uses it as the offscreen
            // page limit.
            return 5;
        }
    }

    /**
     * Shows a confirmation dialog that a back press or a touch outside it dismisses.
     */
    private void showExitDialog() {
        Dialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title("确认退出")
                .content((CharSequence) "确认退出程序？")
                .show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void postCommandEvent(){
        // Wraps a heartbeat message from MessageBuilder in a TwoPartBuffer and a ServiceHolder and
        // posts it on HermesEventBus for any ServiceHolder subscriber. Nothing here waits for a
        // reply.
        byte[] msg = MessageBuilder.getHeartbeatMsg();
        TwoPartBuffer parts = new TwoPartBuffer(msg);
        ServiceHolder holder = new ServiceHolder(parts);
        HermesEventBus.getDefault().post(holder);
    }

    private void registerExitReceiver(){
        exitReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit_app");
        // Goes through the static context, which onCreate has just set to this activity, so this
        // call must come after that assignment.
        this.context.registerReceiver(exitReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Second press while the prompt is armed: the finish event goes out on the bus first, then
        // the default back handling closes the activity.
        if (exitPromptShown) {
            HermesEventBus.getDefault().post(new EventMessages.EventMainActivityFinish());
            super.onBackPressed();

        } else {
            // First press only arms the flag and shows a hint; MainResetFlagTask is scheduled on
            // this activity after 2000 ms.
            exitPromptShown = true;
            Toast.makeText(this, getString(R.string.activity_main_exit_alert),Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new MainResetFlagTask(this), 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LogUtils.logDebug("----------------------------> start TcpMediaService2");
        // Views must be bound here, before mViewPager and the bottom-row widgets are used below.
        ButterKnife.bind(this);
        // Set before registerExitReceiver, which registers through this static field.
        P808MainActivity.context = this;
        LogUtils.logDebug("----------------------------> start TcpMediaService");
        handleStatus(false);
        setTopBarOptions(false, false);
        refreshTopBar();
        setActionBarVisible(false);

        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page attached. From page 0, pages 1 to 4 all
        // lie within 5 of it, so switching tabs never destroys a fragment's view.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        registerExitReceiver();
        // Highlights row 3 (img3 and tv3), which belongs to page 0 shown above.
        updateBottomTabs(0);
        // Runs on every onCreate, including recreation after a configuration change.
        postCommandEvent();
    }

    public void showUploadSuccessToast(){
        LogUtils.logDebug("showToast");
        // Short toast with the uploading_success string; like any Toast it must be shown from the
        // UI thread.
        Toast.makeText(this,getResources().getString(R.string.uploading_success),Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.am_bottom_r1, R.id.am_bottom_r2, R.id.am_bottom_r3, R.id.am_bottom_r4, R.id.am_bottom_r5})
    public void onImgBtnClicked(View v) {
        // The rows are not in page order: r1 opens page 2, r2 page 4, r3 page 0, r4 page 1 and r5
        // page 3. Each case moves the pager, repaints the tabs and records the index.
        switch (v.getId()) {
            case R.id.am_bottom_r1:
                mViewPager.setCurrentItem(2);
                updateBottomTabs(2);
                selectedIndex = 2;
                break;
            case R.id.am_bottom_r2:
                mViewPager.setCurrentItem(4);
                updateBottomTabs(4);
                selectedIndex = 4;
                break;
            case R.id.am_bottom_r3:
                mViewPager.setCurrentItem(0);
                updateBottomTabs(0);
                selectedIndex = 0;
                break;
            case R.id.am_bottom_r4:
                mViewPager.setCurrentItem(1);
                updateBottomTabs(1);
                selectedIndex = 1;
                break;
            case R.id.am_bottom_r5:
                mViewPager.setCurrentItem(3);
                updateBottomTabs(3);
                selectedIndex = 3;
                break;
        }
    }

    private void noop(){

    }

    public void handleStatus(boolean isTrafficAlarmed) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean yields false when a key is absent, so a bundle without these entries clears
        // both flags.
        exitPromptShown = savedInstanceState.getBoolean(doubleClickedKey);
        updateCheckFlag = savedInstanceState.getBoolean(checkUpdateFlagKey);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(doubleClickedKey, exitPromptShown);
        outState.putBoolean(checkUpdateFlagKey, updateCheckFlag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation or other configuration change only recreates the screen; the session stays.
        if (isChangingConfigurations()) return;
        // Cleared first so startMediaService no longer launches the media service during teardown.
        P808MainActivity.context = null;
        // Network receiving stops and the dispatcher is released before the session, device,
        // location, event and GPS caches are cleared.
        ReceiveServerThread.getInstance().stopReceiving();
        CommandDispatcher.getInstance().release();
        SessionInfo.getInstance().logout();
        OnlineDeviceManager.getInstance().clearDevices();
        LocationCache.getInstance().clearCache();
        EventListManager.getInstance().clearEvents();
        RealTimeGpsCache.getInstance().clearCache();
        GpsMessageQueue.getInstance().clearQueue();
        // Both TCP services are stopped before the process ends.
        stopService(new Intent(this, TcpCmdService.class));
        stopService(new Intent(this, TcpMediaService.class));
        // Ends the whole process, so any other activities and static state in it go with it.
        System.exit(0);
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exit_app action registered in registerExitReceiver arrives here; finish
            // then leads into the onDestroy teardown.
            if (intent.getAction().equals("exit_app")) {
                finish();
            }
        }
    }

    /**
     * index is a pager page, not a row number: page 0 lights row 3, 1 row 4, 2 row 1, 3 row 5 and
     * 4 row 2. The chosen row gets setSelected(true) and uiv2_main_blue text, and the others get
     * the normal colour. Any other index leaves the tabs unchanged.
     */
    void updateBottomTabs(int index) {
        switch (index) {
            case 0:
                imageButton1.setSelected(false);
                imageButton2.setSelected(false);
                imageButton3.setSelected(true);
                imageButton4.setSelected(false);
                imageButton5.setSelected(false);
                am_bottom_tv1.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv2.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv3.setTextColor(this.getResources().getColor(R.color.uiv2_main_blue));
                am_bottom_tv4.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv5.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                break;
            case 1:
                imageButton1.setSelected(false);
                imageButton2.setSelected(false);
                imageButton3.setSelected(false);
                imageButton4.setSelected(true);
                imageButton5.setSelected(false);
                am_bottom_tv1.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv2.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv3.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv4.setTextColor(this.getResources().getColor(R.color.uiv2_main_blue));
                am_bottom_tv5.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                break;
            case 2:
                imageButton1.setSelected(true);
                imageButton2.setSelected(false);
                imageButton3.setSelected(false);
                imageButton4.setSelected(false);
                imageButton5.setSelected(false);
                am_bottom_tv1.setTextColor(this.getResources().getColor(R.color.uiv2_main_blue));
                am_bottom_tv2.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv3.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv4.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv5.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                break;
            case 3:
                imageButton1.setSelected(false);
                imageButton2.setSelected(false);
                imageButton3.setSelected(false);
                imageButton4.setSelected(false);
                imageButton5.setSelected(true);
                am_bottom_tv1.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv2.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv3.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv4.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv5.setTextColor(this.getResources().getColor(R.color.uiv2_main_blue));
                break;
            case 4:
                imageButton1.setSelected(false);
                imageButton2.setSelected(true);
                imageButton3.setSelected(false);
                imageButton4.setSelected(false);
                imageButton5.setSelected(false);
                am_bottom_tv1.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv2.setTextColor(this.getResources().getColor(R.color.uiv2_main_blue));
                am_bottom_tv3.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv4.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                am_bottom_tv5.setTextColor(this.getResources().getColor(R.color.uiv2_bottom_tv_normal));
                break;
        }
    }
}
