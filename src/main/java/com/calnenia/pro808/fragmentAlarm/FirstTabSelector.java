/*
 * Runnable that, each time it runs, switches the alarm fragment's frg_file_browser_tab back to its
 * first tab, index 0.
 */
package com.calnenia.pro808.fragmentAlarm;

class FirstTabSelector implements Runnable {
    final FragmentP808Alarm fragment;

    FirstTabSelector(FragmentP808Alarm fragmentP808MonitoringCenter) {
        fragment = fragmentP808MonitoringCenter;
    }

    @Override
    public void run() {
        fragment.frg_file_browser_tab.setCurrentTab(0);
    }
}
