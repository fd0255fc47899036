/*
 * Drives LoginActivity's start-up update check under Robolectric against a local UpdateServer.
 * Each test writes the server's check URL into the KEY_USER_LOGIN_INFO preferences, launches the
 * activity, then polls with TestSupport.waitFor for the UpdateFragment dialog or an ACTION_VIEW
 * intent. Every server opened by serve is stopped after the test. Crashes on any thread are
 * gathered by a default handler so that each test can assert there were none.
 * LoginActivity.upgradeMd5 is a static shared by all launches, so it is reset before a check and
 * then awaited to tell when a reply has been read.
 */
package com.calnenia.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnenia.LoginActivity;
import com.calnenia.TestSupport;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.update.UpdateServer;

/** The update check LoginActivity makes at start, against the update server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Every server that serve starts, so tearDown can stop them even when an assertion fails
     * part-way through.
     */
    private final List<UpdateServer> servers = new ArrayList<>();
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void setUp() {
        // Static, so a value left by an earlier test could satisfy a wait on it at once.
        LoginActivity.upgradeMd5 = null;
        // Uncaught exceptions from background threads land here instead of ending the run; the
        // tests then assert that this list stays empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void tearDown() {
        servers.forEach(UpdateServer::stop);
        // Restores the default so the handler does not outlive this test class.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** A newer version (68 > the app's 67) is offered, fetched from the server, checked and handed to the installer. */
    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        UpdateServer server = serve(UpdateServer.loadData());
        LoginActivity activity = launch(server.getCheckUrl());

        // Polls for up to 10000 ms; the app must also have sent its own version code, 67, in the
        // request.
        assertTrue("update offered", TestSupport.waitFor(() -> updateDialog(activity) != null, 10000));
        assertEquals("67", server.getLastVersionAsked());
        Dialog dialog = updateDialog(activity);
        assertNotNull(findText(dialog.getWindow().getDecorView(), "New version 1.6.7.68"));
        // Matched as one whole TextView text, so the line break between the two notes must be
        // kept.
        assertNotNull(findText(dialog.getWindow().getDecorView(), "1. Live video starts faster\n2. Fixes for the 808 login"));

        // Clicking Update starts the download; the installer intent is expected only once the file
        // is complete.
        findText(dialog.getWindow().getDecorView(), "Update").performClick();
        assertTrue("installer started", TestSupport.waitFor(() -> installIntent() != null, 10000));

        Intent install = installIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.calnenia.provider/apk/videomonitor_68.apk", install.getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "apk/downApk/videomonitor_68.apk");
        // Equal digests show that the whole body was written to the file the installer is given.
        assertEquals(server.getMd5(), md5(apk));
        // Exactly one fetch, so a repeated download would fail here.
        assertEquals(1, server.getDownloads());
        assertTrue(crashes.isEmpty());
    }

    /** The same version as the app's, or an older one, offers nothing. */
    @Test
    public void sameOrOlderVersionOffersNothing() {
        // 67 equals the app's version and 60 is older; neither pass may show a dialog.
        for (int versionCode : new int[] {67, 60}) {
            JsonObject data = UpdateServer.loadData();
            data.addProperty("versionCode", versionCode);
            UpdateServer server = serve(data);
            // Reset on each pass so that the wait below cannot be met by the value the first pass
            // left.
            LoginActivity.upgradeMd5 = null;
            LoginActivity activity = launch(server.getCheckUrl());

            assertTrue(TestSupport.waitFor(() -> server.getMd5().equals(LoginActivity.upgradeMd5), 10000));
            // assertFalse expects waitFor to time out after 1000 ms with no dialog shown.
            assertFalse("nothing offered for " + versionCode, TestSupport.waitFor(() -> updateDialog(activity) != null, 1000));
        }
        assertTrue(crashes.isEmpty());
    }

    /** Replies that are no update offer (a 404 page, no server, a version code that isn't a number): nothing offered, no crash. */
    @Test
    public void badRepliesOfferNothingAndCrashNothing() {
        UpdateServer server = serve(UpdateServer.loadData());
        // Same server, wrong path; the next launch points at loopback port 9, where no server is
        // run.
        LoginActivity wrongPath = launch("http://127.0.0.1:" + server.getPort() + "/android/upgrade");
        LoginActivity noServer = launch("http://127.0.0.1:9/android/upgradeVideoMonitor");
        JsonObject data = UpdateServer.loadData();
        data.addProperty("versionCode", "1.6.8");
        UpdateServer nameForCode = serve(data);
        LoginActivity badCode = launch(nameForCode.getCheckUrl());

        // Only this reply carries an offer, so its MD5 arriving marks the point at which the check
        // has read it. The other two have nothing to wait for, which is why the next wait lasts a
        // fixed 2000 ms.
        assertTrue(TestSupport.waitFor(() -> nameForCode.getMd5().equals(LoginActivity.upgradeMd5), 10000));
        // Any dialog or crash ends the wait early with true and fails the assertion, with the
        // crashes in the message.
        assertFalse(String.valueOf(crashes), TestSupport.waitFor(() -> updateDialog(wrongPath) != null || updateDialog(noServer) != null
                || updateDialog(badCode) != null || !crashes.isEmpty(), 2000));
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertNull(installIntent());
    }

    private UpdateServer serve(JsonObject data) {
        try {
            // Port 0 lets the system pick a free port, so tests can run side by side; an
            // IOException becomes an AssertionError so callers need no throws clause.
            UpdateServer server = new UpdateServer(data).start(0);
            servers.add(server);
            return server;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static LoginActivity launch(String updateUrl) {
        // commit writes at once, so the URL is stored before the activity is built and runs its
        // check.
        RuntimeEnvironment.getApplication().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_UPDATE_URL", updateUrl).commit();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static Dialog updateDialog(LoginActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateFragment");
        // Null unless the fragment exists and its dialog is showing, which keeps waitFor polling
        // until the dialog is really up.
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment.getDialog() : null;
    }

    private static Intent installIntent() {
        // peek leaves the intent queued, so installIntent can be called again, as the test does
        // right after waiting on it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) ? intent : null;
    }

    private static TextView findText(View view, String text) {
        // Depth-first; the first view whose whole text matches wins, and null comes back when none
        // does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            // Masking and %02x give two lowercase hex digits per byte, e.g. byte -1 gives "ff" and
            // 10 gives "0a", the form compared with server.getMd5().
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
