/*
 * Progress-dialog cancel listener that sets the play-video fragment's isLoading flag to true when
 * the dialog is cancelled.
 */
package com.calnenia.pro808;

import com.kaopiz.kprogresshud.KProgressHUD;

class PlayProgressCancelListener implements KProgressHUD.OnDlgCancel {

    final FragmentP808PlayVideo video;

    PlayProgressCancelListener(FragmentP808PlayVideo video) {
        this.video = video;
    }

    @Override
    public void onCancel() {
        video.isLoading = true;
    }
}
