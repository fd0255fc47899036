package com.calnenia.pro808.otheractivity.devicelist;

import android.widget.Toast;

import com.calnenia.R;

/**
 * Shows a short toast when the user picks more channels than the tree dialog allows; returning
 * false leaves that pick unapplied.
 */
class TreeSelectLimitCallback {
    // Most channels one pick may open: the live-video grid shows at most 8.
    static final int MAX_CHANNELS = 8;
    final FragmentP808Tree tree;
    TreeSelectLimitCallback(FragmentP808Tree tree){
        this.tree=tree;
    }
    public boolean onBeyondMax() {
        Toast.makeText(tree.getContext(), tree.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        return false;
    }}
