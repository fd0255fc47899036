package com.calnenia.pro808.otheractivity.devicelist;

import android.widget.Toast;

import com.calnenia.R;

/**
 * Shows a short toast when the user picks more items than the dialog allows; returning false
 * leaves the rejected pick unapplied.
 */
class OnlineSelectLimitCallback {
    // Most channels one pick may open: the live-video grid shows at most 8.
    static final int MAX_CHANNELS = 8;
    final FragmentP808Online fragment;
    OnlineSelectLimitCallback(FragmentP808Online fragment){
        this.fragment=fragment;
    }
    public boolean onBeyondMax() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        return false;
    }}
