/*
 * Base activity for fragment hosts. It records the fragment that most recently started, through
 * onAttached. The back key finishes the activity when the back stack holds one entry or none, and
 * otherwise pops one entry. The soft keyboard is hidden on destroy.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity implements FragmentAttachListener
{
	/**
	 * 当前界面
	 */
	public BaseFragment currentFragment;

	/**
	 * Set to this in onCreate.
	 */
	public BaseActivity instance;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		hideSoftInput();
	}

	private void hideSoftInput()
	{
		// 隐藏软键盘
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onAttached(BaseFragment currentFragment)
	{
		// Called from BaseFragment.onStart, so this field holds the most recently started
		// fragment.
		this.currentFragment = currentFragment;
	}

	@Override
	public void onBackPressed()
	{
		// With zero or one back-stack entry the activity closes instead of popping, so the first
		// entry is never popped.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			finish();
		}
		else {
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
