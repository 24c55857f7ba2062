/*
 * Account points data parsed from server responses: the user's current coin total and the awarded
 * coin amount, with getters and setters used by the JSON mapping.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户积分信息
 */
public class UserInfoBean {

    private int userCoin;
    private int awardCoin;

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }
}
