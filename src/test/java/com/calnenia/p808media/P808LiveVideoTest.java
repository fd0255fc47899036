package com.calnenia.p808media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.config.AppConfig;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.calnenia.widgets.MorphGirdView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.p808.MediaServer;

/** J24: live video over the media link: device + channels, main/sub stream switch, close all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808LiveVideoTest {

    /** Opens BUS-1001 channels 1 and 2 from the real-video page as a user does; the decoded frames are checked through snapshots. */
    static void openChannels(MediaFlow f, P808MainActivity main, Integer... channels) {
        MediaFlow.click(main.findViewById(R.id.am_bottom_r1));
        MediaFlow.click(main.findViewById(R.id.main_frg0_search));
        DeviceP808ListActivity list = f.follow(main, DeviceP808ListActivity.class);
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.activity_device_list_vpager)).setCurrentItem(1);
        assertTrue(MediaFlow.clickText(MediaFlow.layout(list), "BUS-1001"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndices(channels);
        MediaFlow.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    static List<File> snapshots(String prefix) {
        List<File> out = new ArrayList<>();
        File[] all = new File(AppConfig.STORAGE_ROOT_DIR).listFiles();
        if (all != null) for (File x : all) if (x.getName().startsWith(prefix)) out.add(x);
        return out;
    }

    /** The width in a PNG's IHDR. */
    static int pngWidth(File png) throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(png))) {
            in.skipBytes(16);
            return in.readInt();
        }
    }

    @Test
    public void openSwitchAndCloseAll() throws Exception {
        try (MediaFlow f = new MediaFlow()) {
            P808MainActivity main = f.loginToMain();
            assertTrue("media link logged in", f.waitFor(() -> !f.media.received(MediaServer.LOGIN).isEmpty(), 15000));
            openChannels(f, main, 0, 1);
            assertTrue(f.waitFor(() -> f.media.streams().size() == 2, 10000));
            assertTrue(f.media.streams().contains("live 1001/1 sub video audio"));
            assertTrue(f.media.streams().contains("live 1001/2 sub video audio"));
            // the frames reach the channel threads and decode: a snapshot saves what each decoded
            View capture = main.findViewById(R.id.main_frg0_capture);
            assertTrue(f.waitFor(() -> {
                MediaFlow.click(capture);
                return snapshots("1001_p1_").size() > 0 && snapshots("1001_p2_").size() > 0;
            }, 10000));
            assertEquals(176, pngWidth(snapshots("1001_p1_").get(0)));
            MediaFlow.draw(main, "/tmp/w4-J24.png");

            // main stream: the channels are closed and opened again with STREAMTYPE 0, and decode at 352x288
            MediaFlow.click(main.findViewById(R.id.stream_type));
            assertTrue(f.waitFor(() -> f.media.streams().contains("live 1001/1 main video audio")
                    && f.media.streams().contains("live 1001/2 main video audio"), 10000));
            for (File x : snapshots("1001_p")) x.delete();
            assertTrue(f.waitFor(() -> {
                MediaFlow.click(capture);
                return snapshots("1001_p1_").size() > 0;
            }, 10000));
            assertEquals(352, pngWidth(snapshots("1001_p1_").get(0)));

            MediaFlow.click(main.findViewById(R.id.main_frg0_close_all));
            assertTrue(f.waitFor(() -> f.media.streams().isEmpty(), 10000));
            assertEquals(4, f.media.received(MediaServer.CONTROL).size());
        }
    }
}
