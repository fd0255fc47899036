/*
 * Robolectric tests that walk the CMS screens as a user reaches them. Each test starts from a
 * logged-in MainActivity that the @Before method builds. Every screen is opened by clicking a real
 * view and then building the Activity from the Intent the app recorded. Server replies are
 * simulated by filling the app's own managers and queues, or by constructing its message parsers,
 * before the screen reads them. Every controller is kept in a list so @After can tear the screens
 * down. The settle helper advances the paused main looper 1.5 s after each action so posted work
 * runs before the next assertion.
 */
package com.calnenia.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.baseui.MainActivity;
import com.calnenia.config2.Device;
import com.calnenia.config2.EventListManager;
import com.calnenia.config2.EventRecord;
import com.calnenia.config2.GpsMessage;
import com.calnenia.config2.GpsMessageQueue;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.config2.SessionInfo;
import com.calnenia.event.EventMessages;
import com.calnenia.otheractivity.ActivityGpsSelDevice;
import com.calnenia.otheractivity.MediaDetailActivity;
import com.calnenia.otheractivity.MediaListActivity;
import com.calnenia.otheractivity.PlaybackActivity;
import com.calnenia.otheractivity.SettingsActivity;
import com.calnenia.otheractivity.devicelist.DeviceListActivity;
import com.calnenia.otheractivity.playbackvideos.PlaybackVideoList;
import com.calnenia.otheractivity.selectonlinedev.SelectOnlineDevActivity;
import com.calnenia.otheractivity.warnmsgdetail.MsgDetailGmapActivity;
import com.calnenia.pro808.INFOS;
import com.calnenia.pro808.entity.MediaInfosMessage;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * The CMS screens, opened as a user reaches them after a CMS login: from MainActivity's five pages,
 * by clicking the views that open them, each followed through the Intent the app builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CmsScreensTest {

    /**
     * The Robolectric application, used for preferences and to build the main Intent.
     */
    private Context app;
    private MainActivity main;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The state a CMS login leaves: session set, the device pages' devices known, map type for this locale. */
    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        // These are the stored login settings the screens read. commit() writes them
        // synchronously, before MainActivity is built.
        app.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_UPDATE_URL", "http://127.0.0.1:9/x")
                .putInt("VALUE_PROTOCOL_TYPE", 0)
                .putInt("VALUE_MAP_TYPE", 1)
                .commit();
        // The session is marked logged in with placeholder loopback credentials.
        SessionInfo.getInstance().setConnection("127.0.0.1", "6608", "operator", "secret");
        SessionInfo.getInstance().setLoggedIn(true);
        // These two devices are what the device lists show. Their plates, B12345 and B67890, and
        // the first id, 1001, are asserted later.
        OnlineDeviceManager.getInstance().addDevice(new Device(1001, 1, 4, "B12345", 2, 1, 0));
        OnlineDeviceManager.getInstance().addDevice(new Device(1002, 2, 4, "B67890", 2, 1, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
        opened.add(controller);
        main = controller.setup().get();
        // This runs whatever MainActivity posted during setup before any test body starts.
        settle();
    }

    /** Closes what was opened, newest first, so no screen stays subscribed to the next test's events. */
    @After
    public void closeScreens() {
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            // Each screen passes through pause, stop and destroy in order, as it would when
            // closed.
            controller.pause().stop().destroy();
        }
        // This lets any work posted during teardown finish inside this test.
        settle();
    }

    /** Live video page → device list; playback page → online devices → pick → recordings → playback. */
    @Test
    public void videoAndPlaybackPages() {
        ViewPager pager = main.findViewById(R.id.am_viewpager);
        // MainActivity opens on pager page 2, the live video page, whose title is checked next.
        assertEquals(2, pager.getCurrentItem());
        assertShows(main, R.string.main_fragment0_title);

        click(main, R.id.main_frg0_search);
        DeviceListActivity devices = follow(DeviceListActivity.class);
        // The extra tells the shared device list which page opened it. Here that is the live video
        // page, and the map page below sends its own value.
        assertEquals("VALUE_REAL_VIDEO", devices.getIntent().getStringExtra("KEY_FROM_PAGE"));
        assertShowsText(devices, "B12345");

        // The bottom tab r5 switches the pager to page 3, the playback page.
        click(main, R.id.am_bottom_r5);
        assertEquals(3, pager.getCurrentItem());
        click(main, R.id.fragment4_select_dev);
        SelectOnlineDevActivity select = follow(SelectOnlineDevActivity.class);
        // Clicking row 0, the first online device, returns its id to the playback page and
        // finishes the picker.
        clickRow(select, R.id.fragment_device_list_all_recycler, 0);
        assertTrue(select.isFinishing());
        settle();
        // The page now shows the picked device's id, 1001.
        assertEquals("1001", ((TextView) main.findViewById(R.id.fragment4_tv_dev)).getText().toString());
        click(main, R.id.fragment4_select_channel);
        // The channel, start and end dialogs are each accepted with their initial values.
        confirmLatestDialog();
        click(main, R.id.fragment4_select_start_time);
        confirmLatestDialog();
        click(main, R.id.fragment4_select_end_time);
        confirmLatestDialog();
        // Accepting the end-time dialog must have filled in the end-time field.
        assertFalse(((TextView) main.findViewById(R.id.fragment4_tv_end_time)).getText().toString().isEmpty());
        click(main, R.id.fragment4_select_search);

        // the server's file-list reply, as the receive thread stores and announces it
        EventRecord record = new EventRecord();
        // These values fill the one record that PlaybackVideoList lists. Its row 0 is clicked
        // below.
        record.setId(1);
        record.setType(0);
        record.setRemark("NORMAL");
        record.setTime("2026,12,13,8,30,0");
        record.setLevel(120);
        EventListManager.getInstance().addEvent(record);
        // Posting the file-list event with the record added above makes the main page start
        // PlaybackVideoList. The follow call two lines below checks this.
        HermesEventBus.getDefault().post(new EventMessages.EventVideoFileList(1));
        settle();
        PlaybackVideoList records = follow(PlaybackVideoList.class);
        clickRow(records, R.id.activity_playback_videos_recycler, 0);
        PlaybackActivity playback = follow(PlaybackActivity.class);
        // The player screen must have a surface to render into.
        assertNotNull(playback.findViewById(R.id.activity_playback_surface));
    }

    /** Location page → device list and settings → media list → media detail; track page → query → device list. */
    @Test
    public void mapPages() {
        ViewPager pager = main.findViewById(R.id.am_viewpager);
        // The bottom tab r3 switches the pager to page 0, the location page.
        click(main, R.id.am_bottom_r3);
        assertEquals(0, pager.getCurrentItem());
        click(main, R.id.main_frg2_baidu_search);
        DeviceListActivity devices = follow(DeviceListActivity.class);
        // Opened from the map page, the device list receives VALUE_REAL_GPS instead of the live
        // video value.
        assertEquals("VALUE_REAL_GPS", devices.getIntent().getStringExtra("KEY_FROM_PAGE"));
        assertShowsText(devices, "B12345");

        click(main, R.id.main_frg2_baidu_settings);
        SettingsActivity settings = follow(SettingsActivity.class);
        click(settings, R.id.activity_settings_media_relative);
        follow(MediaListActivity.class);
        // the server's media list reply (0x3217 body), through the app's own parser
        String reply = "{\"PARAM\":{\"TOTAL\":\"1\",\"INFOS\":[{\"VEHICLEID\":1,\"MEDIATIME\":1765614600,"
                + "\"LAT\":39915000,\"LNG\":116404000,\"PATH\":\"file:///nonexistent/1.jpg\",\"ISALARM\":0}]}}";
        // Building the message parses the reply: its JSON is encoded as GBK, then Base64. The
        // settle call that follows lets the resulting grid dialog appear.
        new MediaInfosMessage(Base64.encode(reply.getBytes(Charset.forName("gbk")), Base64.DEFAULT));
        settle();
        // The grid dialog is the latest one shown.
        Dialog grid = ShadowDialog.getLatestDialog();
        assertTrue(grid.isShowing());
        RecyclerView rv = grid.findViewById(R.id.media_rv);
        // The dialog's list is measured and laid out by hand, 720 px wide and at most 1280 px
        // tall. Without a layout pass, findViewHolderForAdapterPosition has no view holder for row
        // 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaDetailActivity detail = follow(MediaDetailActivity.class);
        // The detail screen receives the clicked item as an INFOS parcelable, and its PATH matches
        // the reply's PATH.
        assertEquals("file:///nonexistent/1.jpg", ((INFOS) detail.getIntent().getParcelableExtra("data")).getPATH());

        // The bottom tab r4 switches the pager to page 1, the track page.
        click(main, R.id.am_bottom_r4);
        assertEquals(1, pager.getCurrentItem());
        click(main, R.id.main_frg3_search);
        ActivityGpsSelDevice query = follow(ActivityGpsSelDevice.class);
        // The track query screen reuses the playback page's select-device id and opens the same
        // device list.
        click(query, R.id.fragment4_select_dev);
        DeviceListActivity trackDevices = follow(DeviceListActivity.class);
        assertShowsText(trackDevices, "B12345");
    }

    /** Alarm page: the alarms the server pushed are listed on its three tabs; tapping one opens its detail. */
    @Test
    public void alarmPage() {
        String[] plates = {"B12345", "B67890", "B24680"};
        for (int channel = 0; channel < 3; channel++) {
            // built as the receive thread builds it from a 0x13 push
            GpsMessageQueue.getInstance().addMessage(new GpsMessage((short) (channel + 1), plates[channel], "3991.5000", "N",
                    "2026-12-13 08:30:00", "11340.4000", "E", "Speeding", String.valueOf(channel)));
        }
        ViewPager pager = main.findViewById(R.id.am_viewpager);
        click(main, R.id.am_bottom_r2);
        // The bottom tab r2 switches the pager to page 4, the alarm page.
        assertEquals(4, pager.getCurrentItem());
        ViewPager tabs = main.findViewById(R.id.fragment1_vpager);
        int[] lists = {R.id.fragment_page1_recycler, R.id.fragment_page2_recycler, R.id.fragment_page3_recycler};
        for (int tab = 0; tab < 3; tab++) {
            // The alarm page has three tabs with one list each. After settle, the tab's list can
            // have a laid-out row 0 to click.
            tabs.setCurrentItem(tab);
            settle();
            clickRow(main, lists[tab], 0);
            MsgDetailGmapActivity detail = follow(MsgDetailGmapActivity.class);
            // The first row on tab i shows plate i.
            assertShowsText(detail, plates[tab]);
        }
    }

    private static void settle() {
        // Advancing the paused main looper's clock by 1.5 s runs every message due within that
        // time, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The failure message names the missing view's resource entry.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        // performClick returns true only when an OnClickListener ran, so a view without one fails
        // here.
        assertTrue(view.performClick());
        settle();
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pickers may be MaterialDialog or support AlertDialog, and each exposes its positive
        // button differently.
        if (dialog instanceof MaterialDialog) {
            ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    private static void clickRow(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // The view holder exists only for rows that are laid out. A row that is not yet laid out
        // fails the assertion that follows.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " in " + activity.getResources().getResourceEntryName(recyclerId), holder);
        clickable(holder.itemView).performClick();
        settle();
    }

    private static View clickable(View view) {
        // A view with a listener is returned as is. Otherwise the search goes into its first
        // child, and a leaf with no listener is returned itself, so the result is never null.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return view;
    }

    /** Follows the Intent the app started last: the screen opens with it and is shown. */
    private <T extends Activity> T follow(Class<T> expected) {
        // The intent is taken from the application's record of started activities, and taking it
        // removes it from the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        // The started screen must be exactly the expected class.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        settle();
        // This catches screens that call finish() during setup, for example when their input is
        // missing.
        assertFalse(expected.getSimpleName() + " closed itself", activity.isFinishing());
        View content = activity.findViewById(android.R.id.content);
        // The content view must be visible and laid out with non-zero height, not merely present.
        assertTrue(expected.getSimpleName() + " shows nothing", content.isShown() && content.getHeight() > 0);
        return activity;
    }

    private static void assertShows(Activity activity, int stringId) {
        assertShowsText(activity, activity.getString(stringId));
    }

    private static void assertShowsText(Activity activity, String text) {
        assertTrue(activity.getClass().getSimpleName() + " does not show " + text,
                findShownText(activity.getWindow().getDecorView(), text));
    }

    private static boolean findShownText(View view, String text) {
        // The match uses contains, so a row such as "1001 B12345" matches "B12345". Only TextViews
        // that are visible count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findShownText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
