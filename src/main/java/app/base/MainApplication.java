package app.base;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.sdk.ClassicsHeaderCreator;
import app.sdk.ClassicsFooterCreator;

/**
 * The application named in the manifest: keeps the context and, once per process, starts the OAID
 * lookup and registers the refresh header and footer.
 */
public class MainApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set outside the one-time block, so it is assigned on every onCreate.
		AppInfo.appContext = this;
		// compareAndSet lets only the first caller in the process run this block. The default
		// creators must be set before any refresh layout is built.
		if (Flags.initialized.compareAndSet(false, true)) {
			MdidSdk.init(this, new OaidListener());
			SmartRefreshLayout.setDefaultRefreshHeaderCreator(new ClassicsHeaderCreator());
			SmartRefreshLayout.setDefaultRefreshFooterCreator(new ClassicsFooterCreator());
		}
	}
}
