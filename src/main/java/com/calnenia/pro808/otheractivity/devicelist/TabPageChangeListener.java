/*
 * Hides activity_device_relative and activity_device_divider while page 2 is showing and shows
 * them on any other page; scroll callbacks do nothing.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final DeviceP808ListActivity activity;

    TabPageChangeListener(DeviceP808ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Only index 2 hides them. Index 0, 1 or any other index shows them again, so moving back
        // to another page restores both views.
        if (position == 2) {
            activity.activity_device_relative.setVisibility(View.GONE);
            activity.activity_device_divider.setVisibility(View.GONE);
        } else {
            activity.activity_device_relative.setVisibility(View.VISIBLE);
            activity.activity_device_divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
