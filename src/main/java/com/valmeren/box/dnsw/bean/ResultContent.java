package com.valmeren.box.dnsw.bean;

/**
 * Encrypted reply: on code 200, data is the Base64 of the AES-encrypted JSON whose key is key
 * reversed.
 */
public class ResultContent {
    private int code;
    private String msg;
    /**
     * On codes other than 200, data and key may be absent and parse as null.
     */
    private String data;
    private String key;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }
}
