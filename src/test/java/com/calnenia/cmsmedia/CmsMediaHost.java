package com.calnenia.cmsmedia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.LoginActivity;
import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.baseui.MainActivity;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.cms.CmsServer;

/**
 * The host's part for the CMS media tests: logging in as a user does, the picks a user makes, and what a phone's
 * graphics stack does that Robolectric's does not (TextureViews get their SurfaceTexture; MediaCodec "video/avc" is
 * Robolectric's ShadowMediaCodec, given here a codec that decodes with JCodec).
 */
final class CmsMediaHost {
    private CmsMediaHost() {
    }

    /** Logs in through LoginActivity with protocol CMS against the stand-in and returns the MainActivity shown, as the host drives it. */
    static ActivityController<MainActivity> login(CmsServer server) {
        Context context = RuntimeEnvironment.getApplication();
        // Committed synchronously before LoginActivity is built, so its setup already reads these
        // values.
        context.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_UPDATE_URL", "http://127.0.0.1:9/x")
                .putInt("VALUE_PROTOCOL_TYPE", 0)
                .commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_ipaddr)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.activity_login_port)).setText(String.valueOf(server.getPort()));
        ((EditText) login.findViewById(R.id.activity_login_accout)).setText("operator");
        ((EditText) login.findViewById(R.id.activity_login_pwd)).setText("secret");
        // The CMS radio is picked before submit so the login goes out with that protocol.
        login.findViewById(R.id.activity_login_radio_cms).performClick();
        login.findViewById(R.id.activity_login_submit).performClick();
        // Peek, not get, so the intent is still queued for getNextStartedActivity below. Gives up
        // after 10 s.
        if (!TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000)) {
            throw new AssertionError("no main screen after the CMS login");
        }
        Intent main = shadowOf(login).getNextStartedActivity();
        // Robolectric does not launch started activities itself, so the intent is built into
        // MainActivity here.
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** The next activity the app started of that class (earlier starts of other screens are passed over). */
    static Intent started(Class<?> screen) {
        // A one-element array, because the lambda may only capture effectively final locals.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent i;
            // getNextStartedActivity removes each intent from the queue, so starts of other
            // screens read here are gone for later calls. Intents without a component never match.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        // The result of waitFor is not used; whether an intent was found decides.
        if (found[0] == null) {
            throw new AssertionError(screen.getSimpleName() + " not started");
        }
        return found[0];
    }

    /** A tap: ButterKnife's listeners ignore a second click until the main looper has run, as between real taps. */
    static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // A fragment counts only once its view exists. After 3 s without one, this returns null.
        TestSupport.waitFor(() -> find(activity, type) != null, 3000);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** What the hardware renderer does when a TextureView is first drawn: gives it a SurfaceTexture, tells its listener. */
    static void attachTextures(View root) {
        if (root instanceof TextureView) {
            TextureView tv = (TextureView) root;
            // Only a view with no texture yet gets one, so a second call neither replaces it nor
            // fires the listener twice.
            if (tv.getSurfaceTexture() == null) {
                SurfaceTexture st = new SurfaceTexture(false);
                tv.setSurfaceTexture(st);
                if (tv.getSurfaceTextureListener() != null) {
                    // Width and height are what the view has now, which is 0 before its first
                    // layout.
                    tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, tv.getWidth(), tv.getHeight());
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                attachTextures(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /**
     * From the real-video page: search → device list → tap the device → tick the channels → OK. Returns when the
     * device list has finished.
     */
    static void pickChannels(FragmentActivity main, View searchButton, String plate, Integer... channels) {
        searchButton.performClick();
        Intent list = started(com.calnenia.otheractivity.devicelist.DeviceListActivity.class);
        FragmentActivity devices = Robolectric.buildActivity(
                com.calnenia.otheractivity.devicelist.DeviceListActivity.class, list).setup().get();
        RecyclerView recycler = devices.findViewById(R.id.fragment_device_list_all_recycler);
        if (!TestSupport.waitFor(() -> row(recycler, plate) != null, 5000)) {
            throw new AssertionError("device " + plate + " not in the online list");
        }
        row(recycler, plate).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Indices are 0-based positions in the dialog.
        dialog.setSelectedIndices(channels);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Returns after at most 2 s whether or not the list has finished.
        TestSupport.waitFor(devices::isFinishing, 2000);
    }

    private static View row(RecyclerView recycler, String plate) {
        // Rows exist only after measure and layout, and at 1080x1920 only the rows that fit are
        // created.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View v = recycler.getChildAt(i);
            TextView name = v.findViewById(R.id.entity_device_name);
            // Matches on the end of the name text.
            if (name != null && name.getText().toString().endsWith(plate)) {
                return v.findViewById(R.id.entity_device_root);
            }
        }
        return null;
    }

    /**
     * ShadowMediaCodec's "video/avc" decoder for the tests: each decoding thread (one H264Decoder9 per grid cell)
     * gets its own JCodec decoder; a decoded picture goes to the output buffer as I420 and is kept per thread.
     */
    static final class JCodecAvc implements ShadowMediaCodec.CodecConfig.Codec {
        /**
         * Keyed by decoding thread. ConcurrentHashMap because decoder threads write while the test
         * thread reads. Entries are never removed.
         */
        final Map<Thread, H264Decoder> decoders = new ConcurrentHashMap<>();
        final Map<Thread, Integer> frames = new ConcurrentHashMap<>();
        final Map<Thread, Picture> last = new ConcurrentHashMap<>();
        /** The last picture rendered to each SurfaceTexture (the decoder's output surface). */
        final Map<String, Picture> shown = new ConcurrentHashMap<>();
        private final Map<Thread, byte[][]> buffers = new ConcurrentHashMap<>();

        static JCodecAvc install() {
            JCodecAvc codec = new JCodecAvc();
            // Static, so HostTextureView reads whichever codec was installed last.
            HostTextureView.codec = codec;
            // Input buffers are 1 << 20 = 1,048,576 bytes. The output is 1920*1088*3/2 = 3,133,440
            // bytes, one I420 frame: Y 2,088,960 plus U and V at 522,240 each. 1088 is 1080
            // rounded up to a multiple of 16, the H.264 macroblock size.
            ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1920 * 1088 * 3 / 2, codec));
            return codec;
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            Thread t = Thread.currentThread();
            H264Decoder decoder = decoders.computeIfAbsent(t, k -> new H264Decoder());
            // One decode buffer per thread, sized for the largest frame and reused for every
            // frame.
            byte[][] buf = buffers.computeIfAbsent(t, k -> Picture.create(1920, 1088, ColorSpace.YUV420J).getData());
            // Reads exactly the remaining bytes, which moves the position of in to its limit.
            byte[] copy = new byte[in.remaining()];
            in.get(copy);
            Picture p;
            try {
                p = decoder.decodeFrame(ByteBuffer.wrap(copy), buf);
            } catch (RuntimeException e) {
                return; // e.g. a P frame before the first key frame: nothing comes out
            }
            if (p == null) {
                return;
            }
            // Only the picture's visible size is written out.
            Picture shown = p.cropped();
            for (int i = 0; i < 3; i++) {
                byte[] plane = shown.getPlaneData(i);
                for (byte b : plane) {
                    // JCodec keeps samples as signed bytes shifted down by 128; adding 128 gives
                    // the 0..255 values of I420. Planes go Y, then U, then V.
                    out.put((byte) (b + 128));
                }
            }
            last.put(t, shown);
            // the decoding thread is the cell's H264Decoder9; its codec renders to the Surface made on the texture,
            // which the Surface names after it
            Object surface = org.robolectric.util.ReflectionHelpers.getField(t, "surface");
            Object name = surface == null ? null : org.robolectric.util.ReflectionHelpers.getField(surface, "mName");
            if (name != null) {
                // The key must equal the SurfaceTexture's toString(), which
                // bitmapOf(SurfaceTexture) looks up.
                this.shown.put(name.toString(), shown);
            }
            // Only decodes that produced a picture are counted; failed or empty ones are not.
            frames.merge(t, 1, Integer::sum);
        }

        int total() {
            int n = 0;
            for (int v : frames.values()) {
                n += v;
            }
            return n;
        }

        int framesOf(Thread t) {
            // A null thread, or one that never decoded, counts 0.
            return t == null ? 0 : frames.getOrDefault(t, 0);
        }

        Bitmap bitmapOf(SurfaceTexture texture) {
            Picture p = texture == null ? null : shown.get(texture.toString());
            return p == null ? null : toBitmap(p);
        }

        /** The last picture decoded on that thread as an ARGB bitmap (what the TextureView would show). */
        Bitmap bitmapOf(Thread t) {
            Picture p = t == null ? null : last.get(t);
            return p == null ? null : toBitmap(p);
        }
    }

    /**
     * Converts JCodec's full-range YUV 4:2:0 to ARGB with the JPEG (BT.601 full-range)
     * coefficients.
     */
    static Bitmap toBitmap(Picture p) {
        int w = p.getWidth();
        int h = p.getHeight();
        int[] argb = new int[w * h];
        byte[] y = p.getPlaneData(0);
        byte[] u = p.getPlaneData(1);
        byte[] v = p.getPlaneData(2);
        int cw = p.getPlaneWidth(1);
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                // Only Y is shifted back by 128, since JCodec's signed chroma is already centred
                // on 0 as the formula needs. For example, a Y byte of 72 with U = V = 0 gives grey
                // 200,200,200. V = 100 lifts red to 200 + 140 = 340, which is clamped to 255.
                int yy = y[r * w + c] + 128;
                // Each chroma sample covers a 2x2 block of pixels; cw is the chroma row stride.
                int uu = u[(r / 2) * cw + c / 2];
                int vv = v[(r / 2) * cw + c / 2];
                int red = clamp(yy + (int) (1.402 * vv));
                int green = clamp(yy - (int) (0.344 * uu + 0.714 * vv));
                int blue = clamp(yy + (int) (1.772 * uu));
                // Alpha is always 0xFF, so every pixel is opaque.
                argb[r * w + c] = 0xFF000000 | red << 16 | green << 8 | blue;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : Math.min(255, x);
    }
}
