/*
 * Forwards a tap on a clustered map item to the owning video fragment, which updates its device
 * info from the item's index, and returns true to report the tap as handled.
 */
package com.calnenia.pro808;

import com.calnenia.cluster.ClusterManager;
import com.calnenia.utils.LogUtils;

class ClusterItemClickListener implements ClusterManager.OnClusterItemClickListener<FragmentP808RealVideo.MyItem> {
    final FragmentP808RealVideo video;

    ClusterItemClickListener(FragmentP808RealVideo realVideo) {
        this.video = realVideo;
    }

    @Override
    public boolean onClusterItemClick(FragmentP808RealVideo.MyItem item) {
        LogUtils.logDebug("onClusterItemClick");
        new ClusterItemInfoWindowClickListener(this);
        this.video.updateDeviceInfo(item.getIndex());
        return true;
    }
}
