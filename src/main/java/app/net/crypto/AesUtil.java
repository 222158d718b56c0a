package app.net.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * The shared AES cipher (ECB, PKCS5 padding) and its random keys.
 */
public class AesUtil {
    /**
     * 62 letters and digits. Sixteen of them make 16 ASCII bytes, which is an AES-128 key.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * One cipher for the app; callers init it before each use.
     */
    public static Cipher cipher;

    static {
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (Exception e) {
            // A failure here surfaces as ExceptionInInitializerError on the first use of the
            // class.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random 16-character key of letters and digits.
     */
    public static String createKey() {
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }
}
