/*
 * When the progress dialog is cancelled the playback activity finishes, so the user leaves
 * playback rather than waiting on the load.
 */
package com.calnenia.otheractivity;

import com.kaopiz.kprogresshud.KProgressHUD;

class PlaybackCancelListener implements KProgressHUD.OnDlgCancel {
    final PlaybackActivity activity;

    PlaybackCancelListener(PlaybackActivity activity) {
        this.activity = activity;
    } // PlaybackCancelListener

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
