/*
 * Stores a CMS login in the login preferences, launches LoginActivity under Robolectric, and
 * checks that each form field and the protocol radio button show the stored values.
 */
package com.calnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The login form shows the server, port, account and protocol that were saved. */
    @Test
    public void formShowsSavedLogin() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are in place before the activity is set up
        // below.
        context.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).edit()
                .putString("VALUE_UPDATE_URL", "http://127.0.0.1:9/android/upgradeVideoMonitor")
                .putInt("VALUE_PROTOCOL_TYPE", 0)
                .putString("VALUE_USER_LOGIN_INFO_IP", "127.0.0.1")
                .putString("VALUE_USER_LOGIN_INFO_PORT", "6608")
                .putString("VALUE_USER_LOGIN_INFO_ACCOUNT", "operator")
                .putString("VALUE_USER_LOGIN_INFO_PWD", "secret")
                .commit();

        // setup() runs create, start, resume and visibility, so the form is already filled when
        // its views are read.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();

        assertEquals("127.0.0.1", ((EditText) activity.findViewById(R.id.activity_login_ipaddr)).getText().toString());
        assertEquals("6608", ((EditText) activity.findViewById(R.id.activity_login_port)).getText().toString());
        assertEquals("operator", ((EditText) activity.findViewById(R.id.activity_login_accout)).getText().toString());
        assertEquals("secret", ((EditText) activity.findViewById(R.id.activity_login_pwd)).getText().toString());
        // Protocol type 0 was stored above, and this assertion ties that value to the CMS button
        // being checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.activity_login_radio_cms)).isChecked());
        // Tears the activity down in lifecycle order so it is not left resumed after the test.
        controller.pause().stop().destroy();
    }
}
