package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant): the show scene used.
 */
public interface TTAdConstant {

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
