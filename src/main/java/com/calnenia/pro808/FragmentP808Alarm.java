/*
 * Hosts three alarm pages in a swipeable pager tied to a sliding tab strip. onCreateView fills the
 * three titles, whose count sets the page count, and then attaches the adapter. It then links the
 * tab strip to the pager and last posts a tab switch task to run 100 ms later. The adapter creates
 * each page once and hands back the same instance on later requests. onDestroyView releases the
 * view bindings made in onCreateView.
 */
package com.calnenia.pro808;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calnenia.R;
import com.calnenia.pro808.fragmentAlarm.FragmentP808Page1;
import com.calnenia.pro808.fragmentAlarm.FragmentP808Page2;
import com.calnenia.pro808.fragmentAlarm.FragmentP808Page3;

public class FragmentP808Alarm extends Fragment implements OnTabSelectListener {
    private FragmentP808Page1 page1;
    private FragmentP808Page2 page2;
    private FragmentP808Page3 page3;
    /**
     * Filled in onCreateView before the adapter is set; its length of 3 is the page count and also
     * indexes the tab titles.
     */
    private final String[] titles = new String[3];
    @BindView(R.id.fragment1_tab_layout)
    SlidingTabLayout frg_file_browser_tab;
    @BindView(R.id.fragment1_vpager)
    ViewPager mViewPager;
    private Unbinder unbinder;
    /**
     * Last selected pager position, kept by the page change listener; starts at 0 to match the
     * initial page.
     */
    private int currentIndex = 0;

    public FragmentP808Alarm() {
    }

    @Override
    public void onTabSelect(int pos) {}

    @Override
    public void onTabReselect(int pos) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.main_fragment1, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // 标题
        titles[0] = getString(R.string.main_fragment1_warn_1);
        titles[1] = getString(R.string.main_fragment1_warn_2);
        titles[2] = getString(R.string.main_fragment1_warn_3);
        // ViewPager加载adapter
        PageAdapter mPagerAdapter = new PageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeping as many offscreen pages as there are pages (3) keeps all three alarm fragments
        // alive while swiping, so none is rebuilt on return.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 滑动中
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            // 滑动后获取当前页
            @Override
            public void onPageSelected(int position) {
                if (currentIndex != position) {
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager+TabLayout
        frg_file_browser_tab.setViewPager(mViewPager);
        // Posted only after setViewPager has linked tabs and pager, so the switch task runs on the
        // UI thread 100 ms later against a fully wired tab strip.
        frg_file_browser_tab.postDelayed(new AlarmTabSwitchTask(this), 100);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tab strip and pager; they are bound again in the next onCreateView, and
        // unbinding twice throws.
        unbinder.unbind();
    }

    private final class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to pages 1 to 3; getCount returns 3, so the pager never asks
            // for a position that reaches the null branch.
            switch (position) {
                case 0:
                    if (page1 == null) {
                        page1 = new FragmentP808Page1();
                    }
                    return page1;
                case 1:
                    if (page2 == null) {
                        page2 = new FragmentP808Page2();
                    }
                    return page2;
                case 2:
                    if (page3 == null) {
                        page3 = new FragmentP808Page3();
                    }
                    return page3;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on titles being filled in onCreateView; a position outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
