package app.net.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * The server's RSA public key, loaded once by the caller.
 */
public class RsaUtil {
    /**
     * Null until a caller stores loadPublicKey's result here.
     */
    public static PublicKey publicKey;

    /**
     * Reads a Base64 X.509 public key.
     */
    public static PublicKey loadPublicKey(String base64) throws Exception {
        // DEFAULT also accepts line breaks. A malformed key throws InvalidKeySpecException.
        byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
