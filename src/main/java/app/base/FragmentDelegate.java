package app.base;

import androidx.fragment.app.Fragment;

/**
 * Holds a fragment's visibility and creation state, so each page callback fires at the right time.
 */
public class FragmentDelegate
{
	public Fragment fragment;
	public PageLifecycle lifecycle;
	public boolean created;
	public boolean viewCreated;
	public boolean activityCreated;

	public FragmentDelegate(BaseFragment fragment)
	{
		this.fragment = fragment;
		// Same object as fragment, used through its PageLifecycle methods. The three flags start
		// false.
		this.lifecycle = fragment;
	}
}
