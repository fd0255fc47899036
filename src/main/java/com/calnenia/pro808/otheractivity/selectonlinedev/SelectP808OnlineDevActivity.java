/*
 * Hosts the online-device picker fragment in a container layout and sets the top bar title and
 * options from the base activity.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import android.os.Bundle;

import com.calnenia.BaseActivity1;
import com.calnenia.R;

public class SelectP808OnlineDevActivity extends BaseActivity1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_online_dev_activity);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate. commitNow attaches it synchronously before onCreate
        // returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SelectP808OnlineDevFragment.newInstance())
                    .commitNow();
        }
        setTopBarTitle(getString(R.string.activity_select_online_dev_title));
        setTopBarOptions(false, false);
    }

}
