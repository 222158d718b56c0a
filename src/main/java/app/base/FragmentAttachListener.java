package app.base;

/**
 * Implemented by the host activity, which is told the fragment that is current.
 */
public interface FragmentAttachListener
{
	/**
	 * Receives the fragment itself, so the host can keep it as its current page.
	 */
	void onAttached(BaseFragment fragment);
}
