/*
 * Hosts SelectPlacybackFragment as a plain AppCompatActivity, using the same container layout as
 * SelectOnlineDevActivity.
 */
package com.calnenia.otheractivity.selectonlinedev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnenia.R;

public class SelectPlaybackActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_online_dev_activity);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SelectPlacybackFragment.newInstance())
                    .commitNow();
        }
    }
}
