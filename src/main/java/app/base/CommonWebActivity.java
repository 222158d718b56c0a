package app.base;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valmeren.box.dnsw.views.DingWebView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Activity base of the web page screen: its views, and the clients that move the progress bar and
 * keep links inside the page.
 */
public class CommonWebActivity extends BaseActivity
{
	public CommonTitleBar titleBar;
	public DingWebView webView;
	public ProgressBar progressBar;
	public String customTitle;
	public String pageUrl;

	/**
	 * Shows the loading progress, and hides the bar once the page is done.
	 */
	public WebChromeClient chromeClient = new ProgressClient()
	{
		@Override
		public ProgressBar progressBar()
		{
			// Read at each callback, so progressBar must be assigned before the page starts
			// loading.
			return progressBar;
		}
	};

	/**
	 * Opens http and https links inside the web view; other schemes go to the system.
	 */
	public static class PageClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
				// Returning true after loadUrl stops the web view from also loading the same URL
				// itself.
				view.loadUrl(url);
				return true;
			}
			// Null URLs and other schemes keep the default handling.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * Moves a screen's progress bar with the page's progress, and hides it once the page is done.
	 */
	public abstract static class ProgressClient extends WebChromeClient
	{
		/**
		 * Called on every progress change, so it must not return null once loading starts.
		 */
		public abstract ProgressBar progressBar();

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
			progressBar().setProgress(newProgress);
			// Any value under 100 shows the bar again, so the next page load brings it back.
			progressBar().setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
	}
}
