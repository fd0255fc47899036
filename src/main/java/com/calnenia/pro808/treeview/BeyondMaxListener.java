package com.calnenia.pro808.treeview;

import android.widget.Toast;

import com.calnenia.R;

/**
 * Shows a toast when the channel pick is beyond its maximum, then returns false.
 */
class BeyondMaxListener {
    // Most channels one pick may open: the live-video grid shows at most 8.
    static final int MAX_CHANNELS = 8;

    final FragmentP808Tree fragment;

    BeyondMaxListener(FragmentP808Tree fragment) {

        this.fragment = fragment;
    }

    public boolean onBeyondMax() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        return false;
    }

}
