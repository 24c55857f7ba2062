/*
 * Adds a jump button below the close icon and count of NoAwardStyle. Its click action is bound in
 * bindData rather than in the constructor because it needs the bean's launch URL, and each bind
 * replaces the previous listener.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 奖励已领完时的弹出样式：剩余次数、跳转到别处与关闭
 */
public class NoAwardBouncedStyle extends NoAwardStyle {

    private final Button jumpButton;

    public NoAwardBouncedStyle(Context context, AttributeSet attrs, RewardDialogHost host) {
        super(context, attrs, host);
        jumpButton = new Button(context);
        jumpButton.setText(android.R.string.ok);
        addView(jumpButton);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        super.bindData(bean);
        // After handing the URL to the host it closes through the shared close path, so an
        // auto-pop host also finishes its page.
        jumpButton.setOnClickListener(v -> {
            host.handleJump(bean.getLaunchUrl());
            close();
        });
    }
}
