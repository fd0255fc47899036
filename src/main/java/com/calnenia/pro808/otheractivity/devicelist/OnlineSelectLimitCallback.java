package com.calnenia.pro808.otheractivity.devicelist;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

/**
 * Shows a short toast when the user picks more items than the dialog allows; returning false
 * leaves the rejected pick unapplied.
 */
class OnlineSelectLimitCallback implements  MaterialDialog.Builder.ItemBeyondMaxCallback{
    final FragmentP808Online fragment;
    OnlineSelectLimitCallback(FragmentP808Online fragment){
        this.fragment=fragment;
    }
    @Override
    public boolean a() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        return false;
    }}
