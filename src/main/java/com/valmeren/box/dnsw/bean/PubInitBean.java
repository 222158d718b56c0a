/*
 * Carries the app-wide settings found in InitBean's appInfo field: contact and account
 * identifiers, a gift value, an exchange rate, a unit label and withdrawal options. All six fields
 * are strings with plain getters and setters and no parsing, so numeric values such as the rate
 * must be converted by the caller, and any field may be null until it is set.
 */
package com.valmeren.box.dnsw.bean;

public class PubInitBean {
    private String customerQQ;
    private String newGift;
    private String pubAccount;
    private String rateExchange;
    private String unit;
    private String withdrawTypeOption;

    public String getCustomerQQ() {
        return customerQQ;
    }

    public String getNewGift() {
        return newGift;
    }

    public String getPubAccount() {
        return pubAccount;
    }

    public String getRateExchange() {
        return rateExchange;
    }

    public String getUnit() {
        return unit;
    }

    public String getWithdrawTypeOption() {
        return withdrawTypeOption;
    }

    public void setCustomerQQ(String customerQQ) {
        this.customerQQ = customerQQ;
    }

    public void setNewGift(String newGift) {
        this.newGift = newGift;
    }

    public void setPubAccount(String pubAccount) {
        this.pubAccount = pubAccount;
    }

    public void setRateExchange(String rateExchange) {
        this.rateExchange = rateExchange;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWithdrawTypeOption(String withdrawTypeOption) {
        this.withdrawTypeOption = withdrawTypeOption;
    }
}
