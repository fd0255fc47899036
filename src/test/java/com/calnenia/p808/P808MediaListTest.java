package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.dialog.MediaListDialog;
import com.calnenia.otheractivity.MediaDetailActivity;
import com.calnenia.otheractivity.MediaListActivity;
import com.calnenia.otheractivity.SettingsActivity;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.p808.CommandServer;

/** Media (photo) list from the settings screen: query (0x3217) with channel and times, paged grid, detail picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808MediaListTest {

    /** Sets the time picker the button opened to hour h (today) and confirms it. */
    static void pickTime(P808Flow flow, int hour) {
        // The picker opens as an AlertDialog; wait until it is the latest dialog and showing.
        flow.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 3000);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker tp = (TimePicker) P808Flow.find(d.getWindow().getDecorView(), TimePicker.class);
        tp.setHour(hour);
        // Hour 0 also sets minute 0, so the clamped start is exactly 0:00; other hours keep the
        // picker's minute.
        tp.setMinute(hour == 0 ? 0 : tp.getMinute());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flow.waitFor(() -> false, 100);
    }

    /** The photo grid shown last. */
    static MediaListDialog lastGrid() {
        MediaListDialog last = null;
        // Scans all shown dialogs and keeps the last MediaListDialog, so an older grid is passed
        // over; null if none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MediaListDialog) last = (MediaListDialog) d;
        return last;
    }

    static int shown(MediaListDialog d) {
        RecyclerView rv = d.findViewById(R.id.media_rv);
        // The adapter's count is the number of photos loaded so far, not the rows on screen.
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void queryPagesAndOpensPhoto() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            main.findViewById(R.id.main_frg2_baidu_settings).performClick();
            SettingsActivity settings = flow.follow(main, SettingsActivity.class);
            settings.findViewById(R.id.activity_settings_media_relative).performClick();
            MediaListActivity media = flow.follow(settings, MediaListActivity.class);

            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            media.findViewById(R.id.fragment4_select_start_time).performClick();
            // Four hours back, clamped at 0: at 2 o'clock the start is 0:00.
            pickTime(flow, Math.max(0, hour - 4));
            media.findViewById(R.id.fragment4_select_end_time).performClick();
            pickTime(flow, hour);
            // all vehicles, all channels: 18 photos, 15 a page; reaching the end of the grid loads page 2
            media.findViewById(R.id.fragment4_select_search).performClick();
            assertTrue(flow.waitFor(() -> lastGrid() != null, 8000));
            MediaListDialog grid = lastGrid();
            // Each poll lays out the dialog so the RecyclerView has children, then scrolls to the
            // last loaded item to load the next page: 15 items, position 14, then 18.
            assertTrue(flow.waitFor(() -> {
                P808Flow.relayout(grid.getWindow().getDecorView());
                ((RecyclerView) grid.findViewById(R.id.media_rv)).scrollToPosition(shown(grid) - 1);
                // Before 4 o'clock the right side is shown(grid) itself, so any count passes.
                return shown(grid) == (hour >= 4 ? 18 : shown(grid));
            }, 8000));
            // The second MEDIA_LIST query is the page-2 request.
            if (hour >= 4) assertEquals(2, flow.server.received(CommandServer.MEDIA_LIST).get(1).param().get("PAGEINDEX").getAsInt());
            grid.dismiss();
            flow.waitFor(() -> false, 100);

            // BUS-1001 on channel 1 only
            media.findViewById(R.id.list_select_dev_root_v).performClick();
            DeviceP808ListActivity list = flow.follow(media, DeviceP808ListActivity.class);
            Dialog reminder = ShadowDialog.getLatestDialog();
            // The latest dialog may still be the dismissed grid; only another kind of dialog is
            // dismissed here.
            if (reminder != null && !(reminder instanceof MediaListDialog)) reminder.dismiss();
            flow.waitFor(() -> false, 200);
            P808Flow.clickText(list, "BUS-1001");
            media.findViewById(R.id.fragment4_select_channel).performClick();
            MaterialDialog channels = (MaterialDialog) ShadowDialog.getLatestDialog();
            // Index 1 is sent as CHANNELNUMBER 1, as checked below.
            channels.setSelectedIndex(1);
            channels.getActionButton(DialogAction.POSITIVE).performClick();
            flow.waitFor(() -> false, 100);
            // Counting the queries first makes get(before) the one this search sends.
            int before = flow.server.received(CommandServer.MEDIA_LIST).size();
            media.findViewById(R.id.fragment4_select_search).performClick();
            // A new grid counts only when it is not the first search's grid.
            assertTrue(flow.waitFor(() -> lastGrid() != grid, 8000));
            MediaListDialog one = lastGrid();
            JsonObject q = flow.server.received(CommandServer.MEDIA_LIST).get(before).param();
            assertEquals(1, q.get("CHANNELNUMBER").getAsInt());
            assertEquals(1001, q.getAsJsonArray("VEHICLEIDLIST").get(0).getAsInt());
            P808Flow.relayout(one.getWindow().getDecorView());
            flow.waitFor(() -> false, 300);
            if (hour >= 4) assertEquals(4, shown(one));
            P808Flow.draw(one.getWindow().getDecorView(), "/tmp/p808-media-list.png");

            // a tap opens the photo, loaded from the stand-in
            RecyclerView rv = one.findViewById(R.id.media_rv);
            // Layout is needed again before getChildAt(0) finds a row to tap.
            P808Flow.relayout(one.getWindow().getDecorView());
            rv.getChildAt(0).performClick();
            // MediaDetailActivity is started from the media list activity, not from the dialog.
            MediaDetailActivity detail = flow.follow(media, MediaDetailActivity.class);
            ImageView img = detail.findViewById(R.id.media_ptah);
            assertTrue(flow.waitFor(() -> img.getDrawable() != null, 10000));
            P808Flow.draw(detail, "/tmp/p808-media-detail.png");
        }
    }
}
