/*
 * Lazily creates one shared client for the encrypted API and builds request bodies for it with a
 * hybrid scheme. buildEncryptedBody wraps the parameters as {"data": {...}} JSON and encrypts that
 * with a fresh AES key. It then encrypts the reversed AES key with an RSA public key and returns
 * both as Base64 strings in a ReqBody. The service is set up like ApiClient's apart from its base
 * address, and is built on the first getService() call.
 */
package app.net;

import android.util.Base64;
import android.util.Log;

import app.net.crypto.AesUtil;
import app.net.crypto.Base64Util;
import app.net.crypto.RsaUtil;

import com.valmeren.box.dnsw.bean.ReqBody;

import okhttp3.HttpUrl;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lib.http.client.HttpClientBuilder;
import lib.util.LogConfig;

import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 加密API客户端
 * 使用 buildEncryptedBody() 构建加密请求体
 */
public class EncryptedApiClient {
    public static EncryptedApiClient instance = null;

    public ApiService service;

    /**
     * The setup matches the plain client: Gson conversion and HeaderInterceptor, so encrypted
     * requests carry the same device headers.
     */
    public ApiService getService() {
        if (service == null) {
            HttpClientBuilder builder = new HttpClientBuilder();
            //设置接口主地址
            builder.baseUrl = "https://api.trialbox.example/";
            builder.httpUrl = HttpUrl.get("https://api.trialbox.example/");
            //数据转换
            builder.converterFactories.add(GsonConverterFactory.create());
            builder.interceptors.add(new HeaderInterceptor());
            builder.build();
            Objects.requireNonNull(builder.retrofit, "请先在调用build()才能使用");
            service = builder.retrofit.create(ApiService.class);
        }

        return service;
    }

    public static EncryptedApiClient getInstance() {
        if (instance == null) {
            synchronized (EncryptedApiClient.class) {
                if (instance == null) {
                    instance = new EncryptedApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if any step inside the outer try throws, for example RSA encryption without a
     * loaded public key.
     */
    public final ReqBody buildEncryptedBody(RequestParams params) {
        if (null == params) {
            // A null map is treated as empty, producing {"data":{}} before encryption.
            params = new RequestParams();
        }

        ReqBody reqBody = null;
        try {
            // 构建数据JSON
            JSONObject dataJson = new JSONObject();
            // Copies every entry into the inner object; values are the Strings or Files that
            // RequestParams stored.
            if (!params.entrySet().isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    dataJson.put(entry.getKey(), entry.getValue());
                }
            }

            // 将数据放入 "data" 字段中
            JSONObject jsonData = new JSONObject();
            jsonData.put("data", dataJson);

            if (LogConfig.debug) {
                Log.i("TrialApp", "--------加密前数据：" + jsonData.toString());
            }

            String dataStr = jsonData.toString();

            // 1. 生成AES密钥
            String aesKey = AesUtil.createKey();

            // 2. 使用AES加密数据
            String strData = "";
            String strKey = "";
            byte[] dataEncrypt;
            try {
                SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
                // This shares the static AesUtil.cipher with ContentCallback; init switches it to
                // encrypt mode with this request's key.
                AesUtil.cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                dataEncrypt = AesUtil.cipher.doFinal(dataStr.getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                dataEncrypt = null;
            }
            try {
                strData = new String(Base64Util.encode(dataEncrypt, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }

            // 3. 使用RSA加密AES密钥（先反转再加密）
            String reversedAesKey = new StringBuilder(aesKey).reverse().toString();
            // The public key is loaded once into the static RsaUtil.publicKey under a class lock;
            // if loading throws, the field stays null and loading is tried again on the next call.
            if (RsaUtil.publicKey == null) {
                synchronized (RsaUtil.class) {
                    if (RsaUtil.publicKey == null) {
                        try {
                            RsaUtil.publicKey = RsaUtil.loadPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAicqTOs/lLGl9vAkQwDcPG1ZC+Rwzib1FrIliCGQ1LMO/J50JQo1sORuMIL8sWNKZPHdaopY7bEJX6TE50jUI7miu1yP23LgnEdys72p5l64prxC7kPdr/MjeyOuesHLK10OjA/c05oOFVzht7MdGUnonnO0zRkAP06CzWMZOECxaJqd3ZFE4UjPchQy7coOkZQAXI9C7DuPMoWeaMnICdakPzFEX2ek89KRtus5pIXcTvLkYjpfzcLebLj/SJHLeqvvB6KY0Krj6ihPZg75nxV9TryaocqD0I1GYlxgMV3eGW5U3plaEpg8JZIr45Nv7hFCvMmi6fvbtDpJ6ROEqowIDAQAB");
                        } catch (Exception e) {
                        }
                    }
                }
            }
            Cipher rsaCipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, RsaUtil.publicKey);
            byte[] keyEncrypt = rsaCipher.doFinal(reversedAesKey.getBytes());
            try {
                strKey = new String(Base64Util.encode(keyEncrypt, Base64.NO_WRAP), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }

            // 4. 创建加密请求体
            ReqBody body = new ReqBody();
            // data holds the Base64 AES ciphertext and key holds the Base64 RSA ciphertext of the
            // reversed AES key; NO_WRAP keeps both free of line breaks.
            body.setData(strData);
            body.setKey(strKey);
            reqBody = body;
        } catch (Exception e) {
            // 出错时返回null
        }

        return reqBody;
    }
}
