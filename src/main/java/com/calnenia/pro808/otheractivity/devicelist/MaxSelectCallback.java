package com.calnenia.pro808.otheractivity.devicelist;

import android.widget.Toast;

import com.calnenia.R;

/**
 * Shown when the user tries to pick more channels than the dialog allows.
 */
class MaxSelectCallback {
    // Most channels one pick may open: the live-video grid shows at most 8.
    static final int MAX_CHANNELS = 8;
    final FragmentP808All fragment;

    MaxSelectCallback(FragmentP808All fragment) {
        this.fragment = fragment;
    }

    public boolean onBeyondMax() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        // Returning false: nothing is posted and the screen stays open.
        return false;
    }
}
