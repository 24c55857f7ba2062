/*
 * Package-private helpers for dp-to-pixel conversion, screen size in pixels and detaching a view
 * from its parent.
 */
package com.obraren.sceneadsdk.ttad;

import android.content.Context;
import android.view.View;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

class DisplayUtils {

    static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: at density 2.75, 10dp is 27.5, plus 0.5
        // is 28.0, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    static void removeFromParent(View view) {
        ViewUtils.removeParent(view);
    }
}
