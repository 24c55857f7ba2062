/*
 * Detaches a view from its ViewGroup parent so it can be added somewhere else, because Android
 * rejects adding a view that already has a parent. A null view or a non-ViewGroup parent is left
 * alone.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public class ViewUtils {

    public static void removeParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
