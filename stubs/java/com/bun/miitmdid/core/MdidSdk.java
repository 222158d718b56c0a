// Stand-in for the device identifier (OAID) SDK's entry point, com.bun.miitmdid.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Finds the device's OAID. Here the OAID is a random UUID made on the first call and kept in the
 * app's "mdid" preferences, so it stays the same for one install.
 */
public final class MdidSdk {

    private static final String PREFS = "mdid";
    private static final String KEY_OAID = "oaid";

    private MdidSdk() {
    }

    /**
     * Looks up (or makes) the OAID and reports it to the listener as supported, before returning.
     */
    public static void init(Context context, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, oaid).commit();
        }
        if (listener != null) {
            // Always reports supported, before init returns; the real SDK can report a device as
            // unsupported.
            listener.OnSupport(true, new Supplier(oaid));
        }
    }

    /** Holds the OAID found by {@link #init}. */
    private static final class Supplier implements IdSupplier {
        private final String oaid;

        Supplier(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }
    }
}
