/*
 * Shows three alarm pages in a ViewPager under a SlidingTabLayout, titled from string resources.
 * onCreateView fills the titles, installs the adapter, attaches the tab strip to the pager and
 * posts a TabSelectRunnable to choose the first tab. The inner adapter makes each page fragment
 * once, keeps it in a field, and takes its count and titles from the titles array, so that array
 * fixes how many pages exist.
 */
package com.calnenia.baseui.fragmentAlarm;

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
import com.calnenia.R;

/**
 * Hosts the three alarm pages in a ViewPager with a sliding tab strip. The onTabSelect and
 * onTabReselect callbacks are intentionally empty.
 */
public class FragmentAlarm extends Fragment implements com.flyco.tablayout.listener.OnTabSelectListener
{
	
	@BindView(R.id.fragment1_vpager)
	ViewPager mViewPager;
	@BindView(R.id.fragment1_tab_layout)
	SlidingTabLayout frg_file_browser_tab;
	
	private FragmentPage1 page1;
	private FragmentPage2 page2;
	private FragmentPage3 page3;
	
	/**
	 * Fixed at three entries because getCount returns its length, so adding a page means growing
	 * this array and adding a case in getItem.
	 */
	private final String [] titles = new String[3];
	private int pageIndex = 0;
	
	private Unbinder unbinder;
	
	public FragmentAlarm() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.main_fragment1, container, false);
		unbinder = ButterKnife.bind(this, view);
		
		titles[0] = getString(R.string.main_fragment1_warn_1);
		titles[1] = getString(R.string.main_fragment1_warn_2);
		titles[2] = getString(R.string.main_fragment1_warn_3);
		
		PageAdapter adapter = new PageAdapter(getChildFragmentManager());
		mViewPager.setAdapter(adapter);
		// With the limit equal to the page count, all three pages stay created while the pager is
		// shown, so none is destroyed when swiped away from.
		mViewPager.setOffscreenPageLimit(adapter.getCount());
		
		mViewPager.setCurrentItem(0);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				pageIndex = position;
			}
		});
		
		// 设置ViewPager
		frg_file_browser_tab.setViewPager(mViewPager);
		
		// Runs after a 100 ms delay, once onCreateView has returned and setViewPager has built the
		// tabs from the adapter.
		frg_file_browser_tab.postDelayed(new TabSelectRunnable(this), 100);
		
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Nulls mViewPager and the tab strip; a second call throws, and a new binding is made on
		// the next onCreateView.
		unbinder.unbind();
	}
	
	@Override
	public void onTabSelect(int position)
	{
	}
	
	@Override
	public void onTabReselect(int position)
	{
	}
	
	private final class PageAdapter extends FragmentPagerAdapter
	{
		public PageAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position)
		{
			Fragment f;
			switch (position)
			{
				case 0:
					if (page1 == null)
					{
						page1 = new FragmentPage1();
					}
					f = page1;
					break;
				case 1:
					if (page2 == null)
					{
						page2 = new FragmentPage2();
					}
					f = page2;
					break;
				case 2:
					if (page3 == null)
					{
						page3 = new FragmentPage3();
					}
					f = page3;
					break;
				default:
					// Not reached while getCount returns 3, because the pager only asks for
					// positions 0 to 2.
					f = null;
			}
			return f;
		}
		
		@Override
		public CharSequence getPageTitle(int position)
		{
			// Position must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
			return titles[position];
		}
		
		@Override
		public int getCount()
		{
			return titles.length;
		}
	}
	
}
