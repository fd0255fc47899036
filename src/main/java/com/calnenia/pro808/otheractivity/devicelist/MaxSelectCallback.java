package com.calnenia.pro808.otheractivity.devicelist;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

/**
 * Shown when the user tries to pick more channels than the dialog allows.
 */
class MaxSelectCallback implements MaterialDialog.Builder.ItemBeyondMaxCallback {
    final FragmentP808All fragment;

    MaxSelectCallback(FragmentP808All fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        // Returning false keeps the dialog open.
        return false;
    }
}
