// Stand-in for the device identifier (OAID) SDK's result listener, com.bun.miitmdid.
package com.bun.miitmdid.interfaces;

/**
 * Receives the outcome of {@link com.bun.miitmdid.core.MdidSdk#init}.
 */
public interface IIdentifierListener {

    /**
     * Called once the identifiers are known; supplier is null when the device offers none.
     */
    void OnSupport(boolean supported, IdSupplier supplier);
}
