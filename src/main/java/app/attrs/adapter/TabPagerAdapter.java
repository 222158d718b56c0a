/*
 * Supplies a caller-given list of BaseFragment pages to a FragmentPagerAdapter. getItem returns
 * the fragment at a position and getCount returns the list size, so the list sets both the page
 * order and the page count.
 */
package app.attrs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter
{
	public List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments)
	{
		super(fm);
		// Replaces the default empty list with the caller's list itself.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}
}
