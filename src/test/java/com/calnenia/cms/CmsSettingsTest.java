package com.calnenia.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.LoginActivity;
import com.calnenia.R;
import com.calnenia.baseui.MainActivity;
import com.calnenia.otheractivity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.cms.CmsServer;

/** Settings: map type (saved, the map pages switch), video type (saved), privacy, exit login back to the form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class CmsSettingsTest {
    private CmsServer server;

    @After
    public void stopServer() {
        // Stays null if the test threw before startServer returned.
        if (server != null) server.stop();
    }

    @Test
    public void mapTypeVideoTypeAndExitLogin() throws Exception {
        server = CmsSession.startServer();
        ActivityController<MainActivity> mainController = CmsSession.login(server);
        MainActivity main = mainController.get();
        CmsSession.click(main.findViewById(R.id.am_bottom_r3));
        // The Baidu map view is visible before any pick, which gives the later GONE check
        // something to compare against.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment2_baidu_gps_map).getVisibility());
        CmsSession.click(main.findViewById(R.id.main_frg2_baidu_settings));
        SettingsActivity settings = CmsSession.follow(main, SettingsActivity.class).get();

        CmsSession.click(settings.findViewById(R.id.activity_settings_map_relative));
        pick(1);
        assertEquals(settings.getString(R.string.activity_settings_map_web),
                ((TextView) settings.findViewById(R.id.activity_settings_map_type)).getText().toString());
        assertEquals(1, settings.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).getInt("VALUE_MAP_TYPE", 0));
        // The main screen is still alive under Settings, so the saved type has already switched
        // its map pages: the web view is shown and both native maps are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.fragment2_baidu_gps_map).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment2_baidu_webview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment3_amap_gps_map).getVisibility());

        CmsSession.click(settings.findViewById(R.id.activity_settings_video_relative));
        pick(1);
        assertEquals(1, settings.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).getInt("VALUE_VIDEO_TYPE", 0));
        assertEquals(settings.getString(R.string.activity_settings_video_hide_map),
                ((TextView) settings.findViewById(R.id.activity_settings_video_type)).getText().toString());

        CmsSession.click(settings.findViewById(R.id.activity_settings_privacy_relative));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The drawing is 720×1280, as set in CmsSession.draw.
        CmsSession.draw(settings, "/tmp/cms-settings.png");

        CmsSession.click(settings.findViewById(R.id.activity_settings_exit_relative));
        assertTrue(settings.isFinishing());
        // Robolectric only records the start and does not run it, so the login screen is built by
        // hand from this intent.
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        mainController.pause().stop().destroy(); // the cleared task takes the main screen with it
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The login form is filled from the saved login preferences, so it shows the server's port
        // without any typing.
        assertEquals(String.valueOf(server.getPort()), ((EditText) login.findViewById(R.id.activity_login_port)).getText().toString());
        CmsSession.click(login.findViewById(R.id.activity_login_submit)); // the saved account logs in again
        CmsSession.follow(login, MainActivity.class);
    }

    /**
     * Taps row index of the latest list dialog and confirms it. Robolectric does not lay out the
     * dialog's RecyclerView by itself, so it is measured and laid out at 600×400 to create the
     * child rows, and index must fall within the rows that fit. The 50 ms wait runs the looper
     * with its clock moving on, so posted and delayed work from the pick runs before the asserts.
     */
    private static void pick(int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 600, 400);
        dialog.getRecyclerView().getChildAt(index).performClick();
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        CmsSession.waitFor(() -> false, 50);
    }
}
