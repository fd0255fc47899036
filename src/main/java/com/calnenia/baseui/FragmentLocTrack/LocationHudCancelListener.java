/*
 * Cancel callback for a KProgressHUD dialog, holding the location fragment. Its onCancel body is
 * empty.
 */
package com.calnenia.baseui.FragmentLocTrack;

import com.kaopiz.kprogresshud.KProgressHUD;

class LocationHudCancelListener implements KProgressHUD.OnDlgCancel {

    final FragmentBaiduLocation location;

    LocationHudCancelListener(FragmentBaiduLocation location) {
        this.location = location;
    }

    @Override
    public void onCancel() {
    }
}
