// Stand-in for the Baidu ad SDK's XNativeView: a plain view that holds the native ad it renders.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {

    private NativeResponse nativeItem;

    public XNativeView(Context context) {
        super(context);
    }

    public void setShowProgress(boolean showProgress) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int heightDp) {
    }

    public void setNativeItem(NativeResponse nativeItem) {
        this.nativeItem = nativeItem;
    }

    public void render() {
        // This stub only shows or hides the empty frame; the Baidu SDK's render draws the ad's
        // creative.
        setVisibility(nativeItem != null ? VISIBLE : GONE);
    }
}
