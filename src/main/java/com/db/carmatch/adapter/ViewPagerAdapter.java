package com.db.carmatch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.db.carmatch.fragment.CarMatcherFragment;
import com.db.carmatch.fragment.PreSetSearchFragment;
import com.db.carmatch.fragment.ReadMyMindFragment;
import com.db.carmatch.fragment.SearchCarFragment;

/**
 * FragmentStatePagerAdapter may destroy off-screen pages and call getItem again, so each call
 * builds a new fragment. Positions 0 to 2 are fixed tabs; every other position gets
 * PreSetSearchFragment.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // This will Store the Titles of the Tabs which are
							// Going to be passed when ViewPagerAdapter is
							// created
	int NumbOfTabs; // Store the number of tabs, this will also be passed when
					// the ViewPagerAdapter is created
	FragmentManager fragman;

	// Build a Constructor and assign the passed Values to appropriate values in
	// the class
	public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabsumb) {
		super(fm);

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
		this.fragman = fm;

	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {

		if (position == 0) // if the position is 0 we are returning the First tab
		{
			return new CarMatcherFragment();
		} else if (position == 1) {
			ReadMyMindFragment tab2 = new ReadMyMindFragment();
			try{
			// Any exception here is swallowed, so creating the tab still succeeds.
			ReadMyMindFragment.jumpPage(0);
			}catch(Exception e)
			{
				
			}
			Log.d("ReadMyMindFragment", "ReadMyMindFragment");
			return tab2;
		} else if (position == 2) {
			return new SearchCarFragment();
		} else // any other position gets the preset search tab
		{
			PreSetSearchFragment tab4 = new PreSetSearchFragment();
			Log.d("PreSetSearchFragment", "PreSetSearchFragment");
			return tab4;
		}

	}

	// This method return the titles for the Tabs in the Tab Strip

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles needs at least getCount() entries; a shorter array throws here.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		// Supplied by the caller; every position past 2 shows PreSetSearchFragment.
		return NumbOfTabs;
	}
}
