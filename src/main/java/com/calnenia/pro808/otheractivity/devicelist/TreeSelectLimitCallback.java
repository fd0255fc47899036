package com.calnenia.pro808.otheractivity.devicelist;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

/**
 * Shows a short toast when the user picks more channels than the tree dialog allows; returning
 * false leaves that pick unapplied.
 */
class TreeSelectLimitCallback implements MaterialDialog.Builder.ItemBeyondMaxCallback{
    final FragmentP808Tree tree;
    TreeSelectLimitCallback(FragmentP808Tree tree){
        this.tree=tree;
    }
    @Override
    public boolean a() {
        Toast.makeText(tree.getContext(), tree.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        return false;
    }}
