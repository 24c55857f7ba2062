/*
 * Plain data holder for the daily reward dialog, with a getter and setter for each field. It holds
 * the coins per claim, the number of claims left, the style to use when there is no reward, and
 * the launch target for a click.
 */
package com.obraren.sceneadsdk.base.beans;

/**
 * 每日奖励弹窗的数据
 */
public class AdModuleExcitationBean {

    // 每次可得的奖励
    private int rewardCoin;
    // 剩余可领取的次数
    private int usableAwardCount;
    // 无奖励时的样式，1为弹出样式
    private int bouncedStyle;
    // 点击跳转的launch
    private String launchUrl;

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public void setUsableAwardCount(int usableAwardCount) {
        this.usableAwardCount = usableAwardCount;
    }

    public int getBouncedStyle() {
        return bouncedStyle;
    }

    public void setBouncedStyle(int bouncedStyle) {
        this.bouncedStyle = bouncedStyle;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }
}
