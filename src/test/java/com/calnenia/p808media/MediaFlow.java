package com.calnenia.p808media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.LoginActivity;
import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.config.AppConfig;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.calnenia.pro808.services.TcpCmdService;
import com.calnenia.pro808.services.TcpMediaService;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.p808.CommandServer;
import standin.p808.MediaServer;

/** The 808 media jobs as a user runs them: both stand-ins on loopback, login with protocol 808, the started services. */
final class MediaFlow implements AutoCloseable {
    final MediaServer media = new MediaServer();
    final CommandServer server;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name: one controller for each service, as Android keeps one instance
     * of a service.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    MediaFlow() throws IOException {
        // the native graphics library and its buffer classes are set up on this thread, before the app's decoder
        // threads make bitmaps from buffers (set up first on one of those, the native side may abort)
        Bitmap warm = Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565);
        // 8 bytes fill the 2x2 RGB_565 bitmap exactly, at 2 bytes a pixel; a shorter buffer would
        // throw.
        warm.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(new byte[8]));
        warm.recycle();
        // The media server starts first because its port goes into the command server's 0x1100
        // reply.
        media.start(0);
        server = new CommandServer("127.0.0.1", media.getPort());
        // Pushes every 500 ms, so tests see several of them within their waits.
        server.setPushInterval(500);
        server.start(0);
        // The update URL points at port 9 on loopback, so an update check never leaves the
        // machine.
        app.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_UPDATE_URL", "http://127.0.0.1:9/x").putInt("VALUE_PROTOCOL_TYPE", 1).commit();
    }

    /** Runs the main looper with its clock moving, and the services the app starts or stops, until cond holds. */
    boolean waitFor(BooleanSupplier cond, long ms) {
        return TestSupport.waitFor(() -> {
            // 25 ms steps move the looper clock forward, so posted delays such as resends and
            // replay steps come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            runServices();
            return cond.getAsBoolean();
        }, ms);
    }

    /** As Android does: one instance per service, onStartCommand for each start, onDestroy on a stop (or stopSelf). */
    private void runServices() {
        // Self-stopped services are destroyed first, so a later start in the same round builds a
        // new instance.
        services.values().removeIf(c -> {
            if (!shadowOf(c.get()).isStoppedBySelf()) return false;
            c.destroy();
            return true;
        });
        Intent i;
        // A stopService ends the service the same way; a stop for a service that was never built
        // is ignored.
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            if (c != null) c.destroy();
        }
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String cls = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                c = cls.equals(TcpCmdService.class.getName()) ? Robolectric.buildService(TcpCmdService.class, i)
                        : cls.equals(TcpMediaService.class.getName()) ? Robolectric.buildService(TcpMediaService.class, i) : null;
                // Only the two TCP services are run; starts of any other service are dropped.
                if (c == null) continue;
                c.create();
                services.put(cls, c);
            }
            // Every start, the first one included, delivers onStartCommand with its own intent;
            // the start id is 1 each time.
            c.withIntent(i).startCommand(0, 1);
        }
    }

    /** Logs in as the fleet's operator (protocol 808) and opens the main screen the login started. */
    P808MainActivity loginToMain() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioButton) a.findViewById(R.id.activity_login_radio_p808)).setChecked(true);
        ((EditText) a.findViewById(R.id.activity_login_ipaddr)).setText("127.0.0.1");
        ((EditText) a.findViewById(R.id.activity_login_port)).setText(String.valueOf(server.getPort()));
        ((EditText) a.findViewById(R.id.activity_login_accout)).setText("operator");
        ((EditText) a.findViewById(R.id.activity_login_pwd)).setText("secret");
        a.findViewById(R.id.activity_login_submit).performClick();
        // The login starts the main screen only after the server's reply, so follow waits for it.
        return follow(a, P808MainActivity.class);
    }

    /** Builds the activity of class cls that from started (others are passed over). */
    <T extends Activity> T follow(Activity from, Class<T> cls) {
        // A one-element array, so the lambda can set it.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Takes started intents until the wanted one; intents before it are dropped, and those
            // after it stay queued for later calls.
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 15000);
        if (found[0] == null) throw new AssertionError(cls.getSimpleName() + " was not started");
        // Built with the started intent, so its extras reach the activity.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Opens BUS-1001's channels (0-based picks) from the real-video page as a user does: search, the vehicle, the channels. */
    void openChannels(P808MainActivity main, Integer... channels) {
        click(main.findViewById(R.id.am_bottom_r1));
        click(main.findViewById(R.id.main_frg0_search));
        DeviceP808ListActivity list = follow(main, DeviceP808ListActivity.class);
        ((ViewPager) list.findViewById(R.id.activity_device_list_vpager)).setCurrentItem(1);
        // Laid out first so that the list rows exist to be found.
        if (!clickText(layout(list), "BUS-1001")) throw new AssertionError("BUS-1001 not listed");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Indices are 0-based; the positive button sends the picks.
        dialog.setSelectedIndices(channels);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** The snapshots saved so far whose names start with prefix (once the app has written them whole). */
    static List<File> snapshots(String prefix) {
        List<File> out = new ArrayList<>();
        // listFiles returns null when the directory does not exist yet.
        File[] all = new File(AppConfig.STORAGE_ROOT_DIR).listFiles();
        // Files of 200 bytes or less are taken as not yet written whole and are left out.
        if (all != null) for (File x : all) if (x.getName().startsWith(prefix) && x.length() > 200) out.add(x);
        return out;
    }

    /** The width in a PNG's IHDR. */
    static int pngWidth(File png) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(png))) {
            // The 8-byte signature, the 4-byte chunk length and the 4-byte IHDR type come first;
            // then the width follows as a big-endian int, as readInt reads it.
            in.skipBytes(16);
            return in.readInt();
        }
    }

    /** Lays the screen out at phone size (so lists bind their rows) and returns its root. */
    static View layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Two passes: the first binds rows, whose posted work idle() runs, and the second lays out
        // what that work added.
        for (int k = 0; k < 2; k++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return decor;
    }

    /** Taps the view, then lets the main looper run (ButterKnife ignores a second tap until it has). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row (the nearest clickable view) whose text holds text, as a finger would. */
    static boolean clickText(View root, String text) {
        View v = findText(root, text);
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        click(v);
        return true;
    }

    private static View findText(View v, String text) {
        // Only shown views count, so rows on hidden pages are passed over.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Override
    public void close() {
        // The command server stops before the media server whose port it hands out.
        server.stop();
        media.stop();
    }
}
