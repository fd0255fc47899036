/*
 * Runs one Robolectric test from a plain main method so that LoginActivity can be launched and
 * rendered outside a test report. The nested test starts local servers on loopback ports, points
 * the update URL and both saved logins at them, and waits for the activity to add its update
 * fragment. It then measures, lays out and draws the window into a bitmap that is saved as a PNG.
 * main prints any failure traces and turns the result into the process exit code.
 */
package com.calnenia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.cms.CmsServer;
import standin.p808.CommandServer;
import standin.p808.MediaServer;
import standin.update.UpdateServer;

/**
 * The start, as a phone's host does it: launches LoginActivity (with MyApplication, as the manifest
 * says) under Robolectric, with the stand-in servers on loopback and the saved logins pointing at
 * them, and writes a picture of its screen to start-login.png.
 * Run: mvn -q test-compile exec:java
 */
public class StartExample {

    public static void main(String[] args) {
        // JUnitCore honours the nested class's RunWith, so the test runs under Robolectric with
        // the app's manifest and resources.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(result.wasSuccessful() ? "login screen written to " + new File("start-login.png").getAbsolutePath() : "start failed");
        // The exit status is 0 on success and 1 on any failure, so a calling script can check the
        // run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            // the stand-in servers on this machine; the saved logins and the update check point at them
            UpdateServer update = new UpdateServer().start(0);
            CmsServer cms = new CmsServer();
            cms.start(0);
            MediaServer media = new MediaServer();
            media.start(0);
            // The command server is given the media server's address and port, so it is created
            // only after the media server has started.
            CommandServer command = new CommandServer("127.0.0.1", media.getPort());
            command.start(0);
            RuntimeEnvironment.getApplication()
                    .getSharedPreferences("KEY_USER_LOGIN_INFO", 0).edit()
                    .putString("VALUE_UPDATE_URL", update.getCheckUrl())
                    .putString("VALUE_USER_LOGIN_INFO_IP", "127.0.0.1")
                    .putString("VALUE_USER_LOGIN_INFO_PORT", String.valueOf(cms.getPort()))
                    .putString("VALUE_USER_LOGIN_INFO_ACCOUNT", "operator")
                    .putString("VALUE_USER_LOGIN_INFO_PWD", "secret").commit();
            RuntimeEnvironment.getApplication()
                    .getSharedPreferences("KEY_PRO808_USER_LOGIN_INFO", 0).edit()
                    .putString("VALUE_PRO808_USER_LOGIN_INFO_IP", "127.0.0.1")
                    .putString("VALUE_PRO808_USER_LOGIN_INFO_PORT", String.valueOf(command.getPort()))
                    .putString("VALUE_PRO808_USER_LOGIN_INFO_ACCOUNT", "operator")
                    .putString("VALUE_PRO808_USER_LOGIN_INFO_PWD", "secret").commit();
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The wait ends when the update fragment appears or after 10 s; its result is not
            // checked, so the picture is taken either way.
            TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UpdateFragment") != null, 10000);
            View decor = activity.getWindow().getDecorView();
            // Exact 720 x 1280 measure specs and the matching layout give the window a fixed
            // phone-sized frame; without them the views would have no size to draw into.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("start-login.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            update.stop();
            cms.stop();
            command.stop();
            media.stop();
        }
    }
}
