/*
 * Records which channel the user picks in the playback screen's channel dialog by writing the
 * picked position into the fragment's selectedChannel field.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.utils.LogUtils;

class ChannelChoiceListener implements MaterialDialog.ListCallbackSingleChoice {
    final SelectP808PlacybackFragment fragment;

    ChannelChoiceListener(SelectP808PlacybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the zero-based list position, so the first item (labelled with the prefix and
        // 1) stores 0.
        fragment.selectedChannel = which;
        LogUtils.logDebug("--------------------------> selectedChannel " + fragment.selectedChannel);
        return false;
    }
}
