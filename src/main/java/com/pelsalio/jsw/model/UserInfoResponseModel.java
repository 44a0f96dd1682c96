/*
 * Holds the user's profile as a plain bean; every getter returns the stored value unchanged.
 */
package com.pelsalio.jsw.model;

/**
 * The user's profile. realNameStatus: 0 未认证, 1 申请中, 2 认证完成, 3 认证失败.
 */
public class UserInfoResponseModel {

    private String nickname;
    private String avatar;
    private String mobile;
    /**
     * Uses the same four codes as RealNameInfo.status, as a plain int with no range check.
     */
    private int realNameStatus;
    /**
     * Kept as a double, so any arithmetic on it carries binary rounding; CalculateUtils.sub is the
     * shown way to subtract such amounts.
     */
    private double balance;
    /**
     * A count held as given, not derived from any list of red packets here.
     */
    private int hongbaoCount;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getHongbaoCount() {
        return hongbaoCount;
    }

    public void setHongbaoCount(int hongbaoCount) {
        this.hongbaoCount = hongbaoCount;
    }
}
