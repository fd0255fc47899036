/*
 * Cancel callback for a KProgressHUD dialog, holding the track fragment. Its onCancel body is
 * empty.
 */
package com.calnenia.baseui.FragmentLocTrack;

import com.kaopiz.kprogresshud.KProgressHUD;

class TrackHudCancelListener implements KProgressHUD.OnDlgCancel {

    final FragmentBaiduLocTrack track;

    TrackHudCancelListener(FragmentBaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void onCancel() {
    }
}
