/*
 * Selects the first tab, index 0, of the activity's frg_file_browser_tab each time it runs.
 */
package com.calnenia.pro808.otheractivity.devicelist;

class TabSelectRunnable implements Runnable {
    final DeviceP808ListActivity activity;

    TabSelectRunnable(DeviceP808ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.frg_file_browser_tab.setCurrentTab(0);
    }
}
