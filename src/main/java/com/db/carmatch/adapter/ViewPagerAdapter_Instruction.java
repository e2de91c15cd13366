package com.db.carmatch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.db.carmatch.fragment.Instruction_Five;
import com.db.carmatch.fragment.Instruction_Four;
import com.db.carmatch.fragment.Instruction_One;
import com.db.carmatch.fragment.Instruction_Three;
import com.db.carmatch.fragment.Instruction_Two;

/**
 * Pager for the instruction screens. getItem returns a new fragment on every call, since the state
 * adapter may drop pages and request them again.
 */
public class ViewPagerAdapter_Instruction extends FragmentStatePagerAdapter {

	int NumbOfTabs; // Store the number of tabs, this will also be passed when
					// the adapter is created
	FragmentManager fragman;

	// Build a Constructor and assign the passed Values to appropriate values in
	// the class
	public ViewPagerAdapter_Instruction(FragmentManager fm, int mNumbOfTabsumb) {
		super(fm);

		this.NumbOfTabs = mNumbOfTabsumb;
		this.fragman = fm;

	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {

		if (position == 0) // if the position is 0 we are returning the First tab
		{
			return new Instruction_One();
		} else if (position == 1) {
			return new Instruction_Two();
		} else if (position == 2) {
			return new Instruction_Three();
		}else if (position == 3) {
			return new Instruction_Four();
		} else {
			return new Instruction_Five();
		}

	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		// A count of 5 gives exactly one page per Instruction fragment.
		return NumbOfTabs;
	}
}
