package com.valmeren.box.dnsw.bean;

/**
 * Encrypted request body: data is the Base64 of the AES-encrypted JSON, key the Base64 of the
 * RSA-encrypted (reversed) AES key.
 */
public class ReqBody {
    /**
     * Field names are the JSON keys sent, so renaming a field changes the request.
     */
    private String data;
    private String key;

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
