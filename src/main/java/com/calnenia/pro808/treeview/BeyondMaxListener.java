package com.calnenia.pro808.treeview;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

/**
 * Shows a toast when the channel dialog reports a pick beyond its maximum, then returns false.
 */
class BeyondMaxListener implements MaterialDialog.Builder.ItemBeyondMaxCallback{

    final FragmentP808Tree fragment;

    BeyondMaxListener(FragmentP808Tree fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean a() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        return false;
    }

}
