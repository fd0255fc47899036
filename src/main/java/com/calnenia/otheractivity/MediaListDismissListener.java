package com.calnenia.otheractivity;

import android.content.DialogInterface;

/**
 * On dismiss the helper is released and cleared, so a later dialog must create a new one.
 */
class MediaListDismissListener implements DialogInterface.OnDismissListener {
    final MediaListActivity activity;

    MediaListDismissListener(MediaListActivity activity) {
        this.activity = activity;
    } // MediaListDismissListener

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The state is set before release so it is already 1 if release throws.
        this.activity.dialogState = 1;
        this.activity.dialogHelper.release();
        this.activity.dialogHelper = null;
    }
}
