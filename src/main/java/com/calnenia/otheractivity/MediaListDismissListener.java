package com.calnenia.otheractivity;

import android.content.DialogInterface;

/**
 * On dismiss the dialog is detached and cleared and paging restarts, so later results open a new one.
 */
class MediaListDismissListener implements DialogInterface.OnDismissListener {
    final MediaListActivity activity;

    MediaListDismissListener(MediaListActivity activity) {
        this.activity = activity;
    } // MediaListDismissListener

    @Override
    public void onDismiss(DialogInterface dialog) {
        // showMediaDialog dismisses an old dialog before opening a new one; only the current
        // dialog's dismiss resets the paging and clears it.
        if (this.activity.mediaDialog == dialog) {
            this.activity.pageNo = 1;
            this.activity.mediaDialog.detachActivity();
            this.activity.mediaDialog = null;
        }
    }
}
