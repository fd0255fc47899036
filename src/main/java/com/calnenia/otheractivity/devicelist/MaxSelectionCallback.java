package com.calnenia.otheractivity.devicelist;

import android.widget.Toast;

import com.afollestad.materialdialogs.l;
import com.calnenia.R;

/**
 * Runs when the user picks more channels than the dialog allows.
 */
class MaxSelectionCallback implements l.Builder.ItemBeyondMaxCallback {

    final FragmentAll fragment;

    MaxSelectionCallback(FragmentAll fragmentAll) {
        fragment=fragmentAll;
    }

    public boolean a() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        // Returning false leaves the extra item unselected.
        return false;
    }
}
