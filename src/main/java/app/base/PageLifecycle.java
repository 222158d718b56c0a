package app.base;

/**
 * Page callbacks that BaseFragment fires as the fragment is created, shown, hidden and stopped.
 */
public interface PageLifecycle
{
	/**
	 * Each method is one page event. isReady reports state rather than an event.
	 */
	void onCreated();

	void onReady();

	void onViewCreated();

	void onResumed();

	void onPaused();

	boolean isReady();

	void onStopped();
}
