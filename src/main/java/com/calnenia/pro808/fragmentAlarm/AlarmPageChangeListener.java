/*
 * Records the selected pager index in FragmentP808Alarm.currentPage so the fragment can read which
 * page is showing; scrolling itself triggers nothing.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.support.v4.view.ViewPager;

/**
 * Keeps the alarm fragment's current page in step with the pager.
 */
class AlarmPageChangeListener implements ViewPager.OnPageChangeListener {
    final FragmentP808Alarm fragment;

    AlarmPageChangeListener(FragmentP808Alarm fragmentP808Alarm) {
        fragment = fragmentP808Alarm;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The field is written only when the index changed; reselecting the page already recorded
        // leaves currentPage as it was.
        if (fragment.currentPage != position) {
            fragment.currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
