package com.obraren.sceneadsdk.support.functions.withdraw.api;

/**
 * 提现接口的标记
 */
public interface WithdrawCallback {
}
