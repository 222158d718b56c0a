/*
 * Holds the bound user returned in InitBean's bindingUser field: a binding code, an image
 * reference, an id and a display name. All four are nullable strings with plain accessors, so ids
 * are compared as text.
 */
package com.valmeren.box.dnsw.bean;

public class UserBindBean {
    private String bindingCode;
    private String img;
    private String userId;
    private String userName;

    public String getBindingCode() {
        return bindingCode;
    }

    public String getImg() {
        return img;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBindingCode(String bindingCode) {
        this.bindingCode = bindingCode;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
