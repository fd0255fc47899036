/*
 * An end-to-end Robolectric test of the 808 playback flow, run against the media server that
 * MediaFlow provides. It logs in, drives the playback page's device, channel and time pickers, and
 * then checks the record-list request that reaches the server. It then opens the first listed
 * recording in the player and checks the stream it requests and the control frame sent when the
 * player is torn down. The default time zone is forced to UTC for the whole test, so the picked
 * wall-clock hours map to fixed epoch seconds.
 */
package com.calnenia.p808media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.otheractivity.PlayP808backActivity;
import com.calnenia.pro808.otheractivity.playbackvideos.PlayP808backVideoList;
import com.calnenia.pro808.otheractivity.selectonlinedev.SelectP808OnlineDevActivity;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.p808.MediaServer;
import standin.p808.Twsp;

/** Playback tab: device, channel, times -> record list -> PlayP808backVideoList -> PlayP808backActivity plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealSleepClock.class)
public class P808PlaybackTest {

    /** Picks a date and time in the time picker the tap opened, and confirms. */
    private static void pickTime(int year, int month, int day, int hour) {
        // The picker is whichever dialog was shown last, so this must run right after the tap that
        // opens it. DatePicker months are zero-based, which is why the month is passed as month -
        // 1.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) find(d.getWindow().getDecorView(), DatePicker.class)).updateDate(year, month - 1, day);
        TimePicker t = (TimePicker) find(d.getWindow().getDecorView(), TimePicker.class);
        // The hour is set in 24-hour form and the minutes are zeroed, so every pick lands on the
        // start of an hour.
        t.setHour(hour);
        t.setMinute(0);
        MediaFlow.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * This is a depth-first search in pre-order. It returns the first view of the given class,
     * checking the view itself before its children, or null when the tree has none.
     */
    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void searchListAndPlay() throws Exception {
        // The caller's zone is saved so the finally block can put it back.
        TimeZone zone = TimeZone.getDefault();
        // In UTC the epoch-second values asserted below do not depend on the zone of the machine
        // running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try (MediaFlow f = new MediaFlow()) {
            P808MainActivity main = f.loginToMain();
            // The test waits up to 15 s for the app's login to reach the media server before any
            // playback request can be sent.
            assertTrue(f.waitFor(() -> !f.media.received(MediaServer.LOGIN).isEmpty(), 15000));
            MediaFlow.click(main.findViewById(R.id.am_bottom_r5));

            MediaFlow.click(main.findViewById(R.id.fragment4_select_dev));
            SelectP808OnlineDevActivity pick = f.follow(main, SelectP808OnlineDevActivity.class);
            assertTrue(MediaFlow.clickText(MediaFlow.layout(pick), "BUS-1001"));
            // The result of this wait is not asserted. After at most 2 s the test moves on to the
            // channel picker either way.
            f.waitFor(() -> "BUS-1001".equals(((TextView) main.findViewById(R.id.fragment4_tv_dev)).getText().toString()), 2000);
            MediaFlow.click(main.findViewById(R.id.fragment4_select_channel));
            // This accepts the channel dialog as it opens, and the record-list request below
            // expects CHANNEL 1.
            MediaFlow.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            MediaFlow.click(main.findViewById(R.id.fragment4_select_start_time));
            // The start is the picked day at hour 7 and the end, set next, is the same day at hour
            // 23.
            pickTime(2026, 12, 1, 7);
            MediaFlow.click(main.findViewById(R.id.fragment4_select_end_time));
            pickTime(2026, 12, 1, 23);
            MediaFlow.click(main.findViewById(R.id.fragment4_select_search));

            // the record list goes over the media link for the vehicle, channel and range picked
            PlayP808backVideoList list = f.follow(main, PlayP808backVideoList.class);
            // This is the first record-list frame the server received.
            Twsp.Frame q = f.media.received(MediaServer.RECORD_LIST).get(0);
            assertEquals(1001, q.param().get("VEHICLEID").getAsInt());
            assertEquals(1, q.param().get("CHANNEL").getAsInt());
            // Worked example in UTC: the picked day at hour 7 is 1796108400 s, and hour 23 is
            // 57600 s later, at 1796166000.
            assertEquals(1796108400L, q.param().get("STARTTIME").getAsLong());
            assertEquals(1796166000L, q.param().get("ENDTIME").getAsLong());
            View rows = MediaFlow.layout(list);
            // This row label is hour 8 of the picked day, which is 1796112000 s, 3600 s after the
            // searched start.
            assertTrue(MediaFlow.clickText(rows, "2026-12-01 08:00:00"));

            // the player asks for that recording and its frames arrive (the spinner goes)
            ActivityController<PlayP808backActivity> player = Robolectric.buildActivity(PlayP808backActivity.class,
                    nextIntent(f, list)).setup();
            // The requested stream names vehicle 1001, channel 1 and the clicked row's range,
            // 1796112000 to 1796112600, which is 600 s of video with audio.
            assertTrue(f.waitFor(() -> f.media.streams().contains("playback 1001/1 sub 1796112000-1796112600 video audio"), 8000));
            // The latest dialog is taken as the loading indicator. The wait passes only once one
            // exists and has been hidden.
            assertTrue(f.waitFor(() -> {
                Dialog hud = ShadowDialog.getLatestDialog();
                return hud != null && !hud.isShowing();
            }, 8000));
            // leaving the player stops the playback
            player.pause().stop().destroy();
            // Both conditions must hold together: no stream may remain open, and at least one
            // playback-control frame must have arrived.
            assertTrue(f.waitFor(() -> f.media.streams().isEmpty() && !f.media.received(MediaServer.PLAYBACK_CONTROL).isEmpty(), 8000));
            Twsp.Frame stop = f.media.received(MediaServer.PLAYBACK_CONTROL).get(0);
            // The first control frame carries CTRLFLAG 2 and the same channel the stream used.
            assertEquals(2, stop.param().get("CTRLFLAG").getAsInt());
            assertEquals(1, stop.param().get("CHANNEL").getAsInt());
        } finally {
            // The zone is restored even when an assertion above fails.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * This polls for up to 5 s because the player may be started after asynchronous work. The
     * one-element array lets the lambda keep the intent, and the result is null if nothing
     * started.
     */
    private static android.content.Intent nextIntent(MediaFlow f, android.app.Activity from) {
        android.content.Intent[] found = new android.content.Intent[1];
        f.waitFor(() -> (found[0] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null, 5000);
        return found[0];
    }
}
