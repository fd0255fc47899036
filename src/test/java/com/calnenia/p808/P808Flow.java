package com.calnenia.p808;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calnenia.LoginActivity;
import com.calnenia.R;
import com.calnenia.TestSupport;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.services.TcpCmdService;
import com.calnenia.pro808.services.TcpMediaService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.p808.CommandServer;

/** Runs the 808 jobs as a user does: stand-ins on loopback, LoginActivity with protocol 808, the started services. */
final class P808Flow implements AutoCloseable {
    final CommandServer server;
    final ServerSocket media;
    final List<Socket> mediaClients = new CopyOnWriteArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    org.robolectric.android.controller.ActivityController<P808MainActivity> mainController;

    P808Flow() throws IOException {
        this(0);
    }

    /** mediaPort 0: a plain socket stands for the media server; otherwise the 0x1100 reply names that port. */
    P808Flow(int mediaPort) throws IOException {
        media = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) mediaClients.add(media.accept());
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
        server = new CommandServer("127.0.0.1", mediaPort == 0 ? media.getLocalPort() : mediaPort);
        server.setPushInterval(500);
        server.start(0);
        app.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_UPDATE_URL", "http://127.0.0.1:9/x").putInt("VALUE_PROTOCOL_TYPE", 1).commit();
    }

    /** Runs the main looper (its clock moving along) and the services the app starts until cond holds. */
    boolean waitFor(BooleanSupplier cond, long ms) {
        return TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            runStartedServices();
            return cond.getAsBoolean();
        }, ms);
    }

    /** Android would run each started service; Robolectric only records the intent, so start them here. */
    void runStartedServices() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String cls = i.getComponent().getClassName();
            if (cls.equals(TcpCmdService.class.getName())) {
                Robolectric.buildService(TcpCmdService.class, i).create().startCommand(0, 1);
            } else if (cls.equals(TcpMediaService.class.getName())) {
                Robolectric.buildService(TcpMediaService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** Fills the login form (protocol 808) and clicks the login button. */
    LoginActivity login(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioButton) a.findViewById(R.id.activity_login_radio_p808)).setChecked(true);
        ((EditText) a.findViewById(R.id.activity_login_ipaddr)).setText("127.0.0.1");
        ((EditText) a.findViewById(R.id.activity_login_port)).setText(String.valueOf(server.getPort()));
        ((EditText) a.findViewById(R.id.activity_login_accout)).setText(account);
        ((EditText) a.findViewById(R.id.activity_login_pwd)).setText(password);
        a.findViewById(R.id.activity_login_submit).performClick();
        return a;
    }

    /** Logs in as the fleet's operator and opens the main screen the login started. */
    P808MainActivity loginToMain() {
        LoginActivity a = login("operator", "secret");
        Intent next = nextStarted(a, P808MainActivity.class, 15000);
        if (next == null) throw new AssertionError("login did not open the main screen");
        mainController = Robolectric.buildActivity(P808MainActivity.class, next).setup();
        return mainController.get();
    }

    /** The next activity of class cls that from started (others, e.g. the permission request, are passed over). */
    Intent nextStarted(Activity from, Class<? extends Activity> cls, long ms) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        }, ms);
        return found[0];
    }

    /** On the location tab: opens the device list, dismisses the reminder, picks the vehicle by plate. */
    void pickOnLocationTab(P808MainActivity main, String plate) {
        waitFor(() -> com.calnenia.pro808.entity.CarInfoRegistry.getInstance().findCar(1001) != null, 10000);
        main.findViewById(R.id.main_frg2_baidu_search).performClick();
        Activity list = follow(main, com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity.class);
        android.app.Dialog reminder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (reminder != null) reminder.dismiss();
        waitFor(() -> false, 200);
        clickText(list, plate);
        waitFor(() -> false, 200);
    }

    /** Follows the activity the given one started last. */
    <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = nextStarted(from, cls, 5000);
        if (next == null) throw new AssertionError(cls.getSimpleName() + " was not started");
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Draws the activity's screen to a PNG (for looking at the result; needs @GraphicsMode(NATIVE)). */
    static void draw(Activity a, String file) {
        draw(a.getWindow().getDecorView(), file);
    }

    static void draw(View decor, String file) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view whose text contains text (depth first), or null. */
    static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown()
                && ((android.widget.TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first view of the given class under root, or null. */
    static View find(View root, Class<? extends View> cls) {
        if (cls.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), cls);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Lays out the window (as a frame does) and clicks the nearest clickable view holding text. */
    static void clickText(Activity a, String text) {
        View decor = a.getWindow().getDecorView();
        relayout(decor);
        View v = findText(decor, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The page a ViewPager shows now (its other pages are laid out beside it). */
    static View currentPage(android.support.v4.view.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    static void relayout(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    @Override
    public void close() throws IOException {
        server.stop();
        media.close();
        for (Socket s : mediaClients) s.close();
    }
}
