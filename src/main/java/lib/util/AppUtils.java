package lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Locale;

import app.json.StringAdapterFactory;

/**
 * The app's helpers: fragment navigation, toasts, sizes, version, cache and JSON.
 */
public class AppUtils
{
	/**
	 * Adds the fragment to the container and to the back stack, so back pops it.
	 */
	public static void addFragment(FragmentManager fm, Fragment fragment, int containerId)
	{
		// commit() runs later, and throws IllegalStateException if the activity has already saved
		// its state.
		fm.beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
	}

	/**
	 * Shows a short toast.
	 */
	public static void showToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Converts dp to px, rounded.
	 */
	public static int dp2px(Context context, float dp)
	{
		// For example, 10 dp at density 2.75 is 27.5, which rounds to 28 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The app's version name, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context)
	{
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null when the manifest sets none.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Size of the internal and external cache folders as text, e.g. "512B", "12.50KB", "1.20MB".
	 */
	public static String getCacheSize(Context context)
	{
		long size = folderSize(context.getCacheDir());
		File external = context.getExternalCacheDir();
		if (external != null) {
			size += folderSize(external);
		}
		// Each cut-off is 1024, e.g. 1023 gives "1023B" and 1536 gives "1.50KB". Locale.US keeps
		// the decimal point a dot.
		if (size < 1024) {
			return size + "B";
		}
		double kb = size / 1024.0;
		if (kb < 1024) {
			return String.format(Locale.US, "%.2fKB", kb);
		}
		double mb = kb / 1024.0;
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fMB", mb);
		}
		return String.format(Locale.US, "%.2fGB", mb / 1024.0);
	}

	private static long folderSize(File file)
	{
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when the folder cannot be read, and such a folder counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += folderSize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes everything the folder holds, keeping the folder itself.
	 */
	public static void clearFolder(File dir)
	{
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Emptied first because delete fails on a folder that still holds files.
				clearFolder(child);
			}
			// A failed delete is ignored, so some files may remain.
			child.delete();
		}
	}

	/**
	 * Parses JSON with Gson; JSON nulls in String fields are read as "".
	 */
	public static <T> T fromJson(String json, Class<T> cls)
	{
		// A new Gson is built on every call. A null json string returns null.
		return new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).create().fromJson(json, cls);
	}
}
