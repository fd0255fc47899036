package com.calnenia.baseui.fragmentAlarm;

/**
 * Posted by FragmentAlarm 100 ms after its view is created. It selects the first tab of the
 * fragment's tab layout.
 */
class TabSelectRunnable implements Runnable {
  final FragmentAlarm fragment;

  TabSelectRunnable(FragmentAlarm fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.frg_file_browser_tab.setCurrentTab(0);
  }
}
