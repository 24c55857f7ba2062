/*
 * Extends the bounced no-award layout with a line for the reward coins, inserted into the vertical
 * list the parent constructors built. bindData lets the parents fill the count and the jump action
 * first, then writes the coin amount.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 有奖励可领时的样式：奖励数、剩余次数、去领取与关闭
 */
public class AwardAvailableStyle extends NoAwardBouncedStyle {

    private final TextView coinView;

    public AwardAvailableStyle(Context context, AttributeSet attrs, RewardDialogHost host) {
        super(context, attrs, host);
        coinView = new TextView(context);
        // 奖励数在关闭按钮之后、剩余次数之前
        addView(coinView, 1);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        super.bindData(bean);
        coinView.setText(String.valueOf(bean.getRewardCoin()));
    }
}
