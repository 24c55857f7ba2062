/*
 * A style hands back the View to place in the dialog and fills it from an AdModuleExcitationBean.
 */
package com.obraren.sceneadsdk;

import android.view.View;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 每日奖励弹窗的一种样式
 */
public interface RewardDialogStyle {

    View getView();

    void bindData(AdModuleExcitationBean bean);
}
