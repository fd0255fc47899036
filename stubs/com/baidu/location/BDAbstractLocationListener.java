// Stand-in for the Baidu location SDK (com.baidu.location.BDAbstractLocationListener), written for
// this project: only the members this app calls. Not the vendor's code.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
