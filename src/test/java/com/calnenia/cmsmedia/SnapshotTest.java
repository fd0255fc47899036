/*
 * Checks the capture button under HostTextureView, which copies the codec's last picture for each
 * cell's SurfaceTexture into getBitmap. After two channels show frames, one click must write four
 * JPEGs into the app's external pictures folder and toast that path. The files are sorted by name,
 * so index 3 is the fourth cell and index 1 the second.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import standin.cms.CmsServer;

/** The snapshot button writes a JPEG of each open cell and toasts their folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostTextureView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        MainActivity main = CmsMediaHost.login(server).get();
        FragmentRealVideo video = CmsMediaHost.fragment(main, FragmentRealVideo.class);
        View root = video.getView();
        CmsMediaHost.attachTextures(root);
        CmsMediaHost.pickChannels(main, root.findViewById(R.id.main_frg0_search), "BUS-0101", 0, 1);
        // Only player2 is waited on; a frame there means the second picked channel has drawn.
        assertTrue(TestSupport.waitFor(() -> codec.framesOf((Thread) ReflectionHelpers.getField(video, "player2")) > 0, 30000));

        File dir = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_capture));
        assertEquals(main.getString(R.string.main_fragment0_capture_path) + dir, ShadowToast.getTextOfLatestToast());
        // Only .jpg names are counted; Arrays.sort orders the files by path.
        File[] jpegs = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        Arrays.sort(jpegs);
        assertEquals(4, jpegs.length);
        assertTrue(jpegs[3].getName().endsWith("_04.jpg"));
        View cell = root.findViewById(R.id.main_frg0_yuvview4);
        Bitmap shot = decode(jpegs[3]);
        // A shot has the same on-screen size as its cell.
        assertEquals(cell.getWidth(), shot.getWidth());
        assertEquals(cell.getHeight(), shot.getHeight());
        // the picture of channel 2 (cell 2): its moving bar is the brightest thing in it
        Bitmap second = decode(jpegs[1]);
        int max = 0;
        // Every second pixel along the middle row is read, and its blue byte must pass 180.
        for (int x = 0; x < second.getWidth(); x += 2) {
            max = Math.max(max, second.getPixel(x, second.getHeight() / 2) & 0xFF);
        }
        assertTrue("the bar is in the snapshot", max > 180);
    }

    private static Bitmap decode(File jpeg) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(jpeg.toPath());
            // Every JPEG opens with 0xFF 0xD8, so the file is checked to be one before decoding.
            assertEquals((byte) 0xFF, bytes[0]);
            assertEquals((byte) 0xD8, bytes[1]);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            // A read failure fails the test rather than being declared by it.
            throw new AssertionError(e);
        }
    }
}
