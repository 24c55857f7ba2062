/*
 * Builds an undecorated Dialog whose only content is a ProgressBar, sized by the dialog's default
 * layout.
 */
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 对话框工具类
 */
public class DialogUtils {

    /**
     * 创建加载中的对话框
     */
    public static Dialog createProcessDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Outside touches no longer dismiss it, but the back key still cancels it because
        // setCancelable keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
