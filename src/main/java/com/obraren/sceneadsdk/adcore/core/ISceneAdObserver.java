/*
 * Callbacks for the results of adding and subtracting coins, for coin balance changes and for
 * returned user state.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * 积分操作结果回调
 */
public interface ISceneAdObserver {

    void onAddCoinSucceed(int awardCoin);

    void onAddCoinFailed(String msg);

    void onMinusCoinSucceed();

    void onMinusCoinFailed();

    void onCoinChanged(int userCoin);

    void userStateReturned(UserInfoBean userInfo);
}
