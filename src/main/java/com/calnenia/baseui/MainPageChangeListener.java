package com.calnenia.baseui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the bottom tabs of MainActivity in step when the user swipes the pager instead of
 * tapping a tab.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * position is a pager index (0 to 4), which is what updateBottomTabs takes.
     */
    @Override
    public void onPageSelected(int position) {
        activity.updateBottomTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
