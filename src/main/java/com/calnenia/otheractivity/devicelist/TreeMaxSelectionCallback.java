package com.calnenia.otheractivity.devicelist;

import android.widget.Toast;

import com.afollestad.materialdialogs.l;
import com.calnenia.R;

/**
 * Runs when the user picks more channels than the tree dialog allows.
 */
class TreeMaxSelectionCallback implements l.Builder.ItemBeyondMaxCallback {
    final FragmentTree fragment;

    TreeMaxSelectionCallback(FragmentTree fragmentTree) {
        this.fragment=fragmentTree;
    }

    public boolean a() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        // Returning false leaves the extra item unselected.
        return false;
    }
}
