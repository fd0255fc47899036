// Stand-in for the Baidu map SDK (com.baidu.mapapi.CoordType), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi;

/** Coordinate system the map APIs take and give. */
public enum CoordType {
    BD09LL,
    GCJ02
}
