/*
 * Finishes the playback activity when its progress dialog is cancelled, so backing out of the wait
 * also leaves that screen.
 */
package com.calnenia.pro808.otheractivity;

import com.kaopiz.kprogresshud.KProgressHUD;

class PlaybackProgressCancelListener implements KProgressHUD.OnDlgCancel {

    final PlayP808backActivity activity;

    PlaybackProgressCancelListener(PlayP808backActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
