// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener), written for this
// project: only the members this app calls. Not the vendor's code.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
