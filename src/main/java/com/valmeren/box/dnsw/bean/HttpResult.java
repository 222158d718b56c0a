package com.valmeren.box.dnsw.bean;

/**
 * Plain JSON reply of the list calls; code 200 means success and data holds the payload.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isHttpSuccess() {
        // A reply without code parses as 0 and so counts as a failure. data may still be null on
        // success.
        return code == 200;
    }
}
