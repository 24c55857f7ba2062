/*
 * Base layout for the reward dialog styles: a vertical LinearLayout that is its own view, holding
 * a close icon and a text with the usable award count. It keeps the RewardDialogHost given at
 * construction and routes every close through it. Subclasses add their views after these two and
 * extend bindData.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 奖励已领完时的样式：剩余次数与关闭
 */
public class NoAwardStyle extends LinearLayout implements RewardDialogStyle {

    /**
     * Protected so subclasses can send jumps and other actions to the same host.
     */
    protected final RewardDialogHost host;
    private final TextView countView;

    public NoAwardStyle(Context context, AttributeSet attrs, RewardDialogHost host) {
        super(context, attrs);
        this.host = host;
        setOrientation(VERTICAL);
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setOnClickListener(v -> close());
        countView = new TextView(context);
        addView(closeView);
        addView(countView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        countView.setText(String.valueOf(bean.getUsableAwardCount()));
    }

    /**
     * Always asks the host to close first, and finishes the page as well only when the host
     * reports auto pop; subclasses call this after their own actions.
     */
    protected void close() {
        host.requestClose();
        if (host.isAutoPop()) {
            host.finishPage();
        }
    }
}
