package com.calnenia.otheractivity.devicelist;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

/**
 * Runs when the user selects more channels than the online list dialog allows.
 */
class OnlineMaxSelectionCallback implements MaterialDialog.ListCallbackMultiChoice {
    final FragmentOnline fragment;

    OnlineMaxSelectionCallback(FragmentOnline fragmentOnline) {
        fragment=fragmentOnline;
    }

    // Called on every tap (alwaysCallMultiChoiceCallback) with the selection that tap would give;
    // the video grid has 4 cells, so at most 4 channels pass.
    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        if (which.length <= 4) {
            return true;
        }
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.fragment_devlist_select_toomuch), Toast.LENGTH_SHORT).show();
        // Returning false leaves the extra item unselected.
        return false;
    }
}
