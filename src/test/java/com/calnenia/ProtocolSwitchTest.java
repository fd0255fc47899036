/*
 * Starts LoginActivity with protocol type 1 saved next to two separate login stores, then clicks
 * the CMS radio button and follows what it sets off: the stored type, the stopped TcpCmdService,
 * and a delayed finish and process kill with a restart intent. The restart intent is then launched
 * as a fresh activity. That activity must show the login from the CMS store, not from the store
 * that was on screen before the click.
 */
package com.calnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calnenia.pro808.services.TcpCmdService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The protocol radio buttons switch the protocol and restart the app on it. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolSwitchTest {

    /** Picking CMS under 808 saves the choice, releases the links and restarts on CMS's saved server and account. */
    @Test
    public void pickingCmsRestartsOnCmsLogin() {
        Context context = RuntimeEnvironment.getApplication();
        // Held in a variable because the protocol type is read back from this same store after the
        // click.
        SharedPreferences login = context.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE);
        // Type 1 makes the activity open on the second store, which the account assertion right
        // after setup confirms.
        login.edit().putString("VALUE_UPDATE_URL", "http://127.0.0.1:9/x").putInt("VALUE_PROTOCOL_TYPE", 1)
                .putString("VALUE_USER_LOGIN_INFO_IP", "127.0.0.1").putString("VALUE_USER_LOGIN_INFO_PORT", "6608")
                .putString("VALUE_USER_LOGIN_INFO_ACCOUNT", "cmsuser").putString("VALUE_USER_LOGIN_INFO_PWD", "cmspass")
                .commit();
        context.getSharedPreferences("KEY_PRO808_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_PRO808_USER_LOGIN_INFO_IP", "127.0.0.2").putString("VALUE_PRO808_USER_LOGIN_INFO_PORT", "7708")
                .putString("VALUE_PRO808_USER_LOGIN_INFO_ACCOUNT", "p808user").putString("VALUE_PRO808_USER_LOGIN_INFO_PWD", "p808pass")
                .commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("p808user", text(activity, R.id.activity_login_accout));

        ((RadioButton) activity.findViewById(R.id.activity_login_radio_cms)).performClick();

        // The default of 1 means this passes only if the click actually wrote 0.
        assertEquals(0, login.getInt("VALUE_PROTOCOL_TYPE", 1));
        Intent stopped = shadowOf(activity).getNextStoppedService();
        assertEquals(TcpCmdService.class.getName(), stopped.getComponent().getClassName());
        // Advances the main looper's clock by 1.5 s so that delayed work posted by the click runs;
        // the finish, kill and restart asserted next are only present after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());

        // Building a new activity from the captured intent replays the restart while the store
        // holds type 0.
        LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
        assertTrue(((RadioButton) restarted.findViewById(R.id.activity_login_radio_cms)).isChecked());
        assertEquals("127.0.0.1", text(restarted, R.id.activity_login_ipaddr));
        assertEquals("6608", text(restarted, R.id.activity_login_port));
        assertEquals("cmsuser", text(restarted, R.id.activity_login_accout));
        assertEquals("cmspass", text(restarted, R.id.activity_login_pwd));
    }

    /**
     * Returns the current text of the EditText with the given id as a String.
     */
    private static String text(LoginActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
