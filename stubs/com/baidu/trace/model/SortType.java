// Stand-in for the Baidu trace SDK (com.baidu.trace.model.SortType), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.trace.model;

/** Order of track points: ascending or descending time. */
public enum SortType {
    asc,
    desc
}
