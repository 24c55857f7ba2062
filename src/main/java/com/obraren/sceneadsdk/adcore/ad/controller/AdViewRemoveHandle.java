/*
 * Watches a container and runs a callback once when one given ad view is removed from it. The
 * listener replaces any hierarchy listener already set on the container and clears itself on the
 * first match, so the callback runs at most once. A null container means nothing is watched.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * 广告View从容器中移除时执行回收
 */
public class AdViewRemoveHandle {

    public static void regAdView(ViewGroup container, View adView, Runnable onRemoved) {
        if (container == null) {
            return;
        }
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Identity check, so removing any other child leaves the listener in place.
                if (child == adView) {
                    container.setOnHierarchyChangeListener(null);
                    onRemoved.run();
                }
            }
        });
    }
}
