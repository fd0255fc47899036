package com.calnenia.cmsmedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.baseui.FragmentRealVideo;
import com.calnenia.baseui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import standin.cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class ZzPicturesTest {
    @Test
    public void pictures() throws Exception {
        CmsMediaHost.JCodecAvc codec = CmsMediaHost.JCodecAvc.install();
        CmsServer server = new CmsServer();
        server.start(0);
        MainActivity main = CmsMediaHost.login(server);
        FragmentRealVideo video = CmsMediaHost.fragment(main, FragmentRealVideo.class);
        View root = video.getView();
        CmsMediaHost.attachTextures(root);
        CmsMediaHost.pickChannels(main, root.findViewById(R.id.main_frg0_search), "BUS-0101", 0, 1, 2, 3);
        TestSupport.waitFor(() -> codec.framesOf((Thread) ReflectionHelpers.getField(video, "player4")) > 3, 30000);
        shot(main, video, codec, "/tmp/w2-J8.png");
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_yuvview2));
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_ptz));
        TestSupport.waitFor(() -> false, 1500);
        shot(main, video, codec, "/tmp/w2-J9.png");
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_yuvview2));
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_audio_channel));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Bitmap d = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888);
        View dv = dialog.getWindow().getDecorView();
        dv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
        dv.draw(new Canvas(d));
        d.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/w2-J10-dialog.png"));
        dialog.setSelectedIndex(1);
        CmsMediaHost.click(dialog.getActionButton(DialogAction.POSITIVE));
        TestSupport.waitFor(() -> false, 1500);
        shot(main, video, codec, "/tmp/w2-J10.png");
        CmsMediaHost.click(root.findViewById(R.id.main_frg0_capture));
        shot(main, video, codec, "/tmp/w2-J11.png");
        server.stop();
    }

    static void shot(Activity a, FragmentRealVideo video, CmsMediaHost.JCodecAvc codec, String file) throws Exception {
        View decor = a.getWindow().getDecorView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        decor.draw(c);
        int[] ids = {R.id.main_frg0_yuvview1, R.id.main_frg0_yuvview2, R.id.main_frg0_yuvview3, R.id.main_frg0_yuvview4};
        for (int i = 0; i < 4; i++) {
            TextureView tv = video.getView().findViewById(ids[i]);
            View parent = (View) tv.getParent();
            if (!tv.isShown() || parent.getVisibility() != View.VISIBLE) continue;
            Bitmap frame = codec.bitmapOf((Thread) ReflectionHelpers.getField(video, "player" + (i + 1)));
            if (frame == null) continue;
            int[] at = new int[2];
            tv.getLocationInWindow(at);
            c.drawBitmap(frame, null, new Rect(at[0], at[1], at[0] + tv.getWidth(), at[1] + tv.getHeight()), null);
        }
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
    }
}
