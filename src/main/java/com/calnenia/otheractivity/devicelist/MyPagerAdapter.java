/*
 * Supplies the two device-list tabs, online and all, to a ViewPager. Each tab title shows its
 * device count as read at construction time. getItem creates a new fragment on each call and
 * passes it the mode, and positions other than 0 and 1 return null.
 */
package com.calnenia.otheractivity.devicelist;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calnenia.R;
import com.calnenia.config2.OnlineDeviceManager;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentAll allFragment;
    private FragmentOnline onlineFragment;


    /**
     * The constructor replaces these placeholders with localized titles. For example, the online
     * tab reads the online label followed by (3) when three devices are online.
     */
    private final String[] titles = {"Online", "All"};

    private String mode ;

    public MyPagerAdapter(FragmentManager fm, Context context, String mode) {
        super(fm);

        int alldev = OnlineDeviceManager.getInstance().getAllDevices().size();
        int onlineDev = OnlineDeviceManager.getInstance().getOnlineDevices().size();

        titles[0] = context.getString(R.string.fragment_devlist_online) + "(" + onlineDev + ")";
        titles[1] = context.getString(R.string.fragment_devlist_all) + "(" + alldev + ")";

        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Always 2, the length of titles.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                onlineFragment = new FragmentOnline();
                onlineFragment.setMode(mode);
                return onlineFragment;
            case 1:
                allFragment = new FragmentAll();
                allFragment.setFromPage(mode);
                return allFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
