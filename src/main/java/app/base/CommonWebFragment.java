package app.base;

import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.valmeren.box.dnsw.views.DingWebView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Fragment base of the web page screen: its views, and the clients that move the progress bar and
 * keep links inside the page.
 */
public abstract class CommonWebFragment extends BaseFragment
{
	public CommonTitleBar titleBar;
	public DingWebView webView;
	public ProgressBar progressBar;
	public String customTitle;
	public String extraUrl;

	/**
	 * Shows the loading progress, and hides the bar once the page is done.
	 */
	public WebChromeClient chromeClient = new CommonWebActivity.ProgressClient()
	{
		@Override
		public ProgressBar progressBar()
		{
			// Looked up on each callback, so the fragment's progressBar may be set after
			// construction but must be set before loading.
			return progressBar;
		}
	};

	/**
	 * Opens http and https links inside the web view.
	 */
	public static class PageClient extends CommonWebActivity.PageClient
	{
	}
}
