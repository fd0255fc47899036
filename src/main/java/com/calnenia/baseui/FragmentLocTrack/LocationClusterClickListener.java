/*
 * Handles a tap on a single clustered map item by passing that item's index to
 * FragmentBaiduLocation.setDeviceInfo, so the fragment shows that device's details.
 */
package com.calnenia.baseui.FragmentLocTrack;

import com.baidu.mapapi.map.InfoWindow;
import com.calnenia.cluster.ClusterManager;
import com.calnenia.utils.LogUtils;

class LocationClusterClickListener implements ClusterManager.OnClusterItemClickListener<FragmentBaiduLocation.MyItem> {
    final FragmentBaiduLocation location;

    LocationClusterClickListener(FragmentBaiduLocation location) {
        this.location = location;
    }

    @Override
    public boolean onClusterItemClick(FragmentBaiduLocation.MyItem item) {
        LogUtils.logDebug("onClusterItemClick");
        InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new LocationInfoWindowListener(this);
        location.setDeviceInfo(item.getIndex());
        return true;
    }
}
