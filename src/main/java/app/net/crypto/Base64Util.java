/*
 * Thin pass-throughs to android.util.Base64 that forward the flags unchanged, so each caller
 * chooses line wrapping and padding itself.
 */
package app.net.crypto;

import android.util.Base64;

/**
 * Base64 with android.util.Base64 flags (2 is NO_WRAP).
 */
public class Base64Util {
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static byte[] decode(String s, int flags) {
        return Base64.decode(s, flags);
    }
}
