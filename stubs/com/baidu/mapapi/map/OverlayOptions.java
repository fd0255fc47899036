// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.OverlayOptions), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

/** The description of an overlay, turned into one by BaiduMap.addOverlay. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
