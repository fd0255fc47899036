/*
 * Progress-dialog cancel listener for the track fragment; cancelling the dialog triggers no
 * action.
 */
package com.calnenia.pro808;

import com.kaopiz.kprogresshud.KProgressHUD;

class TrackProgressCancelListener implements KProgressHUD.OnDlgCancel {

    final FragmentP808BaiduLocTrack track;

    TrackProgressCancelListener(FragmentP808BaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void onCancel() {

    }
}
