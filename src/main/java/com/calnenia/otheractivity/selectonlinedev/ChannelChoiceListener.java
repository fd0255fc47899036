/*
 * Records the channel picked in the channel dialog on SelectPlacybackFragment, for use when
 * playback is set up.
 */
package com.calnenia.otheractivity.selectonlinedev;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.utils.LogUtils;

class ChannelChoiceListener implements MaterialDialog.ListCallbackSingleChoice {
    final SelectPlacybackFragment fragment;
    ChannelChoiceListener(SelectPlacybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // which is the zero-based row index, while the row labels start at 1, so index 0 is the
        // first channel.
        fragment.selectedChannel = which;
        LogUtils.logDebug("--------------------------> selectedChannel " + fragment.selectedChannel);
        return false;
    }
}
