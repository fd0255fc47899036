/*
 * Cancel callback for the video fragment's progress dialog; it keeps the fragment but does nothing
 * on cancel.
 */
package com.calnenia.pro808;

import com.kaopiz.kprogresshud.KProgressHUD;

class ProgressCancelListener implements KProgressHUD.OnDlgCancel {
    final FragmentP808RealVideo video;

    ProgressCancelListener(FragmentP808RealVideo realVideo) {
        this.video = realVideo;
    }

    @Override
    public void onCancel()
    {

    }
}
