// Stand-in for the device identifier (OAID) SDK's identifier holder, com.bun.miitmdid.
package com.bun.miitmdid.interfaces;

/**
 * Gives the device identifiers found by the SDK.
 */
public interface IdSupplier {

    /**
     * The open anonymous device id (OAID).
     */
    String getOAID();
}
