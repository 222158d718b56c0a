package com.valmeren.box.dnsw.bean;

/**
 * Current user from the init payload; sex is "1" (male) or "2" (female), and status 1 means the
 * account is frozen.
 */
public class UserBean {
    private String userId;
    private String userName;
    private String userImg;
    /**
     * Kept as a string, so compare it with "1" and "2", not with numbers.
     */
    private String sex;
    /**
     * Defaults to 0 (not frozen) when the key is missing. userId and status have no setters.
     */
    private int status;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
