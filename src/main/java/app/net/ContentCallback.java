/*
 * Base observer for encrypted responses: it unwraps a ResultContent, decrypts its data with AES
 * and hands the plaintext JSON string to the subclass through onSuccess. A null result, a code
 * other than 200, an onFailure report, and any exception while decrypting or inside onSuccess all
 * end in onError with isRedirect set to false. Subclasses implement only onSuccess and onError.
 */
package app.net;

import android.util.Base64;
import android.util.Log;

import app.net.crypto.AesUtil;
import app.net.crypto.Base64Util;

import com.valmeren.box.dnsw.bean.ResultContent;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lib.http.exception.ApiException;
import lib.http.observer.BaseObserver;
import lib.util.LogConfig;

public abstract class ContentCallback extends BaseObserver {
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFailure(ApiException e) {
        onError(e.code, e.msg, false);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(Object object) {
        // The cast assumes the subscribed stream emits ResultContent; any other type throws
        // ClassCastException here, outside the try below.
        ResultContent resultContent = (ResultContent) object;
        if (resultContent == null) {
            onError(-1, "未知错误", false);
        } else {
            try {
                int code = resultContent.getCode();
                // Only code 200 carries an encrypted payload; any other code goes to onError with
                // the server's message.
                if (code == 200) {
                    String data = resultContent.getData();
                    // 解密，密钥为返回key的反转
                    String decryptedData;
                    String key = resultContent.getKey();
                    // The AES key is the returned key string reversed, so a returned "abcd"
                    // decrypts with "dcba"; its bytes use the platform default charset and must
                    // have a valid AES key length, or init throws.
                    String reverseKey = new StringBuilder(key).reverse().toString();
                    byte[] decode = Base64Util.decode(data, Base64.NO_WRAP);
                    try {
                        SecretKeySpec keySpec = new SecretKeySpec(reverseKey.getBytes(), "AES");
                        // AesUtil.cipher is a static Cipher that EncryptedApiClient also uses;
                        // init resets it to decrypt mode with this response's key before doFinal.
                        AesUtil.cipher.init(Cipher.DECRYPT_MODE, keySpec);
                        byte[] decrypted = AesUtil.cipher.doFinal(decode);
                        decryptedData = new String(decrypted, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A payload that does not decrypt is reported as an error, not as data.
                        throw e;
                    }
                    if (LogConfig.debug) {
                        Log.i("TrialApp", "--------解密后数据：" + decryptedData);
                    }
                    onSuccess(decryptedData);
                } else {
                    onError(code, resultContent.getMsg(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This is reached when the payload can't be decoded or decrypted, or when
                // onSuccess itself throws; each case is reported as code -1.
                onError(-1, "处理异常", false);
            }
        }
    }

    public abstract void onSuccess(String data);
    public abstract void onError(int errCode, String errMsg, boolean isRedirect);
}
