/*
 * Holds the wallet amounts found in InitBean's userWallet field: available coin and money, today's
 * coin and money, the total coin and the withdrawn coin. Every amount is a String rather than a
 * number, so any arithmetic or comparison needs an explicit parse by the caller. The caller must
 * also handle null for any field that was never set.
 */
package com.valmeren.box.dnsw.bean;

public class UserWalletBean {
    private String availableCoin;
    private String availableMoney;
    private String todayCoin;
    private String todayMoney;
    private String totalCoin;
    private String withdrawnCoin;

    public String getAvailableCoin() {
        return availableCoin;
    }

    public String getAvailableMoney() {
        return availableMoney;
    }

    public String getTodayCoin() {
        return todayCoin;
    }

    public String getTodayMoney() {
        return todayMoney;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public String getWithdrawnCoin() {
        return withdrawnCoin;
    }

    public void setAvailableCoin(String availableCoin) {
        this.availableCoin = availableCoin;
    }

    public void setAvailableMoney(String availableMoney) {
        this.availableMoney = availableMoney;
    }

    public void setTodayCoin(String todayCoin) {
        this.todayCoin = todayCoin;
    }

    public void setTodayMoney(String todayMoney) {
        this.todayMoney = todayMoney;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public void setWithdrawnCoin(String withdrawnCoin) {
        this.withdrawnCoin = withdrawnCoin;
    }
}
