// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.SearchResult), written for this
// project: only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.search.core;

/** Base of search results: error tells whether the search found something. */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
