/*
 * Cluster-item click listener for the location map: it logs the click, asks the location fragment
 * to build car info for the clicked item's index, and returns true.
 */
package com.calnenia.pro808;

import com.calnenia.cluster.ClusterManager;
import com.calnenia.utils.LogUtils;

class LocationClusterClickListener implements ClusterManager.OnClusterItemClickListener<FragmentP808BaiduLocation.MyItem> {

    final FragmentP808BaiduLocation location;

    LocationClusterClickListener(FragmentP808BaiduLocation location) {
        this.location = location;
    }

    @Override
    public boolean onClusterItemClick(final FragmentP808BaiduLocation.MyItem myItem) {
        LogUtils.logDebug("onClusterItemClick");
        new InfoWindowClickListener(this);

            location.buildCarInfo(myItem.getIndex());
        return true;
    }
}
