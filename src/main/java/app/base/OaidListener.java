/*
 * Receives the identifier callback. Whenever a supplier is given, whatever the supported flag
 * says, it stores the supplier's OAID in AppInfo.oaid.
 */
package app.base;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * OAID
 */
public final class OaidListener implements IIdentifierListener
{
	@Override
	public void OnSupport(boolean supported, IdSupplier supplier)
	{
		if (supplier != null) {
			AppInfo.oaid = supplier.getOAID();
		}
	}
}
