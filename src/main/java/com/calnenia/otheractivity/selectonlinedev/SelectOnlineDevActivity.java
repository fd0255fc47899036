/*
 * Hosts SelectOnlineDevFragment in its container and sets the top bar title and options.
 */
package com.calnenia.otheractivity.selectonlinedev;

import android.os.Bundle;

import com.calnenia.BaseActivity1;
import com.calnenia.R;

public class SelectOnlineDevActivity extends BaseActivity1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_online_dev_activity);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would make a second copy; commitNow attaches it before onCreate goes on.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SelectOnlineDevFragment.newInstance())
                    .commitNow();
        }
        setTopBarTitle(getString(R.string.activity_select_online_dev_title));
        setTopBarOptions(false, false);
    }
}
