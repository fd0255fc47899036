/*
 * Runs the recording search and playback flow against a CmsServer, with HostSurfaceView shadowing
 * the player's SurfaceView under native graphics so drawn frames land in a real bitmap. The test
 * picks a device and channel and searches an empty range, which must give a toast. It then
 * searches a range with one recording, opens it and waits for frames posted to the shadow holder.
 * Sent commands are checked by scanning the server's received packets with last(). The helpers
 * pickTime, find, layout and row drive the date/time dialogs and RecyclerView rows, which exist
 * only after an explicit layout pass.
 */
package com.calnenia.cmsmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.baseui.FragmentPlayVideo;
import com.calnenia.baseui.MainActivity;
import com.calnenia.otheractivity.PlaybackActivity;
import com.calnenia.otheractivity.playbackvideos.PlaybackVideoList;
import com.calnenia.otheractivity.selectonlinedev.SelectOnlineDevActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cms.CmsServer;

/** Recording search → recording list → PlaybackActivity plays it, and stops it on leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        CmsMediaHost.JCodecAvc.install();
        server = new CmsServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchListAndPlay() {
        MainActivity main = CmsMediaHost.login(server).get();
        CmsMediaHost.click(main.findViewById(R.id.am_bottom_r5));
        FragmentPlayVideo search = CmsMediaHost.fragment(main, FragmentPlayVideo.class);
        View root = search.getView();

        // device
        CmsMediaHost.click(root.findViewById(R.id.fragment4_select_dev));
        // The activity the click asked for is built by hand from the Intent CmsMediaHost.started
        // returns.
        SelectOnlineDevActivity devices = Robolectric.buildActivity(SelectOnlineDevActivity.class,
                CmsMediaHost.started(SelectOnlineDevActivity.class)).setup().get();
        RecyclerView list = devices.findViewById(R.id.fragment_device_list_all_recycler);
        CmsMediaHost.click(row(list, R.id.entity_device_name, "BUS-0101"));
        assertEquals("10001", ((TextView) root.findViewById(R.id.fragment4_tv_dev)).getText().toString());
        // channel CH2
        CmsMediaHost.click(root.findViewById(R.id.fragment4_select_channel));
        MaterialDialog channels = (MaterialDialog) ShadowDialog.getLatestDialog();
        // setSelectedIndex only marks the choice; the positive button commits it.
        channels.setSelectedIndex(1);
        CmsMediaHost.click(channels.getActionButton(DialogAction.POSITIVE));
        // a range without recordings: a toast, no list
        pickTime(root.findViewById(R.id.fragment4_select_start_time), 10, 0);
        pickTime(root.findViewById(R.id.fragment4_select_end_time), 10, 30);
        CmsMediaHost.click(root.findViewById(R.id.fragment4_select_search));
        String none = main.getString(R.string.activity_playback_no_video);
        // The search answer comes back asynchronously, so the toast is polled for up to 5 s.
        assertTrue(TestSupport.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // 2026-12-13 07:50 .. 08:20
        pickTime(root.findViewById(R.id.fragment4_select_start_time), 7, 50);
        pickTime(root.findViewById(R.id.fragment4_select_end_time), 8, 20);
        assertEquals("2026-12-13 08:20", ((TextView) root.findViewById(R.id.fragment4_tv_end_time)).getText().toString());

        CmsMediaHost.click(root.findViewById(R.id.fragment4_select_search));
        Intent toList = CmsMediaHost.started(PlaybackVideoList.class);
        PlaybackVideoList files = Robolectric.buildActivity(PlaybackVideoList.class, toList).setup().get();
        RecyclerView fileRows = files.findViewById(R.id.activity_playback_videos_recycler);
        // Rows exist only after a measure and layout pass; one recording is expected for this
        // range.
        layout(fileRows);
        assertEquals(1, fileRows.getChildCount());

        CmsMediaHost.click(fileRows.getChildAt(0).findViewById(R.id.entity_playback_video_root));
        ActivityController<PlaybackActivity> player = Robolectric.buildActivity(PlaybackActivity.class,
                CmsMediaHost.started(PlaybackActivity.class)).setup();
        SurfaceView surface = player.get().findViewById(R.id.activity_playback_surface);
        HostSurfaceView.Holder shown = HostSurfaceView.holderOf(surface);
        // Five posted frames show the decoder keeps drawing, not just a single picture.
        assertTrue("frames drawn", TestSupport.waitFor(() -> shown.posted >= 5, 20000));
        // The last packet with command 04 and sub 03 is checked: byte 3 must be 101 and bytes 8 to
        // 13 must match the start time picked above.
        byte[] start = last((byte) 0x04, (byte) 0x03);
        assertEquals(101, start[3]);
        assertEquals(1, start[6]);
        assertEquals("126,12,13,7,50,0", start[8] + "," + start[9] + "," + start[10] + "," + start[11] + "," + start[12] + "," + start[13]);
        // The blue byte of some sampled pixel must pass 180, so the screen was not left dark.
        assertTrue("a bright bar is on the screen", brightest(shown.screen()) > 180);

        // leaving stops the playback
        player.pause().stop().destroy();
        // Destroying the activity must send a 04/02 packet; null means none has arrived yet.
        assertTrue(TestSupport.waitFor(() -> last((byte) 0x04, (byte) 0x02) != null, 3000));
    }

    private static void pickTime(View button, int hour, int minute) {
        // The click opens the picker dialog, which is then taken as the latest dialog shown.
        CmsMediaHost.click(button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = find(dialog.getWindow().getDecorView(), DatePicker.class);
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // updateDate takes a zero-based month.
        date.updateDate(2026, 11, 13);
        time.setHour(hour);
        time.setMinute(minute);
        CmsMediaHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search; the first match in child order wins, and null means no view of that
        // type exists.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void layout(RecyclerView r) {
        // Exact 1080 by 1920 specs give the list room to create its visible rows; without layout
        // getChildCount stays 0.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
    }

    private static View row(RecyclerView r, int textId, String endsWith) {
        layout(r);
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = r.getChildAt(i).findViewById(textId);
            // Returns the row's clickable root, not the text view; the name must end with the
            // given text.
            if (t != null && t.getText().toString().endsWith(endsWith)) return r.getChildAt(i).findViewById(R.id.entity_device_root);
        }
        // An absent device fails the test at once instead of clicking null.
        throw new AssertionError(endsWith + " not listed");
    }

    private byte[] last(byte cmd, byte sub) {
        byte[] found = null;
        for (byte[] p : server.received()) {
            // Overwritten on each match, so the latest packet wins; null if none came.
            if (p[1] == cmd && p[2] == sub) found = p;
        }
        return found;
    }

    private static int brightest(Bitmap b) {
        int max = 0;
        // Every fourth pixel in both directions: a 704 by 576 screen gives 176 x 144 = 25344
        // samples.
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4) {
                // Masking with 0xFF keeps the blue byte of the ARGB colour.
                max = Math.max(max, b.getPixel(x, y) & 0xFF);
            }
        }
        return max;
    }
}
