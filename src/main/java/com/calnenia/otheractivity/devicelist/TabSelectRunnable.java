/*
 * When run, switches the activity's tab widget to its first tab, index 0, as a Runnable that can
 * be posted to run later.
 */
package com.calnenia.otheractivity.devicelist;

class TabSelectRunnable implements Runnable {

    final DeviceListActivity activity;

    TabSelectRunnable(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }
    public void run() {
        this.activity.frg_file_browser_tab.setCurrentTab(0);
    }
}
