/*
 * Holds the startup data for one user session as a plain mutable bean: two switch values kept as
 * strings, app settings in a PubInitBean, the bound user, the user record and the wallet totals.
 * Each getter returns its field exactly as set, and every field stays null until its setter runs,
 * so callers must check the nested beans before dereferencing them.
 */
package com.valmeren.box.dnsw.bean;

public class InitBean {
    /**
     * Kept as a raw string; no parsing or validation happens here, so any comparison is done by
     * the caller.
     */
    private String activitySwitch;
    private PubInitBean appInfo;
    private UserBindBean bindingUser;
    private String redPaperSwitch;
    private UserBean user;
    private UserWalletBean userWallet;

    public String getActivitySwitch() {
        return activitySwitch;
    }

    public PubInitBean getAppInfo() {
        return appInfo;
    }

    public UserBindBean getBindingUser() {
        return bindingUser;
    }

    public String getRedPaperSwitch() {
        return redPaperSwitch;
    }

    public UserBean getUser() {
        return user;
    }

    public UserWalletBean getUserWallet() {
        return userWallet;
    }

    public void setActivitySwitch(String activitySwitch) {
        this.activitySwitch = activitySwitch;
    }

    public void setAppInfo(PubInitBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setBindingUser(UserBindBean bindingUser) {
        this.bindingUser = bindingUser;
    }

    public void setRedPaperSwitch(String redPaperSwitch) {
        this.redPaperSwitch = redPaperSwitch;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUserWallet(UserWalletBean userWallet) {
        this.userWallet = userWallet;
    }
}
