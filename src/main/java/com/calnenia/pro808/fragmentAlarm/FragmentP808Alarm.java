/*
 * Parent alarm screen: it hosts three child page fragments in a ViewPager and links the pager to a
 * sliding tab strip whose labels come from three string resources. onCreateView builds everything
 * in order: bind the views, fill the titles, attach the adapter, then connect the tab layout,
 * which reads the pager's adapter and titles. The inner adapter creates each page lazily and
 * caches it in a field of this fragment. The view bindings made in onCreateView are released in
 * onDestroyView.
 */
package com.calnenia.pro808.fragmentAlarm;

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

/**
 * 告警页面的父fragment
 */
public class FragmentP808Alarm extends Fragment implements OnTabSelectListener {
    @BindView(R.id.fragment1_tab_layout)
    SlidingTabLayout frg_file_browser_tab;
    @BindView(R.id.fragment1_vpager)
    ViewPager mViewPager;
    private Unbinder unbinder;
    /**
     * Filled in onCreateView before the adapter is attached, because the tab layout reads them
     * through getPageTitle.
     */
    private final String[] pageTitles = new String[3];
    private FragmentP808Page3 page3;
    private FragmentP808Page1 page1;
    private FragmentP808Page2 page2;

    /**
     * Starts at 0 to match setCurrentItem(0) in onCreateView.
     */
    int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment1, container, false);
        unbinder = ButterKnife.bind(this, view);
        //初始化页面的标题
        pageTitles[0] = getString(R.string.main_fragment1_warn_1);
        pageTitles[1] = getString(R.string.main_fragment1_warn_2);
        pageTitles[2] = getString(R.string.main_fragment1_warn_3);
        // The child fragment manager ties the three pages to this fragment's lifecycle rather than
        // to the activity's.
        PageAdapter adapter = new PageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // The limit equals the page count (3), so whichever page is showing, the other two are
        // kept alive instead of being torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new AlarmPageChangeListener(this));
        frg_file_browser_tab.setViewPager(mViewPager);
        frg_file_browser_tab.postDelayed(new FirstTabSelector(this), 100);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private final class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when it holds no fragment for that
                    // position; if it is asked again, the cached field returns the same instance.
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
                    if (page3 == null)
                        page3 = new FragmentP808Page3();
                    return page3;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly, so it is valid only for positions 0 to 2, the range that
            // getCount reports.
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
