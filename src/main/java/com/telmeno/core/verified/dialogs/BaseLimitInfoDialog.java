/*
 * Anti-addiction notice fragment that builds its layout in code: subclasses supply the content and
 * button text, and the confirm button calls the optional listener and then dismisses.
 */
package com.telmeno.core.verified.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 防沉迷限制提示弹窗的基类：提示内容与确认按钮
 */
public abstract class BaseLimitInfoDialog extends DialogFragment {

    /**
     * Held only in memory, so a fragment the system recreates has no listener and its button just
     * dismisses.
     */
    private View.OnClickListener onConfirmClickListener;

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public BaseLimitInfoDialog() {
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    protected abstract String getConfirmText();

    protected abstract String getContentText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView contentView = new TextView(getActivity());
        contentView.setText(getContentText());
        Button confirmButton = new Button(getActivity());
        confirmButton.setText(getConfirmText());
        confirmButton.setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(v);
            }
            // Runs whether or not a listener was set.
            dismiss();
        });
        root.addView(contentView);
        root.addView(confirmButton);
        return root;
    }
}
