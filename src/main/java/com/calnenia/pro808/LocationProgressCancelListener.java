/*
 * Progress-dialog cancel listener for the location fragment; cancelling the dialog triggers no
 * action.
 */
package com.calnenia.pro808;

import com.kaopiz.kprogresshud.KProgressHUD;

class LocationProgressCancelListener implements KProgressHUD.OnDlgCancel {

    final FragmentP808BaiduLocation location;

    LocationProgressCancelListener(FragmentP808BaiduLocation location) {
        this.location = location;
    }

    @Override
    public void onCancel() {

    }
}
