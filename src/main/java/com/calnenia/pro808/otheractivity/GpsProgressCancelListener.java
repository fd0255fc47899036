/*
 * When the GPS screen's progress dialog is cancelled, this sets that screen's loadPending flag to
 * true and does nothing else.
 */
package com.calnenia.pro808.otheractivity;

import com.kaopiz.kprogresshud.KProgressHUD;

class GpsProgressCancelListener implements KProgressHUD.OnDlgCancel {

    final ActivityP808GpsSelDevice activity;

    GpsProgressCancelListener(ActivityP808GpsSelDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.loadPending = true;
    }
}
