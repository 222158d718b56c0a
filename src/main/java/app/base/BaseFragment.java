/*
 * Base fragment that runs an extra visibility-aware lifecycle on top of the platform one. Its
 * state lives in a FragmentDelegate: the delegate fragment, its lifecycle target and the created,
 * activityCreated and viewCreated flags. Platform callbacks and visibility changes forward to the
 * delegate's lifecycle only while the delegate fragment is visible. The flags make onCreated and
 * onViewCreated fire at most once. onViewCreated also waits until the activity has been created.
 * onReady fires on each visible pass when isReady is true. The hook methods here are empty for
 * subclasses to override. The root view is inflated once and reused, and onStart reports this
 * fragment to the hosting activity.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.dialog.LoadingDialog;

/**
 * 用于管理整个界面生命周期
 */
public abstract class BaseFragment extends Fragment implements PageLifecycle
{
	/**
	 * 根视图
	 */
	public View rootView;
	/**
	 * 封装的 Activity 对象
	 */
	public Activity activity;
	/**
	 * 宿主 Activity
	 */
	public FragmentAttachListener host;
	/**
	 * 加载框
	 */
	public LoadingDialog loadingDialog;
	/**
	 * 委托类，记录 Fragment 的可见与加载状态
	 */
	public FragmentDelegate lazyHelper = new FragmentDelegate(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Fragment fragment = lazyHelper.fragment;
		if (fragment != null && fragment.getUserVisibleHint()) {
			// A configuration change re-fires onReady and onResumed for a visible fragment.
			if (lazyHelper.lifecycle.isReady()) {
				lazyHelper.lifecycle.onReady();
			}
			lazyHelper.lifecycle.onResumed();
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		activity = getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		if (rootView == null) {
			// Inflating with a null parent drops the layout params of the layout's root element.
			rootView = inflater.inflate(getLayoutId(), null);
			initView(rootView);
		}
		else {
			// The cached view may still be attached to an old container. Adding a view that
			// already has a parent throws, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	public abstract int getLayoutId();

	// Fragment 系列生命周期

	public abstract void initView(View rootView);

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		lazyHelper.activityCreated = true;
		Fragment fragment = lazyHelper.fragment;
		if (fragment != null && fragment.getUserVisibleHint()) {
			// Visibility may have been set before the activity existed. This is the first point at
			// which onReady and onViewCreated can run.
			if (lazyHelper.lifecycle.isReady()) {
				lazyHelper.lifecycle.onReady();
			}
			if (!lazyHelper.viewCreated) {
				lazyHelper.lifecycle.onViewCreated();
				lazyHelper.viewCreated = true;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!(getActivity() instanceof FragmentAttachListener)) {
			// Host activities must implement FragmentAttachListener, because onStart calls
			// host.onAttached.
			throw new ClassCastException("Hosting Activity must implement FragmentAttachListener");
		}
		this.host = (FragmentAttachListener) getActivity();
		Fragment fragment = lazyHelper.fragment;
		if (fragment != null && fragment.getUserVisibleHint() && !lazyHelper.created) {
			lazyHelper.lifecycle.onCreated();
			lazyHelper.created = true;
		}
	}

	@Override
	public void onViewCreated()
	{

	}

	@Override
	public void onResumed()
	{

	}

	// PageLifecycle 生命周期

	@Override
	public void onResume()
	{
		super.onResume();
		Fragment fragment = lazyHelper.fragment;
		if (fragment != null && fragment.getUserVisibleHint()) {
			lazyHelper.lifecycle.onResumed();
		}
	}

	@Override
	public void onPaused()
	{

	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (lazyHelper.fragment != null) {
			lazyHelper.lifecycle.onPaused();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (lazyHelper.fragment != null) {
			lazyHelper.lifecycle.onStopped();
		}
	}

	@Override
	public void onStopped()
	{

	}

	@Override
	public void onReady()
	{

	}

	@Override
	public void onCreated()
	{

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing the delegate fragment makes the fragment-null checks in later callbacks skip
		// the forwarded hooks.
		lazyHelper.fragment = null;
		lazyHelper.lifecycle = null;
	}

	@Override
	public boolean isReady()
	{
		// Default readiness. A subclass returns false to hold back onReady.
		return true;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		Fragment fragment = lazyHelper.fragment;
		if (fragment != null) {
			// Passes show and hide on as the delegate fragment's visible hint.
			fragment.setUserVisibleHint(!hidden);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		Fragment fragment = lazyHelper.fragment;
		if (fragment != null) {
			if (fragment.getUserVisibleHint()) {
				// The hint can change before onCreate. onCreated runs on the first visible pass,
				// and the other hooks wait for activityCreated.
				if (!lazyHelper.created) {
					lazyHelper.lifecycle.onCreated();
					lazyHelper.created = true;
				}
				if (lazyHelper.activityCreated && lazyHelper.fragment.getUserVisibleHint()) {
					if (lazyHelper.lifecycle.isReady()) {
						lazyHelper.lifecycle.onReady();
					}
					if (!lazyHelper.viewCreated) {
						lazyHelper.lifecycle.onViewCreated();
						lazyHelper.viewCreated = true;
					}
					lazyHelper.lifecycle.onResumed();
				}
			}
			else if (lazyHelper.activityCreated) {
				// Becoming invisible after the activity exists counts as a pause.
				lazyHelper.lifecycle.onPaused();
			}
		}
	}

	// 处理按键响应

	public void popBackStack()
	{
		if (getFragmentManager().getBackStackEntryCount() <= 1) {
			// As in BaseActivity, a back stack of one entry or none closes the activity.
			activity.finish();
		}
		else {
			getFragmentManager().popBackStack();
		}
	}

	public LoadingDialog showLoading(String msg)
	{
		// One dialog per fragment is created lazily on the activity stored in onAttach, then
		// reused with a new message.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		loadingDialog.setMessage(msg);
		loadingDialog.show();
		return loadingDialog;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// host is set in onCreate, which runs before onStart.
		host.onAttached(this);
	}
}
