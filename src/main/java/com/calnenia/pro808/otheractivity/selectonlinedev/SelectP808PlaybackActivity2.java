/*
 * Hosts the playback selection fragment in the same container layout the device picker uses.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnenia.R;

public class SelectP808PlaybackActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_online_dev_activity);
        // Only the first creation adds the fragment; on recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SelectP808PlacybackFragment.newInstance())
                    .commitNow();
        }
    }

}
