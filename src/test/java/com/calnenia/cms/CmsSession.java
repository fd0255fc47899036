package com.calnenia.cms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calnenia.LoginActivity;
import com.calnenia.R;
import com.calnenia.baseui.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.cms.CmsServer;

/** What the CMS job tests share: the stand-in server, the login form filled and sent, the screen drawn to a file. */
final class CmsSession {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private CmsSession() {
    }

    /**
     * Like TestSupport.waitFor, but the looper's clock also moves on with real time, so the app's delayed
     * messages (the 4 s login timeout, the 5 s keep-alive, map refreshes) come due as they would on a phone.
     */
    static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The deadline is checked after the condition, so a condition that turns true on the pass
        // that crosses the deadline still counts.
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            // Moves the looper's clock by the wall time since the last pass. The first pass moves
            // it by about 0 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) return true;
            if (now > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, with one last check of the condition.
                return condition.getAsBoolean();
            }
        }
    }

    /** A tap: the looper runs first, so ButterKnife's debounce from the previous tap is lifted. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("clicked", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CmsServer startServer() throws Exception {
        CmsServer server = new CmsServer();
        // Port 0 lets the system pick a free port; getPort() reports it.
        server.start(0);
        return server;
    }

    /** LoginActivity with protocol CMS, the update check kept on this machine. */
    static LoginActivity openLogin() {
        // commit() rather than apply(), so the values are on disk before LoginActivity reads them
        // during setup().
        RuntimeEnvironment.getApplication().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_UPDATE_URL", "http://127.0.0.1:9/x").putInt("VALUE_PROTOCOL_TYPE", 0).commit();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void fill(LoginActivity login, String host, int port, String account, String password) {
        ((EditText) login.findViewById(R.id.activity_login_ipaddr)).setText(host);
        ((EditText) login.findViewById(R.id.activity_login_port)).setText(String.valueOf(port));
        ((EditText) login.findViewById(R.id.activity_login_accout)).setText(account);
        ((EditText) login.findViewById(R.id.activity_login_pwd)).setText(password);
        // The protocol radio is tapped before submit, so the login uses it.
        login.findViewById(R.id.activity_login_radio_cms).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce is lifted by a posted task
        login.findViewById(R.id.activity_login_submit).performClick();
    }

    /** Logs in as operator/secret and opens the main screen the login starts. */
    static ActivityController<MainActivity> login(CmsServer server) {
        LoginActivity login = openLogin();
        fill(login, "127.0.0.1", server.getPort(), "operator", "secret");
        try {
            return follow(login, MainActivity.class);
        } catch (AssertionError e) {
            // On failure, prints each packet the server got: its length and first 8 bytes.
            // Arrays.copyOf pads shorter packets with zeros.
            server.received().forEach(p -> System.err.println("DBG " + p.length + " " + java.util.Arrays.toString(java.util.Arrays.copyOf(p, 8))));
            throw e;
        }
    }

    /** Follows the activity the given one started last. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        // A one-element array, because the lambda cannot assign a local.
        Intent[] next = new Intent[1];
        assertTrue(cls.getSimpleName() + " started", waitFor(() -> {
            // Drains every started intent and keeps the last one for cls. Earlier and unrelated
            // intents are dropped.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
            }
            return next[0] != null;
        }, 8000));
        // setup() runs create, start and resume before the controller is returned.
        return Robolectric.buildActivity(cls, next[0]).setup();
    }

    static void draw(Activity activity, String file) {
        draw(activity.getWindow().getDecorView(), file);
    }

    /** The main screen's page of the given fragment class, drawn alone (the pager's scroll is not redone at this size). */
    static void drawPage(MainActivity main, Class<?> fragment, String file) {
        // Every matching fragment is drawn to the same file, so the last one wins.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) draw(f.getView(), file);
        }
    }

    static void draw(View decor, String file) {
        // Measure and layout must come before draw. An unlaid view has zero size and draws nothing
        // into the 720×1280 bitmap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any write failure fails the test as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
