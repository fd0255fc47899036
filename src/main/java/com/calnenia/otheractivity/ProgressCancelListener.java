package com.calnenia.otheractivity;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Only raises the activity's progressCancelled flag; the loading code must check it.
 */
class ProgressCancelListener implements KProgressHUD.OnDlgCancel {
    final MediaListActivity activity;

    ProgressCancelListener(MediaListActivity activity) {
        this.activity = activity;
    } // ProgressCancelListener

    @Override
    public void onCancel() {
        this.activity.progressCancelled = true;
    }
}
