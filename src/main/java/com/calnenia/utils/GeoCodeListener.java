/*
 * Receives geocoding callbacks from the Baidu map search API for one AppSettings instance: forward
 * results are only logged, while a successful reverse lookup appends a labelled address to that
 * instance's address text.
 */
package com.calnenia.utils;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class GeoCodeListener implements OnGetGeoCoderResultListener {
	final AppSettings player;

	GeoCodeListener(AppSettings player) {
		this.player = player;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		LogUtils.logDebug("onGetGeoCodeResult:" + result.getAddress());
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		LogUtils.logDebug("onGetReverseGeoCodeResult:" + player.points.size());
		// The address is logged only when a result is present.
		LogUtils.logDebug("onGetReverseGeoCodeResult:" + (result == null ? null : result.getAddress()));
		// A non-null result with NO_ERROR is required, so failed lookups leave reverseAddress and
		// addressInfo untouched, while each success appends again.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			player.reverseAddress = "地址:" + result.getAddress();
			player.addressInfo += player.reverseAddress;
		}
	}

}
