/*
 * Registered as a web view's DownloadListener, it turns each download a page starts into a view
 * intent launched from the held activity; user agent, disposition, type and length are ignored.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a web page's download to the system browser.
 */
public class FileDownloadListener implements DownloadListener
{
	public Activity activity;

	public FileDownloadListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
