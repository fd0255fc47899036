package com.calnenia.otheractivity.devicelist;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

/**
 * Runs when the user picks more channels than the tree dialog allows.
 */
class TreeMaxSelectionCallback implements MaterialDialog.ListCallbackMultiChoice {
    final FragmentTree fragment;

    TreeMaxSelectionCallback(FragmentTree fragmentTree) {
        this.fragment=fragmentTree;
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
