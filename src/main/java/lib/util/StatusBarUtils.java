package lib.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles of the main pages.
 */
public class StatusBarUtils
{
	/**
	 * News and game pages: white status bar with dark icons.
	 */
	public static void setLightStatusBar(Window window)
	{
		// Translucent status must be cleared, and DRAWS_SYSTEM_BAR_BACKGROUNDS set, for
		// setStatusBarColor to take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.WHITE);
		// Dark icons need API 23. Below that the icons stay light on the white bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	/**
	 * Mine page: transparent status bar drawn over the content.
	 */
	public static void setTransparentStatusBar(Window window)
	{
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// setSystemUiVisibility replaces all earlier flags. LAYOUT_STABLE keeps the insets steady,
		// so the content must leave its own space under the bar.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.TRANSPARENT);
	}

	/**
	 * Undoes setTransparentStatusBar: the content goes back below the status bar, which is white with dark icons again.
	 */
	public static void clearTransparentStatusBar(Window window)
	{
		// Clears the layout flags first; setLightStatusBar then sets only the light flag.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		setLightStatusBar(window);
	}
}
