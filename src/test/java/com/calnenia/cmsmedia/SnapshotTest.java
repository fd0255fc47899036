package com.calnenia.cmsmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.baseui.FragmentRealVideo;
import com.calnenia.baseui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import standin.cms.CmsServer;

/** J11: the snapshot button writes a JPEG of each open cell and toasts their folder. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {
    private CmsServer server;
    private CmsMediaHost.JCodecAvc codec;

    @Before
    public void setUp() throws Exception {
        codec = CmsMediaHost.JCodecAvc.install();
        server = new CmsServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void snapshotOfTheOpenCells() {
        MainActivity main = CmsMediaHost.login(server);
        FragmentRealVideo video = CmsMediaHost.fragment(main, FragmentRealVideo.class);
        View root = video.getView();
        CmsMediaHost.attachTextures(root);
        CmsMediaHost.pickChannels(main, root.findViewById(R.id.main_frg0_search), "BUS-0101", 0, 1);
        assertTrue(TestSupport.waitFor(() -> codec.framesOf((Thread) ReflectionHelpers.getField(video, "player2")) > 0, 30000));

        File dir = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_capture));
        assertEquals(main.getString(R.string.main_fragment0_capture_path) + dir, ShadowToast.getTextOfLatestToast());
        File[] jpegs = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        Arrays.sort(jpegs);
        assertEquals(4, jpegs.length);
        assertTrue(jpegs[3].getName().endsWith("_04.jpg"));
        View cell = root.findViewById(R.id.main_frg0_yuvview4);
        Bitmap shot = BitmapFactory.decodeFile(jpegs[3].getPath());
        assertEquals(cell.getWidth(), shot.getWidth());
        assertEquals(cell.getHeight(), shot.getHeight());
    }
}
