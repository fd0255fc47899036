/*
 * Runnable that, when run, switches the given alarm fragment's frg_file_browser_tab to tab 0.
 */
package com.calnenia.pro808;

class AlarmTabSwitchTask implements Runnable {
	final FragmentP808Alarm alarmFrag;

	AlarmTabSwitchTask(FragmentP808Alarm alarmFrag) {
		this.alarmFrag = alarmFrag;
	}

	@Override
	public void run() {
		this.alarmFrag.frg_file_browser_tab.setCurrentTab(0);
	}
}
