/*
 * When the playback screen's progress dialog is cancelled, sets that screen's isLoading flag to
 * true and does nothing else.
 */
package com.calnenia.baseui;

import com.kaopiz.kprogresshud.KProgressHUD;

class PlayVideoCancelListener implements KProgressHUD.OnDlgCancel {
    final FragmentPlayVideo playVideo;

    PlayVideoCancelListener(FragmentPlayVideo playVideo) {
        this.playVideo = playVideo;
    }

    @Override
    public void onCancel() {
        playVideo.isLoading = true;
    }
}
