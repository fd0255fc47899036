package com.calnenia.otheractivity.devicelist;

import android.widget.Toast;

import com.afollestad.materialdialogs.l;
import com.calnenia.R;

/**
 * Runs when the user selects more channels than the online list dialog allows.
 */
class OnlineMaxSelectionCallback implements l.Builder.ItemBeyondMaxCallback {
    final FragmentOnline fragment;

    OnlineMaxSelectionCallback(FragmentOnline fragmentOnline) {
        fragment=fragmentOnline;
    }

    public boolean a() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        // Returning false leaves the extra item unselected.
        return false;
    }
}
