// Stand-in for the CSJ ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant): the show scene used.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
