package com.calnenia.pro808.otheractivity.warnmsgdetail;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the alarm detail pager need no action; the tab strip follows the pager itself.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MsgP808DetailGmapActivity activity;

    PageChangeListener(MsgP808DetailGmapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Selecting a page changes no activity state; scrolling and scroll state changes are ignored
     * too.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
