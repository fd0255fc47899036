/*
 * Supplies the three tabs of the device picker: online devices, all devices and the group tree,
 * each given the device type passed in. Tab titles are built once in the constructor from
 * CarInfoCache counts, so they stay the same if the cache changes later.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calnenia.R;
import com.calnenia.pro808.entity.CarInfoCache;

public class MyPagerP808Adapter extends FragmentStatePagerAdapter {

    private final String[] titles = { "Online", "All", "Group" };

    private FragmentP808Online onlineFragment;
    private FragmentP808All allFragment;
    private com.calnenia.pro808.treeview.FragmentP808Tree treeFragment;

    private String deviceType;

    public MyPagerP808Adapter(FragmentManager fm, Context context, String deviceType) {
        super(fm);
        int allCount = CarInfoCache.getInstance().getAllCarInfos().size();
        int onlineCount = CarInfoCache.getInstance().getOnlineCarInfos().size();
        titles[0] = context.getString(R.string.fragment_devlist_online) + "(" + onlineCount + ")";
        titles[1] = context.getString(R.string.fragment_devlist_all) + "(" + allCount + ")";
        // The group tab shows the count of all devices.
        titles[2] = context.getString(R.string.fragment_devlist_group) + "(" + allCount + ")";

        this.deviceType = deviceType;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int page) {
        // Each call builds a new fragment; the fields keep only the latest one made for each page.
        switch (page) {
            case 0:
                onlineFragment = new FragmentP808Online();
                onlineFragment.setFromPage(deviceType);
                return onlineFragment;
            case 1:
                allFragment = new FragmentP808All();
                allFragment.setFromPage(deviceType);
                return allFragment;
            case 2:
                // This page uses FragmentP808Tree from the treeview package, set up through
                // setMode, not the class of that name in this package.
                treeFragment = new com.calnenia.pro808.treeview.FragmentP808Tree();
                treeFragment.setMode(deviceType);
                return treeFragment;

        }

        // Any page outside 0 to 2 returns null; getCount limits the pager to those three.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
