/*
 * Callbacks a reward dialog style uses to close itself, open a launch URL and end its page.
 */
package com.obraren.sceneadsdk;

/**
 * 奖励弹窗样式所在的弹窗：关闭、跳转与结束页面
 */
public interface RewardDialogHost {

    void requestClose();

    void handleJump(String launchUrl);

    boolean isAutoPop();

    void finishPage();
}
